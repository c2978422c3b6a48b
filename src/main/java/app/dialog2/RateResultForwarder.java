/*
 * Passes each rating result unchanged to the launcher's listener. It reads that field at call time
 * and skips the call when it is null.
 */
package app.dialog2;

class RateResultForwarder implements FiveStarRateDialog.RateResultListener {
	RateResultForwarder(DialogLauncher dialog2) {
		this.controller = dialog2;
	}

	final DialogLauncher controller;

	@Override
	public void onResult(int resultId, int rating, String memo) {
		if (controller.listener != null) {
			controller.listener.onResult(resultId, rating, memo);
		}
	}

}

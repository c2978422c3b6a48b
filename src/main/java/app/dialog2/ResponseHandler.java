/*
 * Receives the rating request's callback and routes it: code 1 passes the JSON data and rating to
 * the dialog for parsing, while any other code is only logged.
 */
package app.dialog2;

import android.util.Log;

// 응답 코드가 1이면 JSON 데이터를 다이얼로그에 넘겨 해석하고, 그 밖의 코드는 로그만 남긴다.
class ResponseHandler implements FiveStarManager.FiveStarCallback {
    final FiveStarRateDialog dialog;

    ResponseHandler(FiveStarRateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, String message, String jsonData, int rating) {
        // Code 2000 and all other non-1 codes produce the same log line, and none of them changes
        // dialog state.
        if (code != 1) {
            if (code != 2000) {
                Log.d(FiveStarRateDialog.logTag, "Code = " + code + "Message = " + message + " , jsonData = " + jsonData);
            } else {
                Log.d(FiveStarRateDialog.logTag, "Code = " + code + "Message = " + message + " , jsonData = " + jsonData);
            }
        } else {
            Log.d(FiveStarRateDialog.logTag, "Message = " + message + " , jsonData = " + jsonData);
            this.dialog.parseResponse(jsonData, rating);
        }
    }
}

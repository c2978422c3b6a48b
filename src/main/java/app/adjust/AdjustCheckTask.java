/*
 * Background job that sets AdjustClient's static busy flag and runs the mode-check GET with the
 * prebuilt URL on its own thread.
 */
package app.adjust;

class AdjustCheckTask implements Runnable {
    final AdjustClient owner;
    final StringBuilder url;

    AdjustCheckTask(AdjustClient owner, StringBuilder url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        AdjustClient.busy = true;
        this.owner.httpGet(AdjustClient.RequestType.AdjustCheck, this.url.toString());
    }
}

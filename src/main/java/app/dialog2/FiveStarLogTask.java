/*
 * Background job that sets FiveStarManager's static quiet flag and sends the rating log GET with
 * the prebuilt URL.
 */
package app.dialog2;

class FiveStarLogTask implements Runnable {
    final FiveStarManager owner;
    final StringBuilder url;

    FiveStarLogTask(FiveStarManager owner, StringBuilder url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        FiveStarManager.quiet = true;
        this.owner.httpGet(FiveStarRequestType.FiveStarRatingLog, this.url.toString());
    }
}

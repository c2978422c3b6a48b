/*
 * Background job that sets the quiet flag and fetches rating content, whose result reaches the
 * manager's callback through handleResult.
 */
package app.dialog2;

class FiveStarRatingTask implements Runnable {
    final FiveStarManager owner;
    final StringBuilder url;

    FiveStarRatingTask(FiveStarManager owner, StringBuilder url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        FiveStarManager.quiet = true;
        this.owner.httpGet(FiveStarRequestType.GetFiveStarRating, this.url.toString());
    }
}

/*
 * Background job that sets FiveStarManager's quiet flag and sends the user proposal GET, whose
 * result handleResult only logs.
 */
package app.dialog2;

class FiveStarProposalTask implements Runnable {
    final FiveStarManager owner;
    final StringBuilder url;

    FiveStarProposalTask(FiveStarManager owner, StringBuilder url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        FiveStarManager.quiet = true;
        this.owner.httpGet(FiveStarRequestType.FiveStarRatingUserProposal, this.url.toString());
    }
}

/*
 * Request kinds whose int codes travel in result Messages and are matched in
 * FiveStarManager.handleResult.
 */
package app.dialog2;

public enum FiveStarRequestType {
    GetFiveStarRating(0),
    FiveStarRatingUserProposal(1),
    FiveStarRatingLog(2);

    private final int code;

    private FiveStarRequestType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

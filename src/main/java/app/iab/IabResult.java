/*
 * Wraps a billing response code with a readable message; a code of zero counts as success and any
 * other code as failure.
 */
package app.iab;

public class IabResult {
    public IabResult(int responseCode, String message) {
        this.responseCode = responseCode;
        // A null or blank message becomes the code's description alone; any other message keeps
        // its text, and the description is appended in parentheses after "response: ".
        if (message == null || message.trim().length() == 0) {
            message = ResponseDescriptions.describe(responseCode);
        } else {
            message = message + " (response: " + ResponseDescriptions.describe(responseCode) + ")";
        }
        this.message = message;
    }

    int responseCode;
    String message;

    public String getMessage() {
        return message;
    }
    public boolean isSuccess() {
        return responseCode == 0;
    }
    public boolean isFailure() {
        return !isSuccess();
    }
    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}

/*
 * Code 1 hands the reply payload to parseMaintenance; any other code starts a fresh login for the
 * owner's activity.
 */
package app.login.dialog;

class LogoutResultHandler implements HttpAuthClient.HelmetListener {
    final AldaTiaClient owner;

    LogoutResultHandler(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onResult(int errorCode, String errorMsg, String messageData, int requestType) {
        switch (errorCode) {
            case 1:
                owner.parseMaintenance(messageData, requestType);
                break;
            default:
                owner.login(owner.activity);
                break;
        }
    }
}

/*
 * Worker-thread body started by startLogin. It sets LoginClient.requesting to true, then posts the
 * client's params to the fixed login endpoint through sendRequest.
 */
package app.toollist2;

class LoginRequestRunnable implements Runnable {
    final LoginClient client;

    LoginRequestRunnable(LoginClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        LoginClient.requesting = true;
        this.client.sendRequest("https://api.memberhub.example/api/MemberV3/GetWebAccountLogin", this.client.params);
    }
}

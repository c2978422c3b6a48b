/*
 * Rechecks the network and initialises the client. If the static transferState is 5, it also
 * requests an account-transfer token. It clears isOnCheck last, after both steps have run.
 */
package app.login.dialog;

/** 重新檢查登入狀態的 Runnable */
class LoginRefreshRunnable implements Runnable {

    final AldaTiaClient presenter;

    LoginRefreshRunnable(AldaTiaClient presenter) {
        this.presenter = presenter;
    }

    // 登入更新時執行此處
    @Override
    public void run() {
        presenter.checkNetworkAndInit(presenter.activity);

        // 帳號轉移狀態為 5 時再次檢查
        if(AldaTiaClient.transferState == 5) {
            presenter.getAccountTransferToken();
        }
        presenter.isOnCheck = false;
    }
}

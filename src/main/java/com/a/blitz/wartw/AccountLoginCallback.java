/*
 * Receives web account login results: code 1 overwrites account and password with the Account and
 * PassWord values from data, code -11 enables restart through the activity's SwitchAndBindDialog,
 * and every other code is ignored.
 */
package com.a.blitz.wartw;

import android.os.Bundle;

import app.login.dialog.AldaTiaClient;

class AccountLoginCallback implements AldaTiaClient.ResultCallback {
    final MyActivity activity;
    String account;
    String password;

    AccountLoginCallback(MyActivity activity) {
        this.activity = activity;
        this.account = "";
        this.password = "";
    }

    @Override
    public void onResult(int resultCode, String text, Bundle data) {
        switch (resultCode) {
            case 1:
                // 回传输入的帐号和密码
                account = data.getString("Account");
                password = data.getString("PassWord");
                break;

            case -11:
                activity.SwitchAndBindDialog();
                break;
        }
    }
}

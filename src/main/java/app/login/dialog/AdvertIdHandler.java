/*
 * Receives the message posted by AdvertIdTask and passes the "advertId" string from its data
 * bundle to the auth client's submitDeviceId.
 */
package app.login.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/** 廣告識別碼處理器 */
class AdvertIdHandler extends Handler {

    final HttpAuthClient loginManager;

    AdvertIdHandler(HttpAuthClient loginManager) {
        this.loginManager = loginManager;
    }

    // 取得廣告識別碼後交給 loginManager 處理
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle message = msg.getData();
        // The key must match the one AdvertIdTask writes; if the key is missing, getString returns
        // null.
        String advertId = message.getString("advertId");
        loginManager.submitDeviceId(advertId);
    }
}

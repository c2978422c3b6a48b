/*
 * Tool list listener installed by initNPPlayGameSDK; onResult ignores every id and response.
 */
package com.a.blitz.wartw;

import app.toollist2.ResultListener;

class SdkNoopCallback implements ResultListener {
    final MyActivity activity;

    SdkNoopCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, String response) {
    }
}

/*
 * Runnable that raises the static busy flag on VipHttpClient, then posts the owner's shared params
 * to one of three endpoints chosen by the action.
 */
package app.vip;

import android.util.Log;

class ActionUrlTask implements Runnable {
    ActionUrlTask(VipHttpClient owner, ApiAction action){
        this.owner = owner;
        this.action = action;
    }
    final VipHttpClient owner;
    final ApiAction action;

    @Override
    public void run() {

        VipHttpClient.busy = true;

        // CheckBinded and FianlCheckBinded both post to checkBindedUrl but keep their own action
        // value in the call; any action not listed sends nothing, though busy is already set.
        switch (action) {
            case CheckBinded:
            case FianlCheckBinded: {
                Log.i("NPVIPhttpLog", "UrlType = CheckBinded");
                owner.httpPost(action, VipHttpClient.checkBindedUrl, owner.params);
                break;
            }
            case CheckVerifyCode: {
                Log.i("NPVIPhttpLog", "UrlType = CheckVerifyCode");
                owner.httpPost(action, VipHttpClient.checkVerifyCodeUrl, owner.params);
                break;
            }
            case BindPhoneAccount: {
                Log.i("NPVIPhttpLog", "UrlType = BindPhoneAccount");
                owner.httpPost(action, VipHttpClient.bindPhoneAccountUrl, owner.params);
                break;
            }
        }
    }
}

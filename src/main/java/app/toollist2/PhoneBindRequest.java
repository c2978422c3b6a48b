/*
 * Sets the VIP client's busy flag, then posts the owning client's parameter map to the
 * phone-binding endpoint for its command. Only three commands lead to a request; any other command
 * sets the flag and sends nothing.
 */
package app.toollist2;

import android.util.Log;

import app.vip.VipHttpClient;

class PhoneBindRequest implements Runnable {

    private final ToolListHttpClient activity;
    private final ApiCommand urlType;

    PhoneBindRequest(ToolListHttpClient activity, ApiCommand urlType) {
        this.activity = activity;
        this.urlType = urlType;
    }

    @Override
    public void run() {
        // The flag is raised before the switch, so it is set even when no case matches.
        VipHttpClient.busy = true;
        switch (urlType) {
            case CheckBinded:
                Log.i("ToollistLog", "UrlType = CheckBinded");
                // Each case passes its own command together with the URL, and the body is the
                // client's params map as it stands when run executes.
                activity.httpPost(urlType, "https://api.gameplatform.example/API/PhoneMemberBind/CheckBinded", activity.params);
                break;
            case CheckVerifyCode:
                Log.i("ToollistLog", "UrlType = CheckVerifyCode");
                activity.httpPost(urlType, "https://api.gameplatform.example/API/PhoneMemberBind/CheckVerifyCode", activity.params);
                break;
            case BindPhoneAccount:
                Log.i("ToollistLog", "UrlType = BindPhoneAccount");
                activity.httpPost(urlType, "https://api.gameplatform.example/API/PhoneMemberBind/BindPhoneAccount", activity.params);
                break;
        }

    }

}

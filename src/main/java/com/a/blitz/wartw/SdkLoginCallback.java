/*
 * Turns login SDK results into game state and Unity or Lua calls. The int code is mapped through
 * ResultCode; sign-in and account change codes copy the game uid and token into the activity's
 * shared GameConfig, which BuyItem reads. NPSignInSuccess also sets languageType and starts
 * Unity's Launch object, account changes and sign-out ask Lua to log in again, and denied
 * permissions exit the app.
 */
package com.a.blitz.wartw;

import android.os.Bundle;
import android.util.Log;

import app.login.dialog.AldaTiaClient;
import app.login.dialog.PlayerDataKey;
import app.login.dialog.ResultCode;

class SdkLoginCallback implements AldaTiaClient.LoginCallback {
    final MyActivity activity;
    final String locale;

    SdkLoginCallback(MyActivity activity, String locale) {
        this.activity = activity;
        this.locale = locale;
    }

    @Override
    public void onLoginResult(String id, int resultCode, String errorInfo, Bundle data) {
        // Unhandled result codes fall through the switch and are ignored; codes ResultCode does
        // not list come back as null.
        ResultCode code = ResultCode.fromCode(resultCode);
        if (code == null) {
            return;
        }
        switch(code){
            case NetworkError:
                System.out.println("NetworkError");
                break;
            case NPSignInSuccess:
                // data must be non-null for this case, since getString is called on it directly.
                activity.config.gameUid = data.getString(PlayerDataKey.NPGameUid.toString());
                activity.config.token = data.getString(PlayerDataKey.TOKEN.toString());
                Log.i("" ,"GameUID = " + activity.config.gameUid);

                //語言別(0:中文簡,1:中文繁,2:英文,3:日文,4:韓文)
                int langCode = Integer.parseInt(activity.GetLanguageTypeByLocale(locale));
                // Only traditional Chinese is kept: zh_TW maps to 1 and stays 1, while en_US maps
                // to 2 and becomes 0.
                activity.config.languageType = langCode == 1 ? "1" : "0";

                boolean isGoogleBinding = data.getBoolean(PlayerDataKey.IsGooglePlayBinding.toString());
                String jsonStr = activity.config.buildSdkInfo();
                Log.i("Unity", "SDKINFO = " + jsonStr);
                // Runs after gameUid, token and languageType are stored, so the SDK info is built
                // from the updated config.
                activity.CallUnity("Launch", "StartLaunch", jsonStr);
                break;
            case GooglePlaySignInSuccess:
                String iconImgUrl = data.getString(PlayerDataKey.ICONIMAGEURL.toString());
                String displayName = data.getString(PlayerDataKey.DISPLAYNAME.toString());
                break;
            case BindindSuccess:
            case AccountTransferSuccess:
            case SwitchAccountSuccess:
            case InformalLoginSuccess:
                //NpGameUid 目前这个帐号的GameUID
                activity.config.gameUid = data.getString(PlayerDataKey.NPGameUid.toString());
                activity.config.token = data.getString(PlayerDataKey.TOKEN.toString());
                boolean isSwitching = data.getBoolean(PlayerDataKey.IsGooglePlayBinding.toString());
                // 继续执行下方的重新登入
            case SwitchAccountError:
                // The concatenation sends Global.Service.Reconnect|ReLogin|true to Lua.
                activity.CallLua("Global.Service.Reconnect|ReLogin|" + true);
                break;
            case SignOutSuccess:
                activity.CallLua("Global.Service.Reconnect|ReLogin|" + true);
                // After the relogin message, the SDK's relogin dialog is shown.
                activity.npPlayGameSDK.showReloginDialog();
                break;
            case PermissionsDenied:
                //当权限不足时候，离开游戏
                activity.AppExit();
                break;
        }
    }
}

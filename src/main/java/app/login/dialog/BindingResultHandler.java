/*
 * Handles replies to FB-related server requests. It uses the error code, the request type and the
 * local binding flags for FB, GooglePlay and GameCenter to choose one outcome: store or clear the
 * FB account, ask the user in a confirmation dialog whether to switch, send a binding request,
 * save an open-id login, or log out of FB and post an error toast. Each dialog uses the same
 * resource-string pattern with its own pair of cancel and confirm listeners. Those listeners
 * receive this handler so they can reach the owning client. No state is kept here between calls.
 */
package app.login.dialog;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import app.dialog.ResourceUtils;
import app.toollist2.ConfirmDialog;

class BindingResultHandler implements HttpAuthClient.FbListener {
    final AldaTiaClient owner;

    BindingResultHandler(AldaTiaClient client) {
        owner = client;
    }

    /**
     * Codes 0 and 1 branch on the request type and the local FB flag; -136 and every other code
     * log out of FB and post a toast that carries the code.
     */
    @Override
    public void onResult(int errorCode, String errorMsg, String messageData, int requestType) {
        switch (errorCode) {
            // Code 0: only a QueryFBConnection reply is examined further; any other request type
            // logs out of FB and shows a toast.
            case 0:
                if (requestType == RequestType.QueryFBConnection.getCode()) {
                    // FB flagged as bound locally (1): the NPUID in the reply is compared with the
                    // uid stored on the device to choose between keeping the binding and offering
                    // a switch.
                    if (owner.checkGoogleBindingLocal("FB") == 1) {
                        // Stays empty if the reply is not valid JSON or has no NPUID, because the
                        // exception is only logged.
                        String npuid = "";
                        try {
                            JSONObject getData = new JSONObject(messageData);
                            npuid = getData.getString("NPUID");
                            getData.getString("Account");
                        } catch (Exception e) {
                            Log.d("NPGameLog", e.toString());
                        }
                        // The server reports the same uid as the device, so the FB account and
                        // token are stored with the flag "true" and no dialog appears.
                        if (npuid.compareTo(EncryptedPrefs.getUid(owner.activity, true)) == 0) {
                            EncryptedPrefs.saveFacebookAccount(owner.activity, owner.facebookAccount, owner.facebookToken, "", "", "", "true", "");
                            return;
                        } else {
                            // Different uid: offer a switch using description2 with buttons 4 and
                            // 5; FbSwitchCancelListener and FbSwitchConfirmListener handle the
                            // user's choice.
                            ConfirmDialog dialog2 = new ConfirmDialog();
                            Bundle arg2 = new Bundle();
                            arg2.putString("content", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_description2"));
                            arg2.putString("leftbtn", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_button4"));
                            arg2.putString("rightbtn", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_button5"));
                            dialog2.setArguments(arg2);
                            dialog2.setNegativeListener(new FbSwitchCancelListener(this));
                            dialog2.setPositiveListener(new FbSwitchConfirmListener(this));
                            dialog2.show(owner.activity.getFragmentManager(), "TAG");
                            return;
                        }
                    } else {
                        // FB not bound locally (0): which dialog appears depends on whether
                        // GooglePlay or GameCenter is bound.
                        if (owner.checkGoogleBindingLocal("FB") == 0) {
                            // Neither other channel is bound: show the description3 text with the
                            // B listener pair.
                            if (owner.checkGoogleBindingLocal("GooglePlay") == 0 && owner.checkGoogleBindingLocal("GameCenter") == 0) {
                                ConfirmDialog dialog = new ConfirmDialog();
                                Bundle arg = new Bundle();
                                arg.putString("content", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_description3"));
                                arg.putString("leftbtn", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_button4"));
                                arg.putString("rightbtn", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_button5"));
                                dialog.setArguments(arg);
                                dialog.setNegativeListener(new FbSwitchCancelListenerB(this));
                                dialog.setPositiveListener(new FbSwitchConfirmListenerB(this));
                                dialog.show(owner.activity.getFragmentManager(), "TAG");
                                return;
                            }
                            // At least one other channel is bound: show the description2 text with
                            // the C listener pair. Flags that pass neither this test nor the
                            // previous one reach the error toast.
                            if (owner.checkGoogleBindingLocal("GooglePlay") == 1 || owner.checkGoogleBindingLocal("GameCenter") == 1) {
                                ConfirmDialog dialog3 = new ConfirmDialog();
                                Bundle arg3 = new Bundle();
                                arg3.putString("content", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_description2"));
                                arg3.putString("leftbtn", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_button4"));
                                arg3.putString("rightbtn", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_button5"));
                                dialog3.setArguments(arg3);
                                dialog3.setNegativeListener(new FbSwitchCancelListenerC(this));
                                dialog3.setPositiveListener(new FbSwitchConfirmListenerC(this));
                                dialog3.show(owner.activity.getFragmentManager(), "TAG");
                                return;
                            } else {
                                owner.activity.runOnUiThread(new UnexpectedErrorToastRunnable(this));
                            }
                            return;
                        } else {
                            // FB flag neither 0 nor 1: log out of FB and clear the stored FB
                            // account with the flag "false".
                            owner.logOutFacebook();
                            EncryptedPrefs.saveFacebookAccount(owner.activity, "", "", "", "", "", "false", "");
                            return;
                        }
                    }
                } else {
                    owner.logOutFacebook();
                    owner.activity.runOnUiThread(new UnexpectedErrorToastRunnableB(this));
                    return;
                }
            // Case 0 never falls into this case, because each of its paths ends in return. Code 1
            // on QueryFBConnection again branches on the local FB flag.
            case 1:
                if (requestType == RequestType.QueryFBConnection.getCode()) {
                    // Bound locally: confirm a switch, with FbSwitchCancelListenerD on cancel and
                    // FbSwitchClickListener on confirm.
                    if (owner.checkGoogleBindingLocal("FB") == 1) {
                        ConfirmDialog dialog = new ConfirmDialog();
                        Bundle args = new Bundle();
                        args.putString("content", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_description2"));
                        args.putString("leftbtn", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_button4"));
                        args.putString("rightbtn", ResourceUtils.getStringValue(owner.activity, "bind_switch_dialog_button5"));
                        dialog.setArguments(args);
                        dialog.setNegativeListener(new FbSwitchCancelListenerD(this));
                        dialog.setPositiveListener(new FbSwitchClickListener(this));
                        dialog.show(owner.activity.getFragmentManager(), "TAG");
                        return;
                    } else if (owner.checkGoogleBindingLocal("FB") == 0) {
                        // Not bound locally: request FBBinding straight away, passing the stored
                        // account and uid plus the owner's FB app id and account.
                        owner.sendRequest(RequestType.FBBinding, "", "", EncryptedPrefs.getAccount(owner.activity, true), "", EncryptedPrefs.getUid(owner.activity, true), "", "", "", owner.facebookAppId, owner.facebookAccount);
                        return;
                    } else {
                        owner.logOutFacebook();
                        EncryptedPrefs.saveFacebookAccount(owner.activity, "", "", "", "", "", "false", "");
                        return;
                    }
                }
                // Replies to FBBinding, FBSwitch or FBLogin are saved as an open-id login; code 1
                // for any other request type is ignored.
                if ((requestType == RequestType.FBBinding.getCode()) || (requestType == RequestType.FBSwitch.getCode()) || (requestType == RequestType.FBLogin.getCode())) {
                    owner.saveOpenIdLogin(messageData, requestType);
                    return;
                } else {
                    return;
                }
            // -136 gets its own toast runnable; the default branch covers every other unlisted
            // code.
            case -136:
                owner.logOutFacebook();
                owner.activity.runOnUiThread(new ThirdPartyErrorToast(this, errorCode));
                return;
            default:
                owner.logOutFacebook();
                owner.activity.runOnUiThread(new UnexpectedErrorToast2(this, errorCode));
        }
    }
}

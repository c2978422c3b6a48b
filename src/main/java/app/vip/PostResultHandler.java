/*
 * Handler that turns a POST outcome message into either a parseResult call or an error callback,
 * chosen by the Status value in the message bundle.
 */
package app.vip;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.dialog.DebugLog;
import app.vip.VipHttpClient.ResultStatus;

class PostResultHandler extends Handler{
    PostResultHandler(VipHttpClient owner){this.owner = owner;}
    final VipHttpClient owner;
    @Override
    public void handleMessage(Message msg) {
        int status = msg.getData().getInt("Status");
        ResultStatus resultStatus = ResultStatus.fromCode(status);
        // Only success goes through parseResult; its exceptions are logged and no callback
        // fires for them.
        switch (resultStatus) {
            case PostSuccess:
                // VIPType and VIPValue are read in this branch; the error branches read
                // VIPStatusCode or VIPException for the message instead.
                int type = msg.getData().getInt("VIPType");
                String cmdStr = msg.getData().getString("VIPValue");
                DebugLog.info("NPVIPhttpLog", "cmdstr = " + cmdStr);

                try {
                    owner.parseResult(type, cmdStr);
                } catch (Exception e) {
                    Log.d("NPVIPhttpLog", e.toString());
                }
                break;
            // A failed response reports -1001 with the status code text as the message and an
            // empty value.
            case PostError:
                owner.callback.onResult(-1001,
                        msg.getData().getString("VIPStatusCode"),
                        "",
                        msg.getData().getInt("VIPType"));
                break;
            // A thrown exception reports -1000 with the exception text as the message.
            case PostException:
                owner.callback.onResult(-1000,
                        msg.getData().getString("VIPException"),
                        "",
                        msg.getData().getInt("VIPType"));
                break;
            // Any other status, including the GET ones, reports -100099 with type -1, since no
            // type is read on this path.
            default:
                owner.callback.onResult(-100099, "error", "", -1);
                break;
        }
    }
}

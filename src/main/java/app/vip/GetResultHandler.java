/*
 * Handler that turns a GET outcome message into either a parseResult call or an error callback,
 * reading Status, VIPType and VIPValue from the message bundle.
 */
package app.vip;

import android.os.Handler;
import android.os.Message;

import app.dialog.DebugLog;
import app.vip.VipHttpClient.ResultStatus;

class GetResultHandler extends Handler{
    GetResultHandler(VipHttpClient owner){this.owner = owner;}
    final VipHttpClient owner;
    @Override
    public void handleMessage(Message msg) {
        // Missing bundle keys read as 0 for getInt, so a message without Status is matched by
        // whatever fromCode returns for 0.
        int status = msg.getData().getInt("Status");
        int type = msg.getData().getInt("VIPType");

        // Statuses other than the three GET ones match no case, so no callback fires.
        switch (ResultStatus.fromCode(status)) {
            case GetSuccess:
                String vipCmdstr = msg.getData().getString("VIPValue");
                DebugLog.info("NPVIPhttpLog", "vipCmdstr = " + vipCmdstr);
                try {
                    owner.parseResult(type, vipCmdstr);
                } catch (Exception e) {
                    // A failure inside parseResult is only printed; the caller gets no result.
                    e.printStackTrace();
                }
                break;
            // Both error paths report code 2000 with the type; GetError also puts VIPValue in the
            // message text, so a null value reads "System Error null".
            case GetError:
                owner.callback.onResult(
                        2000,
                        "System Error " + msg.getData().getString("VIPValue"),
                        msg.getData().getString("VIPValue"),
                        type);
                break;
            case GetException:
                owner.callback.onResult(2000,
                        "System Exception ",
                        msg.getData().getString("VIPValue"),
                        type);
                break;
        }
    }
}

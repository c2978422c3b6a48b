/*
 * A Runnable that, when run, shows msg as a long Toast in the activity reached through host.host.
 */
package app.vip;

import android.widget.Toast;

class ToastTaskE implements Runnable {
    final VipResultCallback host;
    final String msg;
    ToastTaskE(VipResultCallback host,  String msg){
        this.host = host;
        this.msg = msg;
    }
    @Override
    public void run(){
        Toast.makeText(host.host.activity, msg, Toast.LENGTH_LONG).show();
    }
}

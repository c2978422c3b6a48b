package app.vip;

import android.widget.Toast;

class ToastTaskA implements Runnable {
    final RequestTask host;
    final String msg;
    ToastTaskA(RequestTask host,  String msg){
        this.host = host;
        this.msg = msg;
    }
    @Override
    public void run(){
        Toast.makeText(host.client.activity, msg, Toast.LENGTH_LONG).show();
    }
}

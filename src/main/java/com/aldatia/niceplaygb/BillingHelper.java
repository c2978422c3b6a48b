package com.aldatia.niceplaygb;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONArray;

import event.aidl.EventAidlInterface;

/**
 * Connects to the QA tool's event service (event.aidl.EventAidlInterface in the QA tool's package)
 * and hands it this app's billing state: the receipts still waiting for verification in TradeStore.
 * Without the QA tool the bind fails and nothing is sent.
 */
public class BillingHelper implements ServiceConnection {
    static final String QA_TOOL_PACKAGE = "com.aldatia.qatool";
    static final String QA_TOOL_ACTION = "com.aldatia.qatool.IEventAidlInterface";

    private final Context context;

    public BillingHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void connect() {
        Intent intent = new Intent(QA_TOOL_ACTION);
        intent.setPackage(QA_TOOL_PACKAGE);
        // BIND_AUTO_CREATE starts the QA tool's service if needed. The call returns false when
        // that package or service is absent, and nothing more happens.
        boolean bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        Logger.debug("QA tool bind = " + bound);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface may return null, and then no event is sent.
        EventAidlInterface events = EventAidlInterface.Stub.asInterface(binder);
        if (events != null) {
            try {
                JSONArray trades = TradeStore.loadTrades(context);
                // The event carries the trades as a JSON array string, or "" when TradeStore has
                // none.
                events.sendEvent("GoogleBilling", context.getPackageName(), trades == null ? "" : trades.toString());
            } catch (RemoteException e) {
                Logger.error("QA tool sendEvent failed : " + e.toString());
            }
        }
        // The service is unbound after one event, even if sending failed, so each connect() sends
        // once.
        context.unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

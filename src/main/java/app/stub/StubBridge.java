package app.stub;

import android.util.Log;

/**
 * The live function's end of the billing relay: AldaTiaClient hands it each result of the purchase
 * screen (AldaTiaGBillingV3), and it passes the result on to the listener the live function set.
 */
public class StubBridge {

    public interface Listener {
        void onBillingResult(int code, String message);
    }

    private static final StubBridge instance = new StubBridge();

    private Listener listener;

    public static StubBridge getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void dispatch(int code, String message) {
        Log.d("NPGameLog", "StubBridge dispatch code : " + code + " message : " + message);
        if (listener != null) {
            listener.onBillingResult(code, message);
        }
    }
}

/*
 * Carries the account and password from a successful web login into the listener's request map,
 * then posts that map to the fast-login endpoint under the owning client's current command.
 */
package app.toollist2;

import android.os.Bundle;

import java.util.Map;

class FastLoginRunnable implements Runnable {
    private final WebLoginListener listener;
    private final Bundle bundle;

    FastLoginRunnable(WebLoginListener listener, Bundle bundle) {
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void run() {
        // Both values come from the result bundle; a missing key gives null.
        String fastLoginAccount = bundle.getString("Account");
        String fastLoginPassword = bundle.getString("PassWord");
        // This is the listener's own map, not a copy, so the puts below change the parameters the
        // listener holds.
        Map param = listener.params;
        param.put("Account", fastLoginAccount);
        param.put("Password", fastLoginPassword);
        listener.activity.httpPost(listener.activity.command,
                "https://api-sdk.gameplatform.example/api/ToolList/FastLoginURL", param);
    }
}

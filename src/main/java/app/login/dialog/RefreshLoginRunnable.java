package app.login.dialog;

/**
 * Re-invokes {@code onStop2} with the client's activity.
 */
class RefreshLoginRunnable implements Runnable {
    final AldaTiaClient client;

    RefreshLoginRunnable(AldaTiaClient client) {
        this.client = client;
    }

    /**
     * Reads client.activity at run time, not at construction.
     */
    @Override
    public void run() {
        client.onStop(client.activity);
    }
}

// Stand-in for Play Games' GamesClient: keeps where Play Games would show its pop-ups.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    private int popupGravity;
    private View popupView;

    GamesClient() {
    }

    /**
     * These values are only stored, so no pop-ups are ever shown.
     */
    public void setGravityForPopups(int gravity) {
        popupGravity = gravity;
    }

    public void setViewForPopups(View view) {
        popupView = view;
    }
}

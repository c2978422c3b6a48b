// Stand-in for the Unity engine's UnityPlayerActivity: the activity that creates the Unity player and shows it.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * This has no pause, resume or destroy handling, unlike Unity's.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}

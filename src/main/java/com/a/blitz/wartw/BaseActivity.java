package com.a.blitz.wartw;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's base activity: the Unity activity, plus the two ways of sending a message to Unity.
 * MyActivity overrides both.
 */
public class BaseActivity extends UnityPlayerActivity {

    /**
     * Sends a message to Unity's bridge object.
     *
     * @param msg the message
     */
    public void CallUnity(String msg) {
        // The one-argument form always targets method CallUnityFunc on the Unity object named
        // JavaBridge.
        CallUnity("JavaBridge", "CallUnityFunc", msg);
    }

    /**
     * Sends a message to a method of a Unity game object.
     *
     * @param goName   the game object's name
     * @param funcName the method Unity calls on it
     * @param msg      the message passed to that method
     */
    public void CallUnity(String goName, String funcName, String msg) {
        // The named game object must exist in the running scene for the message to arrive.
        UnityPlayer.UnitySendMessage(goName, funcName, msg);
    }
}

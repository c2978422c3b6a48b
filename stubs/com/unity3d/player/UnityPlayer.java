// Stand-in for the Unity engine's UnityPlayer: the game's view, and UnitySendMessage records and prints each message sent to Unity.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Every message sent to Unity, in order: {game object, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Unity calls the method of the named game object with the message; here it is recorded and printed. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        messages.add(new String[]{gameObject, methodName, message});
        System.out.println("[unity] " + gameObject + "." + methodName + " " + message);
    }
}

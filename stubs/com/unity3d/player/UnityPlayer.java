// Stand-in for the Unity engine's UnityPlayer (com.unity3d.player). There is no Unity runtime: each
// message Java sends to a Unity GameObject is printed ("unity <- object.method(message)") and kept in
// MESSAGES, in order, for whoever plays Unity's part.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** The activity hosting the player; Unity sets it when the player is created. */
    public static Activity currentActivity;

    /** Each message as {game object, method, message}. */
    public static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        MESSAGES.add(new String[]{gameObject, method, message});
        System.out.println("unity <- " + gameObject + "." + method + "(" + message + ")");
    }
}

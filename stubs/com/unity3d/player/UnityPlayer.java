// Stand-in for the Unity engine, which hosts this module in a game: it only logs the messages
// that the engine would hand on to the game's scripts.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    /**
     * Only logs; Unity invokes the named object's method.
     */
    public static void UnitySendMessage(String objName, String funcName, String message) {
        Log.i("UnityPlayer", objName + "." + funcName + " " + message);
    }
}

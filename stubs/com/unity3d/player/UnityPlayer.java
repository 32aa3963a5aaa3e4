// Stand-in for the Unity player: each message to the game is logged.
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String parameter) {
        // Only logs here, unlike Unity, which calls the method on the named game object.
        android.util.Log.i("Unity", gameObject + " " + method + " " + parameter);
    }
}

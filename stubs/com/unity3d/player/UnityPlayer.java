// Stand-in for the Unity engine's player: each message to the game is printed as one line on stdout.
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String obj, String method, String message) {
        // Printed only; nothing reaches the game.
        System.out.println("UnitySendMessage " + obj + " " + method + " " + message);
    }
}

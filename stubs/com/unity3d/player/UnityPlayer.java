/*
 * Stand-in for Unity's player, a host program that can't be had here. It holds only the member
 * that NotificationService reads: the game's current activity, which the player sets.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	public static Activity currentActivity;
}

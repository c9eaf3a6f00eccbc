package com.zalvarex.crownmasters.notificationservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Plays the part of Unity's player and of the device, then calls the service as the game does.
 * Run it with: mvn -q test -Dtest=UnityHostExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void playTheGamesPart() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();

		// The player's setting, as the game's PlayerPrefs holds it: 1 allows notifications.
		app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit().putInt(Constants.GAME_NOTI_SETTING_KEY, 1).commit();

		// The device: the game's launch activity, and another app's task on top, as when the game is
		// in the background.
		NotificationUtilTest.setUpDevice(app, "com.android.launcher");

		// Unity's player sets its activity, and the game starts the service from it; Android then
		// creates and starts the service that the intent names.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Reads UnityPlayer.currentActivity, so it fails unless the line above ran first.
		NotificationService.startService();
		Intent started = shadowOf(app).getNextStartedService();
		// The class comes from the intent, so this follows whatever the game's start really names.
		Class<? extends Service> serviceClass = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
		// create loads the stored schedule and starts the polling thread; startCommand rereads the
		// setting.
		Robolectric.buildService(serviceClass, started).create().startCommand(0, 1);

		// The game's calls: one notification due in a second, one in an hour, then the first again
		// with a new title and text.
		long now = TimeUtil.getCurrentMilliTime();
		NotificationService.addNotification(1, "Training", "Your training ends soon", now + 1000);
		NotificationService.addNotification(2, "Chest", "Your chest is ready", now + 3600 * 1000);
		// Reusing id 1 replaces the first call's title and text, so only one training notification
		// can show.
		NotificationService.addNotification(1, "Training complete", "Your heroes are ready", now + 1000);

		ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Waits at most ten seconds; the entry due in one second should show well within that.
		while (shown.size() == 0 && TimeUtil.getCurrentMilliTime() < now + 10000)
		{
			Thread.sleep(100);
		}

		for (Notification notification : shown.getAllNotifications())
		{
			System.out.println("Shown: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		// The shown entry's row is removed, so only id 2 should print here.
		for (NotificationInfo info : NotificationService.databaseConnector.getNotificationList())
		{
			// Integer division truncates: 3599500 ms left prints as 3599 s.
			System.out.println("Stored: " + info.getNotificationId() + " " + info.getNotificationTitle() + " / " + info.getNotificationContents() + ", due in " + (info.getNotificationTime() - TimeUtil.getCurrentMilliTime()) / 1000 + " s");
		}
	}
}

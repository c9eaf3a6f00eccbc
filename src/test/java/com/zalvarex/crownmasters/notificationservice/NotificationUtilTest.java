/*
 * Tests NotificationUtil.checkNoti, which takes one scheduled entry and returns whether it is
 * finished: a future entry gives false, and a due entry gives true but is shown only while
 * notifying is allowed and the game is not on top. setUpDevice gives the package manager the
 * game's launch activity and the activity manager one top task; NotificationServiceTest uses it
 * too.
 */
package com.zalvarex.crownmasters.notificationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest
{
	/**
	 * Registers the game's launch activity and puts a task of topPackage on top; returns the
	 * launch activity.
	 */
	static ComponentName setUpDevice(Application app, String topPackage)
	{
		ComponentName launchActivity = new ComponentName(app, "com.unity3d.player.UnityPlayerActivity");
		// The MAIN and LAUNCHER filter lets the package manager resolve the game's launch intent,
		// which is then expected in the notification's content intent.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launchActivity);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launchActivity, launcher);
		// Only one task is listed, so its top activity's package decides whether the game counts
		// as in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(topPackage, topPackage + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		return launchActivity;
	}

	private static NotificationInfo info(long id, String title, long time)
	{
		NotificationInfo notiInfo = new NotificationInfo();
		notiInfo.setNotificationId(id);
		notiInfo.setNotificationTitle(title);
		// Contents are the title plus " text", so "Due" gives "Due text" as asserted below.
		notiInfo.setNotificationContents(title + " text");
		notiInfo.setNotificationTime(time);
		return notiInfo;
	}

	@Test
	public void dueEntryIsShownAndLaterOneWaits()
	{
		Application app = RuntimeEnvironment.getApplication();
		ComponentName launchActivity = setUpDevice(app, "com.android.launcher");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// isNotify is static and other tests turn it off, so it is set here.
		NotificationService.setAllowNotify(true);
		long now = TimeUtil.getCurrentMilliTime();

		// The entry a minute ahead is kept (false) and shows nothing, so only one notification is
		// counted below.
		assertFalse(NotificationUtil.checkNoti(info(2, "Later", now + 60000), manager, app));
		assertTrue(NotificationUtil.checkNoti(info(1, "Due", now), manager, app));

		ShadowNotificationManager shown = shadowOf(manager);
		assertEquals(1, shown.size());
		Notification notification = shown.getNotification(Constants.NOTIFICATION_ID);
		assertEquals("Due", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Due text", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Due", notification.tickerText.toString());
		// Checking for a nonzero id first keeps a missing app_icon drawable from passing as a
		// match of zero.
		int iconId = app.getResources().getIdentifier("app_icon", "drawable", app.getPackageName());
		assertNotEquals(0, iconId);
		assertEquals(iconId, notification.getSmallIcon().getResId());
		assertEquals(launchActivity, shadowOf(notification.contentIntent).getSavedIntent().getComponent());
		// Only the auto-cancel bit is masked out, so other flags may be set as well.
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);
	}

	@Test
	public void dueEntryIsDroppedUnshownWhileGameOnTopOrNotAllowed()
	{
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long now = TimeUtil.getCurrentMilliTime();

		setUpDevice(app, app.getPackageName());
		NotificationService.setAllowNotify(true);
		// With the game's own package on top, the due entry is still reported finished but not
		// shown.
		assertTrue(NotificationUtil.checkNoti(info(1, "Due", now), manager, app));

		setUpDevice(app, "com.android.launcher");
		NotificationService.setAllowNotify(false);
		// Not allowed: the due entry is again finished, and the single size check covers both
		// cases.
		assertTrue(NotificationUtil.checkNoti(info(1, "Due", now), manager, app));

		assertEquals(0, shadowOf(manager).size());
	}
}

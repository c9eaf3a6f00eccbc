/*
 * Drives NotificationService's static API and lifecycle under Robolectric: starting the service,
 * letting onCreate load stored rows into the static list that its polling thread walks, showing a
 * due entry, and the add and delete calls that keep database and list in step. The tests share
 * static fields (notiList, databaseConnector, isNotify), so each sets the state it relies on,
 * through a real service or through useFreshState.
 */
package com.zalvarex.crownmasters.notificationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void gameStartsTheService()
	{
		// The activity is set first because the no-argument startService is given no context of
		// its own.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		NotificationService.startService();
		NotificationService.startService(app);

		// Each overload starts one service; the two reads take the started intents in order, and
		// both must name NotificationService.
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * The only test that creates the service; destroying it stops its polling thread.
	 */
	@Test
	public void serviceLoadsScheduleShowsDueEntryAndRereadsSetting() throws Exception
	{
		NotificationUtilTest.setUpDevice(app, "com.android.launcher");
		app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit().putInt(Constants.GAME_NOTI_SETTING_KEY, 1).commit();
		long now = TimeUtil.getCurrentMilliTime();
		DatabaseConnector db = new DatabaseConnector(app);
		// One row due a second ago and one due an hour ahead, so the polling thread should show
		// and drop only the first.
		db.insertNotificationInfo(1, "Due", "Due text", now - 1000);
		db.insertNotificationInfo(2, "Later", "Later text", now + 3600000);
		// Set false on purpose: isNotify being true right after create then shows that onCreate
		// read the stored setting of 1.
		NotificationService.setAllowNotify(false);

		ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
		NotificationService service = controller.get();
		assertTrue(NotificationService.isNotify);
		// Waits for the polling thread to drop the due entry, giving up after ten seconds so a
		// stuck thread fails the asserts instead of hanging.
		while (NotificationService.notiList.size() > 1 && TimeUtil.getCurrentMilliTime() < now + 10000)
		{
			Thread.sleep(50);
		}
		Field thread = NotificationService.class.getDeclaredField("thread");
		thread.setAccessible(true);
		// The private thread field is read before destroy, then joined for up to five seconds so
		// it no longer touches the list or database during the asserts.
		controller.destroy();
		((Thread) thread.get(service)).join(5000);

		ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, shown.size());
		assertEquals(1, NotificationService.notiList.size());
		assertEquals(2, NotificationService.notiList.get(0).getNotificationId());
		// The due row is deleted from the database as well, leaving only id 2.
		List<NotificationInfo> stored = db.getNotificationList();
		assertEquals(1, stored.size());
		assertEquals(2, stored.get(0).getNotificationId());

		// The game adds one while the polling thread is between two entries of the list.
		Iterator<NotificationInfo> polling = NotificationService.notiList.iterator();
		NotificationService.addNotification(3, "New", "New text", now + 3600000);
		// The iterator taken before the add still yields entry 2 without throwing.
		assertEquals(2, polling.next().getNotificationId());

		// The game's process runs (Robolectric lists the app's own), so the shown one is cancelled.
		app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit().clear().commit();
		// With the setting cleared, onStartCommand is expected to turn isNotify off and still
		// return START_STICKY.
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
		assertFalse(NotificationService.isNotify);
		assertEquals(0, shown.size());
	}

	@Test
	public void addNotificationStoresSchedulesAndUpdatesWhileAllowed()
	{
		List<NotificationInfo> schedule = useFreshState();
		long later = TimeUtil.getCurrentMilliTime() + 3600000;

		NotificationService.addNotification(1, "Training", "Soon", later);
		// The same id again updates the stored row and the scheduled entry rather than adding a
		// second.
		NotificationService.addNotification(1, "Training done", "Come back", later + 1);
		NotificationService.setAllowNotify(false);
		// With notifying turned off, this call is expected to store and schedule nothing, hence
		// one row and one entry below.
		NotificationService.addNotification(2, "Chest", "Ready", later);

		List<NotificationInfo> stored = NotificationService.databaseConnector.getNotificationList();
		assertEquals(1, stored.size());
		assertEquals("Training done", stored.get(0).getNotificationTitle());
		assertEquals(later + 1, stored.get(0).getNotificationTime());
		assertEquals(1, schedule.size());
		assertEquals("Come back", schedule.get(0).getNotificationContents());
		assertEquals(later + 1, schedule.get(0).getNotificationTime());
	}

	@Test
	public void deleteNotificationRemovesTheRowAndTheEntry()
	{
		List<NotificationInfo> schedule = useFreshState();
		NotificationService.addNotification(1, "Training", "Soon", TimeUtil.getCurrentMilliTime() + 3600000);

		NotificationService.deleteNotification(1);

		assertNull(NotificationService.databaseConnector.getNotificationInfo(1));
		assertTrue(schedule.isEmpty());
	}

	/**
	 * The static state as onCreate leaves it, without a service and its polling thread.
	 */
	private List<NotificationInfo> useFreshState()
	{
		NotificationService.databaseConnector = new DatabaseConnector(app);
		NotificationService.notiList = new CopyOnWriteArrayList<NotificationInfo>();
		// Allowed is set because addNotification stores and schedules only while notifying is
		// allowed.
		NotificationService.setAllowNotify(true);
		return NotificationService.notiList;
	}
}

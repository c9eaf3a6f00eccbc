package com.zalvarex.crownmasters.notificationservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state is static so the Unity-facing static methods and the service instance share one list,
 * database and allow flag.
 */
public class NotificationService extends Service implements Runnable
{
	static boolean isNotify;
	static NotificationManager notificationManager;

	static DatabaseConnector databaseConnector;
	/**
	 * Copy-on-write, as the game's thread changes it while the polling thread iterates it; onCreate
	 * fills a new one from the database.
	 */
	static List<NotificationInfo> notiList = new CopyOnWriteArrayList<NotificationInfo>();

	private volatile boolean isRunning = false;
	private Thread thread;

	public static void startService()
	{
		startService(UnityPlayer.currentActivity);
	}

	public static void startService(Context ctx)
	{
		Intent serviceIntent = new Intent(ctx, NotificationService.class);
		ctx.startService(serviceIntent);
	}

	@Override
	public void run()
	{
		// Checks the list once a second; an entry leaves the list and the table once its time has
		// passed, whether or not a notification was shown.
		while (isRunning)
		{
			try
			{
				Iterator<NotificationInfo> iterator = notiList.iterator();

				while (iterator.hasNext())
				{
					NotificationInfo notiInfo = iterator.next();
					boolean isDue = NotificationUtil.checkNoti(notiInfo, notificationManager, this);
					Log.i(Constants.TAG, "notiId:" + notiInfo.getNotificationId() + ", notiTime:" + notiInfo.getNotificationTime());

					if (isDue)
					{
						Log.i(Constants.TAG, "Push Notification, notiId:" + notiInfo.getNotificationId() + ", notiTitle:" + notiInfo.getNotificationTitle() + ", notiContents:" + notiInfo.getNotificationContents());

						// The row is deleted before the list entry so a restart will not raise the
						// same notification again.
						databaseConnector.removeNotificationInfo(notiInfo.getNotificationId());
						notiList.remove(notiInfo);
					}
				}

				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	public static void setAllowNotify(boolean isAllowNotify)
	{
		isNotify = isAllowNotify;
	}

	/**
	 * Nothing is stored while notifications are not allowed, so calls made then are dropped, not
	 * queued.
	 */
	public static void addNotification(long notiId, String notiTitle, String notiContents, long notiTime)
	{
		if (isNotify)
		{
			Log.i(Constants.TAG, "Added Notification Info, id:" + notiId + " title:" + notiTitle + " contents:" + notiContents + " notiTime:" + notiTime);
			// The database, not the list, decides between update and insert.
			NotificationInfo notiInfo = databaseConnector.getNotificationInfo(notiId);

			if (notiInfo != null)
			{
				Log.i(Constants.TAG, "notiInfo is not null, updated notiList");
				databaseConnector.updateNotificationInfo(notiId, notiTitle, notiContents, notiTime);

				notiInfo.setNotificationId(notiId);
				notiInfo.setNotificationTitle(notiTitle);
				notiInfo.setNotificationContents(notiContents);
				notiInfo.setNotificationTime(notiTime);

				// The list entry is replaced only if it is already present
				Iterator<NotificationInfo> iterator = notiList.iterator();
				// If the row exists but the entry is no longer in the list, only the database is
				// updated and nothing is scheduled.
				while (iterator.hasNext())
				{
					NotificationInfo tmpInfo = iterator.next();

					if (tmpInfo.getNotificationId() == notiId)
					{
						notiList.remove(tmpInfo);
						notiList.add(notiInfo);
						break;
					}
				}
			}
			else
			{
				Log.i(Constants.TAG, "notiInfo is null, added notiList");
				databaseConnector.insertNotificationInfo(notiId, notiTitle, notiContents, notiTime);

				notiInfo = new NotificationInfo();
				notiInfo.setNotificationId(notiId);
				notiInfo.setNotificationTitle(notiTitle);
				notiInfo.setNotificationContents(notiContents);
				notiInfo.setNotificationTime(notiTime);

				notiList.add(notiInfo);
			}
		}
	}

	public static void deleteNotification(long notiId)
	{
		Log.i(Constants.TAG, "Delete Notification Info, id:" + notiId);
		databaseConnector.removeNotificationInfo(notiId);

		for (NotificationInfo notiInfo : notiList)
		{
			if (notiInfo.getNotificationId() == notiId)
			{
				notiList.remove(notiInfo);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		// Guards against a second polling thread if a running worker thread is still alive.
		if (thread == null || !thread.isAlive())
		{
			Log.i(Constants.TAG, "NotificationService create");
			databaseConnector = new DatabaseConnector(this);
			Log.i(Constants.TAG, "databaseConnector create success");

			notiList = new CopyOnWriteArrayList<NotificationInfo>(databaseConnector.getNotificationList());

			Log.i(Constants.TAG, "Load Notification Info List, size:" + notiList.size());

			if (notiList.size() > 0)
			{
				Iterator<NotificationInfo> iterator = notiList.iterator();

				while (iterator.hasNext())
				{
					NotificationInfo data = iterator.next();
					Log.i(Constants.TAG, "notiId:" + data.getNotificationId() + ", notiTitle:" + data.getNotificationTitle() + ", notiContents:" + data.getNotificationContents() + ", notiTime:" + data.getNotificationTime());
				}
			}

			SharedPreferences prefs = getSharedPreferences(getPackageName() + ".v2.playerprefs", MODE_PRIVATE);

			// The flag is stored as an int, and only the value 1 means allowed; a missing key
			// counts as not allowed.
			isNotify = prefs.getInt(Constants.GAME_NOTI_SETTING_KEY, 0) == 1;

			Log.i(Constants.TAG, "isNotify:" + isNotify);

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			if (notificationManager != null)
			{
				Log.i(Constants.TAG, "notificationManager create success");
			}
			else
			{
				Log.i(Constants.TAG, "notificationManager create fail");
			}

			isRunning = true;

			thread = new Thread(this, "NotificationServiceThread");
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// While the app process is alive, notifications already shown are cleared.
		if (Utility.isAppRunning(this, "com.zalvarex.crownmasters"))
		{
			notificationManager.cancelAll();
		}

		Log.i(Constants.TAG, "NotificationService starting");
		SharedPreferences prefs = getSharedPreferences(getPackageName() + ".v2.playerprefs", MODE_PRIVATE);

		isNotify = prefs.getInt(Constants.GAME_NOTI_SETTING_KEY, 0) == 1;

		Log.i(Constants.TAG, "isNotify:" + isNotify);
		// START_STICKY asks the system to restart the service after it is killed, and onCreate
		// then reloads the list.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		Log.i(Constants.TAG, "NotificationService onDestroy");
		isRunning = false;
	}
}

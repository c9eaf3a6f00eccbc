package com.zalvarex.crownmasters.notificationservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificationUtil
{
	/**
	 * Returns true once the time is due even when nothing is shown, so the caller drops the entry
	 * either way.
	 */
	public static boolean checkNoti(NotificationInfo notiInfo, NotificationManager notificationManager, Context context)
	{
		long currentTime = TimeUtil.getCurrentMilliTime();
		long notificationTime = notiInfo.getNotificationTime();

		if (currentTime >= notificationTime)
		{
			Log.i(Constants.TAG, "currentTime:" + currentTime + " , notificationTime:" + notificationTime + ", isNotify:" + NotificationService.isNotify);

			// No notification is shown while the app's own activity is on top.
			if (!Utility.isForeground(context, context.getPackageName()))
			{
				if (NotificationService.isNotify)
				{
					Notification noti = createNotification(notiInfo, context);
					notificationManager.notify(Constants.NOTIFICATION_ID, noti);
				}
			}

			return true;
		}

		return false;
	}

	private static Notification createNotification(NotificationInfo notiInfo, Context context)
	{
		// The icon is looked up by name; if no drawable is called app_icon, the id is 0.
		int iconId = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
		String packageName = context.getPackageName();
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Request code 0 and flags 0 mean every notification shares one PendingIntent that opens
		// the app's launch activity.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setWhen(TimeUtil.getCurrentMilliTime());
		builder.setSmallIcon(iconId);
		builder.setContentTitle(notiInfo.getNotificationTitle());
		builder.setTicker(notiInfo.getNotificationTitle());
		builder.setContentText(notiInfo.getNotificationContents());
		builder.setContentIntent(pendingIntent);
		// Auto-cancel removes the notification when it is tapped.
		builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		builder.setAutoCancel(true);

		return builder.build();
	}
}

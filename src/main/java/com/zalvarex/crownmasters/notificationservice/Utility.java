package com.zalvarex.crownmasters.notificationservice;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class Utility
{
	public static boolean isAppRunning(final Context context, final String pkgName)
	{
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

		if (procInfos != null)
		{
			for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos)
			{
				// Matches the full process name, so processes with a suffix after the package name
				// do not count.
				if (processInfo.processName.equals(pkgName))
				{
					Log.i(Constants.TAG, "Utility.isAppRunning, procInfos is running, return true");
					return true;
				}
			}
		}
		else
		{
			Log.i(Constants.TAG, "Utility.isAppRunning, procInfos is null, return false");
			// A null process list counts as not running.
			return false;
		}

		Log.i(Constants.TAG, "Utility.isAppRunning, procInfos is not running, return false");
		return false;
	}

	public static boolean isForeground(Context context, String myPackage)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is read; with no task, the app is not on top.
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);

		if (runningTaskInfo.isEmpty())
		{
			return false;
		}

		ComponentName componentInfo = runningTaskInfo.get(0).topActivity;

		return componentInfo.getPackageName().equals(myPackage);
	}
}

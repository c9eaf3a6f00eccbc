/*
 * Tests Utility's process and task checks against the activity manager's shadow: isAppRunning must
 * match a process name exactly, and isForeground must be false when no task is listed.
 */
package com.zalvarex.crownmasters.notificationservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest
{
	@Test
	public void isAppRunningMatchesTheWholeProcessName()
	{
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		// This name starts with the package name but belongs to another process, so it must not
		// count.
		process.processName = "com.zalvarex.crownmasters:remote";
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		assertFalse(Utility.isAppRunning(app, "com.zalvarex.crownmasters"));

		// The test relies on the shadow keeping this same object, so renaming it changes what the
		// next call sees.
		process.processName = "com.zalvarex.crownmasters";
		assertTrue(Utility.isAppRunning(app, "com.zalvarex.crownmasters"));

		// An empty list of processes reaches the code as null.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		assertFalse(Utility.isAppRunning(app, "com.zalvarex.crownmasters"));
	}

	@Test
	public void isForegroundIsFalseWithoutATask()
	{
		Application app = RuntimeEnvironment.getApplication();
		// With no running task there is no top activity to compare, so the answer is false.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		assertFalse(Utility.isForeground(app, app.getPackageName()));
	}
}

/*
 * Exercises DatabaseConnector on a Robolectric application context: inserting, updating by id,
 * listing, looking up and removing notification rows, and clearing the table through onUpgrade.
 * Each test builds its own connector and checks results only through that connector's read
 * methods.
 */
package com.zalvarex.crownmasters.notificationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseConnectorTest
{
	@Test
	public void storesUpdatesListsAndRemovesNotifications()
	{
		DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());
		db.insertNotificationInfo(1, "Training", "Done soon", 1000L);
		db.insertNotificationInfo(2, "Chest", "Ready", 2000L);
		// Updating id 1 replaces its title, text and time, so the list still holds two rows and
		// the first has the new values.
		db.updateNotificationInfo(1, "Training done", "Come back", 1500L);

		List<NotificationInfo> list = db.getNotificationList();
		assertEquals(2, list.size());
		NotificationInfo first = list.get(0);
		assertEquals(1, first.getNotificationId());
		assertEquals("Training done", first.getNotificationTitle());
		assertEquals("Come back", first.getNotificationContents());
		assertEquals(1500L, first.getNotificationTime());
		assertEquals("Chest", list.get(1).getNotificationTitle());

		db.removeNotificationInfo(1);
		list = db.getNotificationList();
		assertEquals(1, list.size());
		assertEquals(2, list.get(0).getNotificationId());
	}

	@Test
	public void unknownIdEmptyTableAndUpgradeGiveNothing()
	{
		DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());
		assertTrue(db.getNotificationList().isEmpty());

		db.insertNotificationInfo(1, "Training", "Done soon", 1000L);
		// An id that was never inserted gives null, not an empty object.
		assertNull(db.getNotificationInfo(2));

		// Calling onUpgrade with the next version on the live database is expected to leave no
		// stored notification behind.
		db.onUpgrade(db.getWritableDatabase(), Constants.DB_VERSION, Constants.DB_VERSION + 1);
		assertTrue(db.getNotificationList().isEmpty());
	}
}

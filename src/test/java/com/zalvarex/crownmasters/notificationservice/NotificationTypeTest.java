/*
 * Checks that NotificationType.parse maps 0 to training_complete and returns null for a value with
 * no match.
 */
package com.zalvarex.crownmasters.notificationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NotificationTypeTest
{
	@Test
	public void parseMatchesTheValueOrGivesNull()
	{
		assertEquals(NotificationType.training_complete, NotificationType.parse(0));
		assertNull(NotificationType.parse(1));
	}
}

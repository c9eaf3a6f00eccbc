package com.zalvarex.crownmasters.notificationservice;

/**
 * One scheduled notification: a row of the notification table and an entry of the service's list.
 * The time is in milliseconds, on the clock of TimeUtil.getCurrentMilliTime.
 */
public class NotificationInfo
{
	/**
	 * One id keys both the table row and the list entry; adding an id again updates both rather
	 * than adding a second.
	 */
	private long notificationId;
	private String notificationTitle;
	private String notificationContents;
	/**
	 * Once the clock reaches this, checkNoti stops waiting; a time already past is acted on at
	 * once.
	 */
	private long notificationTime;

	public long getNotificationId()
	{
		return notificationId;
	}

	public void setNotificationId(long notificationId)
	{
		this.notificationId = notificationId;
	}

	public String getNotificationTitle()
	{
		return notificationTitle;
	}

	public void setNotificationTitle(String notificationTitle)
	{
		this.notificationTitle = notificationTitle;
	}

	public String getNotificationContents()
	{
		return notificationContents;
	}

	public void setNotificationContents(String notificationContents)
	{
		this.notificationContents = notificationContents;
	}

	public long getNotificationTime()
	{
		return notificationTime;
	}

	public void setNotificationTime(long notificationTime)
	{
		this.notificationTime = notificationTime;
	}
}

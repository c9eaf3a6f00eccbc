package com.zalvarex.crownmasters.notificationservice;

public class TimeUtil
{
	/**
	 * Seconds since the epoch, cut to int.
	 */
	public static int getUnixTimestamp()
	{
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * The same clock as notification times, in milliseconds.
	 */
	public static long getCurrentMilliTime()
	{
		return System.currentTimeMillis();
	}
}

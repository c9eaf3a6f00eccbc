package com.zalvarex.crownmasters.notificationservice;

public enum NotificationType
{
	/**
	 * The int value is the key that parse matches on.
	 */
	training_complete(0);
	
	private int value;

	public int value() { return value; }

	private NotificationType(int value)
	{
		this.value = value;
	}
	
	/**
	 * Returns null for a value that matches no constant.
	 */
	public static NotificationType parse(int value)
	{
        NotificationType[] types = values();
        for (NotificationType type : types)
        {
			if (type.value == value) return type;
		}
        return null;
    }
}

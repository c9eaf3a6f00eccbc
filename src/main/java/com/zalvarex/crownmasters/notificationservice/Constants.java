package com.zalvarex.crownmasters.notificationservice;

public class Constants
{
    public static final String TAG = "NotificationService";
    public static final String DB_NAME = "localGameDB.db";
    public static final String GAME_NOTI_SETTING_KEY = "Projectg_Noti_Key";
    public static final int DB_VERSION = 1;
    /**
     * Every notification uses this one ID, so a newer notification replaces the one already shown
     * rather than stacking.
     */
    public static final int NOTIFICATION_ID = 3397;    
}

package com.zalvarex.crownmasters.notificationservice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseConnector extends SQLiteOpenHelper
{
	private SQLiteDatabase db;

	public DatabaseConnector(Context context)
	{
		// Raising DB_VERSION makes onUpgrade drop and recreate the table, so stored notifications
		// are lost.
		super(context, Constants.DB_NAME, null, Constants.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(Query.CREATE_NOTIFICATION_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Upgrade keeps no rows: the table is dropped and built again from the create query.
		db.execSQL(Query.DELETE_NOTIFICATION_TABLE);
		onCreate(db);
	}

	/**
	 * The insert is not checked against existing rows; the table has no key, so the same notiId
	 * can be stored twice.
	 */
	public synchronized void insertNotificationInfo(long notiId, String notiTitle, String notiContents, long notiTime)
	{
		String query = Query.INSERT_NOTIFICATION_INFO;
		String[] args = { String.valueOf(notiId), notiTitle, notiContents, String.valueOf(notiTime) };
		db = this.getWritableDatabase();
		db.execSQL(query, args);
		db.close();
	}

	public synchronized void removeNotificationInfo(long notiId)
	{
		String query = Query.DELETE_NOTIFICATION_INFO;
		String[] args = { String.valueOf(notiId) };
		db = this.getWritableDatabase();
		db.execSQL(query, args);
		db.close();
	}

	public synchronized void updateNotificationInfo(long notiId, String notiTitle, String notiContents, long notiTime)
	{
		String query = Query.UPDATE_NOTIFICATION_INFO;
		// The argument order follows the update query: title, contents, time, then the id in the
		// where clause.
		String[] args = { notiTitle, notiContents, String.valueOf(notiTime), String.valueOf(notiId) };
		db = this.getWritableDatabase();
		db.execSQL(query, args);
		db.close();
	}

	/**
	 * Returns null when no row has this id.
	 */
	public synchronized NotificationInfo getNotificationInfo(long notiId)
	{
		NotificationInfo notiInfo = null;

		String query = Query.GET_NOTIFICATION_INFO;
		String[] args = { String.valueOf(notiId) };
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, args);

		if (cursor.moveToFirst())
		{
			long notificationId = cursor.getLong(cursor.getColumnIndex("notification_id"));
			String notificationTitle = cursor.getString(cursor.getColumnIndex("notification_title"));
			String notificationContents = cursor.getString(cursor.getColumnIndex("notification_contents"));
			long notificationTime = cursor.getLong(cursor.getColumnIndex("notification_time"));

			notiInfo = new NotificationInfo();
			notiInfo.setNotificationId(notificationId);
			notiInfo.setNotificationTitle(notificationTitle);
			notiInfo.setNotificationContents(notificationContents);
			notiInfo.setNotificationTime(notificationTime);
		}

		cursor.close();
		db.close();
		return notiInfo;
	}

	/**
	 * Returns an empty list, not null, when the table has no rows.
	 */
	public synchronized List<NotificationInfo> getNotificationList()
	{
		List<NotificationInfo> notiList = new ArrayList<NotificationInfo>();

		db = this.getReadableDatabase();

		String query = Query.GET_NOTIFICATION_LIST;
		Cursor cursor = db.rawQuery(query, null);

		if (cursor.moveToFirst())
		{
			do
			{
				long notificationId = cursor.getLong(cursor.getColumnIndex("notification_id"));
				String notificationTitle = cursor.getString(cursor.getColumnIndex("notification_title"));
				String notificationContents = cursor.getString(cursor.getColumnIndex("notification_contents"));
				long notificationTime = cursor.getLong(cursor.getColumnIndex("notification_time"));

				NotificationInfo notiInfo = new NotificationInfo();
				notiInfo.setNotificationId(notificationId);
				notiInfo.setNotificationTitle(notificationTitle);
				notiInfo.setNotificationContents(notificationContents);
				notiInfo.setNotificationTime(notificationTime);

				notiList.add(notiInfo);

			}
			while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		return notiList;
	}
}

package com.zalvarex.crownmasters.notificationservice;

public class Query
{
	// Table Create Query
	public static final String CREATE_NOTIFICATION_TABLE = "create table if not exists projectg_notification (notification_id bigint(20) not null, notification_title varchar(30) not null, notification_contents varchar(255) not null, notification_time bigint(20) not null)";

	// Table Drop Query
	public static final String DELETE_NOTIFICATION_TABLE = "drop table if exists projectg_notification";

	// Notification Info Insert Query
	public static final String INSERT_NOTIFICATION_INFO = "insert into projectg_notification(notification_id, notification_title, notification_contents, notification_time) values(?, ?, ?, ?)";

	// Notification Info Delete Query
	public static final String DELETE_NOTIFICATION_INFO = "delete from projectg_notification where notification_id = ?";

	// Notification Info Update Query
	public static final String UPDATE_NOTIFICATION_INFO = "update projectg_notification set notification_title = ?, notification_contents = ?, notification_time = ? where notification_id = ?";

	// Notification Info Get Query
	public static final String GET_NOTIFICATION_INFO = "select * from projectg_notification where notification_id = ?";

	// Notification Info List Read Query
	public static final String GET_NOTIFICATION_LIST = "select * from projectg_notification";

}

/*
 * Manages the SQLite file devices.db with four tables: devices, list items, an older list-item
 * layout without the groupid column, and search results. The framework calls onCreate on first
 * open and onUpgrade when VERSION rises; the upgrade drops and recreates all four tables, so
 * stored rows are lost. The static clear methods each open their own helper, reset one or more
 * tables, then close the database and helper. Table schemas are built from the nested column
 * interfaces, so editing a constant renames the column on the next table creation.
 */
package com.dallalix.platform2mcPad.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dallalix.platform2mcPad.utils.LogEx;

public class DeviceDatabaseHelper extends SQLiteOpenHelper {
	
	private static final String TAG = "[IPhoenix][DeviceDatabaseHelper]";
	
	static final String DATABASE_NAME = "devices.db";
	/**
	 * Raising this value makes onUpgrade drop and rebuild every table on the next open.
	 */
	private static final int VERSION = 5;
	
	static final String XDEVICE_TABLE_NAME = "platform_xdevice";
	static final String LIST_ITEM_TABLE_NAME = "platform_list_item";
	//原来的缺少groupid字段
	static final String LIST_ITEM_TABLE_NAME_OLD = "platform_list_item_old";
	
	static final String DEVICE_SEARCH_TABLE_NAME = "platform_search_device";
	
	public static final int DEVICE_TYPE_UNKOWN = 0;
	public static final int DEVICE_TYPE_FOLDER = 1;
	public static final int DEVICE_TYPE_IPC = 2;
	
    
    private Context mContext;
    
	/**
	 * The database file is not opened here; getWritableDatabase opens it and runs onCreate or
	 * onUpgrade as needed.
	 */
	public DeviceDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		mContext = context;
	}
	
	/**
	 * Takes an open database owned by the caller and leaves it open. After the DELETE, the table's
	 * AUTOINCREMENT counter is set back to 0, so if rows 1 to 10 were removed the next insert gets
	 * _id 1 rather than 11.
	 */
	public void clearFeedTable(String tableName, SQLiteDatabase db) {
		String sql = "DELETE FROM " + tableName + ";";
		db.execSQL(sql);
		revertSeq(tableName, db);
	}
	
	private void revertSeq(String tableName, SQLiteDatabase db) {
		// sqlite_sequence keeps one row per AUTOINCREMENT table that has received an insert; for a
		// table that never had one, no row matches and nothing changes.
		String sql = "update sqlite_sequence set seq=0 where name=?";
		db.execSQL(sql, new Object[] { tableName });
	}
	
    public static void clearDeviceTable(Context context) {
		LogEx.d(LogEx.LOGUI, TAG, "Enter clearDeviceTable()");
    	DeviceDatabaseHelper databaseHelper = new DeviceDatabaseHelper(context);
		// getWritableDatabase may itself run onCreate or onUpgrade before the drops below.
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		if (null != db) {
			// Dropping and recreating, rather than deleting rows, also resets the schema of these
			// three tables; the old list-item table is left alone.
			String sql = "DROP TABLE IF EXISTS " + XDEVICE_TABLE_NAME + ";";
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + LIST_ITEM_TABLE_NAME + ";";
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + DEVICE_SEARCH_TABLE_NAME + ";";
			db.execSQL(sql);
			// Recreated at once so later queries on these tables find them.
			createXDeviceTable(db);
			createListItemTable(db);
			createDeviceSearchTable(db);
			db.close();
			databaseHelper.close();
		}
	}
    
    /**
     * Resets only the old list-item table, the same way clearDeviceTable resets the other three.
     */
    public static void clearPlayListData(Context context) {
    	DeviceDatabaseHelper databaseHelper = new DeviceDatabaseHelper(context);
    	SQLiteDatabase db = databaseHelper.getWritableDatabase();
    	if (null != db) {
    		String sql = "DROP TABLE IF EXISTS " + LIST_ITEM_TABLE_NAME_OLD + ";";
    		db.execSQL(sql);
    		createListItemOldTable(db);
    		db.close();
    		databaseHelper.close();
    	}
    }

    public static void clearSearchData(Context context) {
    	DeviceDatabaseHelper databaseHelper = new DeviceDatabaseHelper(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		if (null != db) {
			// Unlike clearFeedTable this keeps the AUTOINCREMENT counter, so new rows continue
			// numbering after the highest _id ever used.
			String sql = "DELETE FROM " + DEVICE_SEARCH_TABLE_NAME + ";";
	    	db.execSQL(sql);
	    	db.close();
	    	databaseHelper.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when devices.db does not yet exist; it creates all four tables, including the
		// old list-item one.
		createXDeviceTable(db);
		createListItemTable(db);
		createListItemOldTable(db);
		createDeviceSearchTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The framework calls onUpgrade only when the stored version is lower than VERSION, so
		// this check holds whenever it runs.
		if (newVersion > oldVersion) {
			// No data is migrated: every table is dropped, then recreated empty with the current
			// schema.
			String sql = "DROP TABLE IF EXISTS " + XDEVICE_TABLE_NAME + ";";
			db.execSQL(sql);
			sql = "DROP TABLE IF EXISTS " + LIST_ITEM_TABLE_NAME + ";";
			db.execSQL(sql);
			
			sql = "DROP TABLE IF EXISTS " + DEVICE_SEARCH_TABLE_NAME + ";";
			db.execSQL(sql);
			
			sql = "DROP TABLE IF EXISTS " + LIST_ITEM_TABLE_NAME_OLD + ";";
			db.execSQL(sql);
			
			
			createXDeviceTable(db);
			createListItemTable(db);
			createListItemOldTable(db);
			createDeviceSearchTable(db);
		}
	}
	
	private static void createXDeviceTable (SQLiteDatabase db) {
		// IF NOT EXISTS makes each create method a no-op on an existing table, so it never clears
		// data or alters a column list.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + XDEVICE_TABLE_NAME + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ XDeviceColumns.PARENT + " TEXT, "
				+ XDeviceColumns.BODY + " BLOB, "
				+ XDeviceColumns.NAME + " TEXT" + ");");
	}
	
	//在这里增加GroupId字段
	private static void createListItemTable (SQLiteDatabase db) {
		// Differs from the old layout by the groupid and enable columns, and by index_of_device
		// being INTEGER rather than TEXT.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + LIST_ITEM_TABLE_NAME + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ListItemColumns.PARENT + " TEXT, "
				+ ListItemColumns.GROUPID + " TEXT, "
				+ ListItemColumns.TYPE + " INTEGER, "
				+ ListItemColumns.BODY + " BLOB, "
				+ ListItemColumns.DEVICEID + " TEXT, "
				+ ListItemColumns.DOMAINID + " TEXT, "
				+ ListItemColumns.VSTYPE + " INTEGER, "
				+ ListItemColumns.SELECTED + " INTEGER, "
				+ ListItemColumns.STATUS + " INTEGER, "
				+ ListItemColumns.NAME + " TEXT, "
				+ ListItemColumns.ENABLE + " INTEGER, "
				+ ListItemColumns.INDEX + " INTEGER, "
				+ ListItemColumns.CHANNEL + " INTEGER"
				+ ");");
	}
	
	private static void createListItemOldTable (SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + LIST_ITEM_TABLE_NAME_OLD + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ListItemColumnsOld.PARENT + " TEXT, "
				+ ListItemColumnsOld.TYPE + " INTEGER, "
				+ ListItemColumnsOld.BODY + " BLOB, "
				+ ListItemColumnsOld.DEVICEID + " TEXT, "
				+ ListItemColumnsOld.DOMAINID + " TEXT, "
				+ ListItemColumnsOld.VSTYPE + " INTEGER, "
				+ ListItemColumnsOld.SELECTED + " INTEGER, "
				+ ListItemColumnsOld.STATUS + " INTEGER, "
				+ ListItemColumnsOld.NAME + " TEXT, "
				+ ListItemColumnsOld.INDEX + " TEXT, "
				+ ListItemColumnsOld.CHANNEL + " INTEGER"
				+ ");");
	}
	
	//在这里添加groupdid字段
	private static void createDeviceSearchTable(SQLiteDatabase db) {
		// Adds a directory column not found in the list-item tables; columns follow
		// DeviceSearchColumns.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DEVICE_SEARCH_TABLE_NAME + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DeviceSearchColumns.PARENT + " TEXT, "
				+ DeviceSearchColumns.TYPE + " INTEGER, "
				+ DeviceSearchColumns.SELECTED + " INTEGER, "
				+ DeviceSearchColumns.GROUPID + " TEXT, "
				+ DeviceSearchColumns.DIRECTORY + " TEXT, "
				+ DeviceSearchColumns.STATUS + " INTEGER, "
				+ DeviceSearchColumns.DEVICEID + " TEXT, "
				+ DeviceSearchColumns.VSTYPE + " INTEGER, "
				+ DeviceSearchColumns.BODY + " BLOB, "
				+ DeviceSearchColumns.ENABLE + " INTEGER, "
				+ DeviceSearchColumns.CHANNEL + " INTEGER, "
				+ DeviceSearchColumns.INDEX + " INTEGER, "
				+ DeviceSearchColumns.NAME + " TEXT" + ");");
	}

	/**
	 * BaseColumns supplies _ID, whose value "_id" matches the primary key each create method
	 * declares.
	 */
	public static interface XDeviceColumns extends BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://com.dallalix.platform2mcPad/xdevice");
		public static final String PARENT = "parent"; //父节点
		public static final String BODY = "body"; //八类资源中的序列化body部分
		public static final String NAME = "name"; //设备的名称 
	}
	
	//在List对象中添加了groupid字段
	public static interface ListItemColumns extends BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://com.dallalix.platform2mcPad/list_item");
		//父Item的_id
		public static final String PARENT = "parent";
		
		//单位的ID
		public static final String DOMAINID = "domainid";
		//父Item的Group ID
		public static final String GROUPID = "groupid";
		//保存xDeviceID或者IUserID
		public static final String DEVICEID = "deviceid";
		public static final String TYPE = "type";
		//整个Item对应的数据(xDevice和User叶子节点，以及域List)
		public static final String BODY = "body";		
		public static final String STATUS = "status";
		public static final String NAME = "name";
		public static final String VSTYPE = "vstype";
		public static final String SELECTED = "selected";
		public static final String ENABLE = "enable";
		//xdeviceitem的索引
		public static final String INDEX = "index_of_device";
		public static final String CHANNEL = "channel";
		
		//新增的几个字段
		//1.VST是这个xdevice的类型
		//2.当前呈现哪个channel
		//3.当前呈现存储的xdeviceitem的索引
		
		//xdeviceitem需要保存到数据库的值有：
		//status，enable,type(vst)，body(一个序列化的资源对象)，vsttype,selected,namke
		//需要最初更新的有name
	}
	

	/**
	 * Column names for the older list-item table; they match ListItemColumns apart from lacking
	 * GROUPID and ENABLE.
	 */
	public static interface ListItemColumnsOld extends BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://com.dallalix.platform2mcPad/list_item_old");
		//父Item的_id
		public static final String PARENT = "parent";
		
		//单位的ID
		public static final String DOMAINID = "domainid";
		//保存xDeviceID或者IUserID
		public static final String DEVICEID = "deviceid";
		public static final String TYPE = "type";
		//整个Item对应的数据(xDevice和User叶子节点，以及域List)
		public static final String BODY = "body";		
		public static final String STATUS = "status";
		public static final String NAME = "name";
		public static final String VSTYPE = "vstype";

		public static final String SELECTED = "selected";
		//xdeviceitem currentChannel related
		
		public static final String INDEX = "index_of_device";
		public static final String CHANNEL = "channel";
		
		//新增的几个字段
		//1.VST是这个xdevice的类型
		//2.当前呈现哪个channel
		//3.当前呈现存储的xdeviceitem的索引
		
		//xdeviceitem需要保存到数据库的值有：
		//status，enable,type(vst)，body(一个序列化的资源对象)，vsttype,selected,namke
		//需要最初更新的有name
	}
	
	//在TreeList对应的数据库中增加了groupid字段
	public static interface DeviceSearchColumns extends BaseColumns {
		public static final Uri CONTENT_URI = Uri.parse("content://com.dallalix.platform2mcPad/xsearch");
		public static final String PARENT = "parent"; //父节点
		public static final String TYPE = "type";
		
		//VIRTUAL LISTITEM SELECTED PROPERTY
		public static final String SELECTED = "selected"; //选中状态
		public static final String GROUPID = "groupid"; //XDevice的GroupId
		public static final String DIRECTORY = "directory"; //最近访问   0 或 1
		public static final String STATUS = "status"; //上下线       0 或 1
		public static final String BODY = "body"; //序列化的body部分
		public static final String DEVICEID = "deviceid"; //设备的id 
		public static final String VSTYPE = "vstype"; //设备类型
		public static final String NAME = "name"; //设备的名称
		public static final String ENABLE = "enable";

		public static final String CHANNEL = "channel";
		public static final String INDEX = "index_of_device";
	}
	
}

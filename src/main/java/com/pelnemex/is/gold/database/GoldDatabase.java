/*
 * Wraps one writable SQLite connection, opened in the constructor, over the user, ad and mission
 * tables. Writes take ContentValues from the data classes, and reads go through query, which wraps
 * the cursor in an InfoCursor whose readers turn rows into AdsInfo, MissionInfo or UserInfo
 * objects. The user table is used as a single row: readUserInfo and getUserDataFromDB look only at
 * the first row, while both updateData methods change every row. An update on an empty table does
 * nothing, so insertData must add the user row first.
 */
package com.pelnemex.is.gold.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.data.MissionInfo;
import com.pelnemex.is.gold.data.UserInfo;
import com.pelnemex.is.gold.log.Logger;

import java.util.List;

public class GoldDatabase {
	public static final String TAG = GoldDatabase.class.getCanonicalName();
	public static final String DB_NAME = "tis.db";
	public static final int DB_VERSION = 1;
	/**
	 * resetDB clears the tables in this list; a table created in DatabaseHelper but left out here
	 * would keep its rows.
	 */
	public static final String[] DB_TABLE_LIST = {"TIG_DbTable", "AD_INFO_TABLE", "MISSION_INFO"};
	
	
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;

    /**
     * The database is opened, and created on first use, right here, so the constructor does disk
     * work and must run with a usable Context.
     */
    public GoldDatabase(Context c){
    	context = c;
        dbHelper = new DatabaseHelper(context, DB_NAME, null, DB_VERSION);
        database = dbHelper.getWritableDatabase();
    }
    
    /**
     * A null where clause removes every row; the table itself remains.
     */
    public void deleteAllRows(String table){
    	database.delete(table, null, null);
    }
    
    /**
     * queryNumEntries returns a long, which is narrowed to int here.
     */
    public int getAdsInfoRowCount(){
    	return (int) DatabaseUtils.queryNumEntries(database, "AD_INFO_TABLE");
    }
    
    public int getMissionInfoRowCount(){
    	return (int) DatabaseUtils.queryNumEntries(database, "MISSION_INFO");
    }
    
    /**
     * Reads one column of the first user row by its column name; an unknown name or an empty table
     * returns the empty string.
     */
    public String getUserDataFromDB(String table, String field){
		// If the table is empty, getUserInfo returns null and the empty string is returned.
		InfoCursor infoCursor = query(table, null, null);
		UserInfo userInfo = infoCursor.getUserInfo();
		infoCursor.close();
		String data = "";
		if(userInfo == null){
			return data;
		}
		if(field.equals("phone")){
			data = userInfo.getPhone();
		} else if(field.equals("android_id")){
			data = userInfo.getAndroidId();
		} else if(field.equals("app_version")){
			data = userInfo.getAppVersion();
		} else if(field.equals("app_version_code")){
			data = userInfo.getAppVersionCode();
		} else if(field.equals("device_model")){
			data = userInfo.getDeviceModel();
		} else if(field.equals("os_version")){
			data = userInfo.getOsVersion();
		} else if(field.equals("os_API_level")){
			data = userInfo.getOsAPILevel();
		} else if(field.equals("gmail")){
			data = userInfo.getGmail();
		} else if(field.equals("fcm_token_id")){
			data = userInfo.getFcmToken();
		} else if(field.equals("ADId")){
			data = userInfo.getAdid();
		} else if(field.equals("package_name")){
			data = userInfo.getPackageName();
		} else if(field.equals("user_id")){
			data = userInfo.getUserId();
		} else if(field.equals("use_lockscreen")){
			data = userInfo.getUserLockScreen();
		} else if(field.equals("gold")){
			data = userInfo.getGold();
        } else if(field.equals("friend_num")){
            data = userInfo.getFriendNum();
        } else if(field.equals("last_update_version")){
            data = userInfo.getLastAppVersion();
        } else if(field.equals("force_update")){
            data = userInfo.getForceUpdate();
        } else if(field.equals("force_update_version")){
            data = userInfo.getForceUpdateVersion();
        }
		// A matching column whose stored value is NULL returns null, not the empty string.
		return data;
	}
    
    public int getUserInfoRowCount(){
    	return (int) DatabaseUtils.queryNumEntries(database, "TIG_DbTable");	
    }

	/**
	 * The row id that insert returns, -1 on failure, is discarded, so a failed insert goes
	 * unnoticed here.
	 */
	public void insertData(AdsInfo adInfo) {
		database.insert("AD_INFO_TABLE", null, adInfo.getContentValues());
	}
	
	public void insertData(MissionInfo missionInfo) {
		database.insert("MISSION_INFO", null, missionInfo.getContentValues());
	}
	
	/**
	 * Each call adds a new row; a second user row is never read, because readUserInfo takes only
	 * the first.
	 */
	public void insertData(UserInfo user) {
		database.insert("TIG_DbTable", null, user.getContentValues());
	}
	
    /**
     * The caller owns the returned cursor; the InfoCursor readers close it only when at least one
     * row was read, so the readers below close it themselves as well.
     */
    public InfoCursor query(String table, String[] columns, String whereClause) {
       	Cursor wrapped = database.query(table, columns, whereClause, null, null, null, null);
    	return new InfoCursor(wrapped);
    }
    
	/**
	 * Returns null, not an empty list, when the table has no rows, so callers must check for null.
	 */
	public List<AdsInfo> readAdsInfoAll() {
    	InfoCursor infoCursor = query("AD_INFO_TABLE", null, null);
    	List<AdsInfo> adsInfo = infoCursor.getAdsInfoAll();
    	infoCursor.close();
    	return adsInfo;
    }
	
	public List<MissionInfo> readMissionsInfo() {
    	InfoCursor infoCursor = query("MISSION_INFO", null, null);
    	List<MissionInfo> missionInfo = infoCursor.getMissionsInfoAll();
    	infoCursor.close();
    	return missionInfo;
    }
	
	/**
	 * Returns null when the user table is empty.
	 */
	public UserInfo readUserInfo() {
    	InfoCursor infoCursor = query("TIG_DbTable", null, null);
    	UserInfo userInfo = infoCursor.getUserInfo();
    	infoCursor.close();
    	return userInfo;
    }
	
	
	/**
	 * Only the rows are deleted; the tables stay, so later inserts work without recreating them.
	 */
	public void resetDB(){
		for (String table : DB_TABLE_LIST){
			database.delete(table, null, null);
		}
		Logger.d(TAG, "resetDB()");
	}
	
	/**
	 * A null where clause updates every row. If no row exists yet, nothing is written.
	 */
	public void updateData(UserInfo user) {
		database.update("TIG_DbTable", user.getContentValues(), null, null);
	}
	
	/**
	 * Sets one column of the user table; for example ("gold", "120") sets gold to "120" on every
	 * row.
	 */
	public void updateData(String column, String data) {
		ContentValues cv = new ContentValues();
		cv.put(column, data);
        database.update("TIG_DbTable", cv, null, null);
	}
}

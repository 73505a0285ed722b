/*
 * Creates the app's three SQLite tables the first time the database file is made. onCreate runs
 * only for a new file, and onUpgrade is empty, so raising the version number changes no existing
 * table.
 */
package com.pelnemex.is.gold.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	      
    public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		// The factory argument is ignored and null is passed on, so queries use the default cursor
		// type.
		super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
    	// Columns are declared without types, so SQLite keeps whatever value is given. These names
    	// must match the ContentValues keys written by GoldDatabase and the names InfoCursor
    	// reads, or a lookup by name finds no column.
    	db.execSQL("create table TIG_DbTable(phone, android_id, app_version, app_version_code, device_model, os_version, os_API_level, gmail, fcm_token_id, ADId, package_name, user_id, use_lockscreen, gold, friend_num, last_update_version, force_update, force_update_version)");
    	
    	db.execSQL("create table AD_INFO_TABLE(idx, type, position, gold_icon, due_date, ad_name, description, toast_msg, url_link, image_link)");
    	
    	db.execSQL("create table MISSION_INFO(idx, name, duplicate, limited, priority, due_date, description, gold, toast_msg, url_link, image_link)");
       
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
 }

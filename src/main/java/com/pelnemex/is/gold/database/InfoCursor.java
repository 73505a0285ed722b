/*
 * Wraps a query cursor and turns its rows into data objects by reading each column by name.
 * getAdsInfoAll and getMissionsInfoAll build one object per row, and getUserInfo builds one from
 * the first row only. On an empty cursor, each returns null and leaves the cursor open. When at
 * least one row was read, each closes the cursor itself before returning, so GoldDatabase closes
 * it again in every case.
 */
package com.pelnemex.is.gold.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.data.MissionInfo;
import com.pelnemex.is.gold.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class InfoCursor extends CursorWrapper {
    public InfoCursor(Cursor cursor) {
        super(cursor);
    }

    public List<AdsInfo> getAdsInfoAll() {
        // With no rows, isAfterLast is already true, so this returns null before any row is read
        // and without closing the cursor.
        if (isAfterLast()) {
            return null;
        }

        List<AdsInfo> adsInfoAll = new ArrayList<>();
		// moveToFirst fails only when there are no rows, so the null below is reached only in the
		// same empty case as the check above.
		if (moveToFirst()){
			while (!isAfterLast()) {
	        	// One object per row, in cursor order: a three-row result gives a three-element
	        	// list. Every column index is looked up again for each row.
	        	AdsInfo adInfo = new AdsInfo();
	        	adInfo.setIndex(getString(getColumnIndex("idx")));
	        	adInfo.setType(getString(getColumnIndex("type")));
	        	adInfo.setPosition(getString(getColumnIndex("position")));
	        	adInfo.setGoldIcon(getString(getColumnIndex("gold_icon")));
	        	adInfo.setExpireTime(getString(getColumnIndex("due_date")));
	        	adInfo.setAdName(getString(getColumnIndex("ad_name")));
	        	adInfo.setAdDescription(getString(getColumnIndex("description")));
	        	adInfo.setToastMsg(getString(getColumnIndex("toast_msg")));
	        	adInfo.setLink(getString(getColumnIndex("url_link")));
	        	adInfo.setImageURL(getString(getColumnIndex("image_link")));
	        	adsInfoAll.add(adInfo);
	            moveToNext();
			}
	        // The cursor is closed once all rows have been read, so it cannot be read again after
	        // this returns.
	        close();
	        return adsInfoAll;
		}
        return null;
    }
    
    public List<MissionInfo> getMissionsInfoAll() {
        // The empty case returns null here too, with the cursor still open.
        if (isAfterLast()) {
            return null;
        }

        List<MissionInfo> missionInfoAll = new ArrayList<>();
		if (moveToFirst()){
			while (!isAfterLast()) {
				// Columns are read by name, so their order here need not match the table's
				// declared order; priority is read after due_date without effect.
				MissionInfo missionInfo = new MissionInfo();
				missionInfo.setIndex(getString(getColumnIndex("idx")));
				missionInfo.setName(getString(getColumnIndex("name")));
				missionInfo.setDuplication(getString(getColumnIndex("duplicate")));
				missionInfo.setLimit(getString(getColumnIndex("limited")));
				missionInfo.setExpireTime(getString(getColumnIndex("due_date")));
				missionInfo.setPriority(getString(getColumnIndex("priority")));
				missionInfo.setDescription(getString(getColumnIndex("description")));
				missionInfo.setGold(getString(getColumnIndex("gold")));
				missionInfo.setToastMsg(getString(getColumnIndex("toast_msg")));
				missionInfo.setLink(getString(getColumnIndex("url_link")));
				missionInfo.setImageURL(getString(getColumnIndex("image_link")));
				missionInfoAll.add(missionInfo);
	        	moveToNext();
			}
	        // Closes the cursor after the last row has been read.
	        close();
	        return missionInfoAll;
		}
        return null;
    }
    
    public UserInfo getUserInfo() {
        // If there isn't a table or if it is end
    	if (isAfterLast())
            return null;

		// Stays null if moveToFirst fails, so an empty result gives null.
		UserInfo userInfo = null;
		if (moveToFirst()){
	    	// Only the first row is read; any later rows are ignored.
	    	userInfo = new UserInfo();
	        userInfo.setPhone(getString(getColumnIndex("phone")));
	        userInfo.setAndroidId(getString(getColumnIndex("android_id")));
	        userInfo.setAppVersion(getString(getColumnIndex("app_version")));
	        userInfo.setAppVersionCode(getString(getColumnIndex("app_version_code")));
	        userInfo.setDeviceModel(getString(getColumnIndex("device_model")));
	        userInfo.setOsVersion(getString(getColumnIndex("os_version")));
	        userInfo.setOsAPILevel(getString(getColumnIndex("os_API_level")));
	        userInfo.setGmail(getString(getColumnIndex("gmail")));
	        userInfo.setFcmToken(getString(getColumnIndex("fcm_token_id")));
	        userInfo.setAdid(getString(getColumnIndex("ADId")));
	        userInfo.setPackageName(getString(getColumnIndex("package_name")));
	        userInfo.setUserId(getString(getColumnIndex("user_id")));
	        userInfo.setUserLockScreen(getString(getColumnIndex("use_lockscreen")));
	        userInfo.setGold(getString(getColumnIndex("gold")));
            userInfo.setFriendNum(getString(getColumnIndex("friend_num")));
            userInfo.setLastAppVersion(getString(getColumnIndex("last_update_version")));
            userInfo.setForceUpdate(getString(getColumnIndex("force_update")));
            userInfo.setForceUpdateVersion(getString(getColumnIndex("force_update_version")));
	        // Closed only on this path; the empty case returns without closing.
	        close();
		}
		return userInfo;
	}
}

/*
 * A plain record of ten string fields plus an int type flag, filled through setters and read
 * through getters. getContentValues turns the ten strings into one row for AD_INFO_TABLE, which
 * GoldDatabase.insertData writes, and InfoCursor.getAdsInfoAll rebuilds instances from those same
 * columns. The int type is not part of that row, so an instance read back from the database always
 * has DEFAULT.
 */
package com.pelnemex.is.gold.data;

import android.content.ContentValues;

public class AdsInfo {
    /**
     * Values meant for mAdType; a new instance starts at DEFAULT (0) until setAdType changes it.
     */
    public static final int DEFAULT = 0;
    public static final int ADMOB = 1;
    private int mAdType = DEFAULT;
    private String mIndex;
    private String mType;
    private String mPosition;
    private String mGoldIcon;
    private String mExpireTime;
    private String mAdName;
    private String mAdDescription;
    private String mToastMsg;
    private String mLink;
    private String mImageURL;

    public String getAdDescription() {
        return mAdDescription;
    }

	public String getAdName() {
        return mAdName;
    }

    public int getAdType() {
        return mAdType;
    }

    /**
     * Each key must equal a column name that DatabaseHelper creates for AD_INFO_TABLE and that
     * InfoCursor reads back. Expire time goes to due_date, link to url_link and image URL to
     * image_link. A field that was never set is put as null, so it is stored as SQL NULL.
     */
    public ContentValues getContentValues(){
		ContentValues cv = new ContentValues();
		cv.put("idx", mIndex);
		cv.put("type", mType);
		cv.put("position", mPosition);
		cv.put("gold_icon", mGoldIcon);
		cv.put("due_date", mExpireTime);
		cv.put("ad_name", mAdName);
		cv.put("description", mAdDescription);
		cv.put("toast_msg", mToastMsg);
		cv.put("url_link", mLink);
		cv.put("image_link", mImageURL);
		return cv;
	}

	public String getExpireTime() {
        return mExpireTime;
    }

	public String getGoldIcon() {
        return mGoldIcon;
    }

	public String getImageURL() {
        return mImageURL;
    }

	public String getIndex() {
        return mIndex;
    }

	public String getLink() {
        return mLink;
    }

    public String getPosition() {
        return mPosition;
    }

	public String getToastMsg() {
        return mToastMsg;
    }

	public String getType() {
        return mType;
    }

    public void setAdDescription(String adDescription) {
        mAdDescription = adDescription;
    }

	public void setAdName(String adName) {
        mAdName = adName;
    }

    public void setAdType(int adType) {
        mAdType = adType;
    }

    public void setExpireTime(String expireTime) {
        mExpireTime = expireTime;
    }

    public void setGoldIcon(String goldIcon) {
        mGoldIcon = goldIcon;
    }

    public void setImageURL(String imageURL) {
        mImageURL = imageURL;
    }

    public void setIndex(String index) {
        mIndex = index;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setPosition(String position) {
        mPosition = position;
    }

    public void setToastMsg(String toastMsg) {
        mToastMsg = toastMsg;
    }

    public void setType(String type) {
        mType = type;
    }
}

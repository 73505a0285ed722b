/*
 * A plain record of eleven string fields for one mission row. getContentValues writes them as a
 * MISSION_INFO row for GoldDatabase.insertData, and InfoCursor.getMissionsInfoAll fills new
 * instances back from the same columns. There is no validation, so any value, null included,
 * passes straight through to the table.
 */
package com.pelnemex.is.gold.data;

import android.content.ContentValues;

public class MissionInfo {
    private String mIndex;
    private String mName;
    private String mDuplication;
    private String mLimit;
    private String mPriority;
    private String mExpireTime;
    private String mDescription;
    private String mGold;
    private String mToastMsg;
    private String mLink;
    private String mImageURL;

    /**
     * Keys must match the MISSION_INFO columns that DatabaseHelper creates and InfoCursor reads.
     * Duplication goes to duplicate, limit to limited, expire time to due_date, link to url_link
     * and image URL to image_link; fields never set are stored as SQL NULL.
     */
    public ContentValues getContentValues(){
		ContentValues cv = new ContentValues();
		cv.put("idx", mIndex);
		cv.put("name", mName);
		cv.put("duplicate", mDuplication);
		cv.put("limited", mLimit);
		cv.put("priority", mPriority);
		cv.put("due_date", mExpireTime);
		cv.put("description", mDescription);
		cv.put("gold", mGold);
		cv.put("toast_msg", mToastMsg);
		cv.put("url_link", mLink);
		cv.put("image_link", mImageURL);
		return cv;
	}

    public String getDescription() {
        return mDescription;
    }

	public String getDuplication() {
        return mDuplication;
    }

	public String getExpireTime() {
        return mExpireTime;
    }

    public String getGold() {
        return mGold;
    }

	public String getImageURL() {
        return mImageURL;
    }

	public String getIndex() {
        return mIndex;
    }

	public String getLimit() {
        return mLimit;
    }

	public String getLink() {
        return mLink;
    }

    public String getName() {
        return mName;
    }

	public String getPriority() {
        return mPriority;
    }

	public String getToastMsg() {
        return mToastMsg;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

	public void setDuplication(String duplication) {
        mDuplication = duplication;
    }

	public void setExpireTime(String expireTime) {
        mExpireTime = expireTime;
    }

	public void setGold(String gold) {
        mGold = gold;
    }

	public void setImageURL(String imageURL) {
        mImageURL = imageURL;
    }

	public void setIndex(String index) {
        mIndex = index;
    }

	public void setLimit(String limit) {
        mLimit = limit;
    }

    public void setLink(String link) {
        mLink = link;
    }

	public void setName(String name) {
        mName = name ;
    }

	public void setPriority(String priority) {
        mPriority = priority;
    }

    public void setToastMsg(String toastMsg) {
        mToastMsg = toastMsg;
    }
}

/*
 * Holds the app's view of the current user: device and app details, server-issued ids and tokens,
 * gold and friend counts, update flags and posting settings. getContentValues copies a fixed set
 * of these fields into an Android ContentValues row. getGold and getUserLockScreen consult shared
 * preferences through AppUtils instead of only returning their field. The other members are plain
 * getters and setters with no validation, so callers decide which fields are filled and when.
 */
package com.pelnemex.is.gold.data;

import android.content.ContentValues;

import com.pelnemex.is.gold.b.AppUtils;

public class UserInfo {
    private String mPhone;
    private String mAndroidId;
    private String mAppVersion;
    private String mAppVersionCode;
    private String mDeviceModel;
    private String mOsVersion;
    private String mOsAPILevel;
    private String mGmail;
    private String mFcmToken;
    private String mAdid;
    private String mUserId;
    private String mToken;
    private String mPersonalUrl;
    private String mKasMsg;
    private String mForceUpdateVersion;
    private String mLastAppVersion;
    private String mUserLockScreen;
    private String mGold;
    private String mFriendNum;
    private String mForceUpdate;
    private String mPackageName;
    private String mReferrerId;
    private String mInviteGold;
    /**
     * The posting flags default to true and the first-use flag to false until a setter changes
     * them.
     */
    private boolean mIsShowPostingView = true;
    private boolean mIsPosting = true;
    /**
     * Zero until setPostDeleteDelay is called; no unit is fixed by this class.
     */
    private long mPostDeleteDelay = 0;
    private boolean mIsFirstUsing = false;
    private String mLastMissionTime;

    public String getAdid() {
        return mAdid;
    }

    public String getAndroidId() {
        return mAndroidId;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getAppVersionCode() {
        return mAppVersionCode;
    }

    /**
     * Copies 18 fields under the column names shown. The token, personal URL, kas message,
     * referrer, invite gold, last mission time, boolean flags and delete delay are left out.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("phone", mPhone);
        values.put("android_id", mAndroidId);
        values.put("app_version", mAppVersion);
        values.put("app_version_code", mAppVersionCode);
        values.put("device_model", mDeviceModel);
        values.put("os_version", mOsVersion);
        values.put("os_API_level", mOsAPILevel);
        values.put("gmail", mGmail);
        values.put("fcm_token_id", mFcmToken);
        values.put("ADId", mAdid);
        values.put("package_name", mPackageName);
        values.put("user_id", mUserId);
        // Reads the field directly rather than through getUserLockScreen, so this value is null
        // unless that getter or setUserLockScreen has run before.
        values.put("use_lockscreen", mUserLockScreen);
        // Stores the raw gold string, not the mission-adjusted amount that getGold returns.
        values.put("gold", mGold);
        values.put("friend_num", mFriendNum);
        values.put("last_update_version", mLastAppVersion);
        values.put("force_update", mForceUpdate);
        values.put("force_update_version", mForceUpdateVersion);

        return values;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getFcmToken() {
        return mFcmToken;
    }

    public String getForceUpdate() {
        return mForceUpdate;
    }

    public String getForceUpdateVersion() {
        return mForceUpdateVersion;
    }

    public String getFriendNum() {
        return mFriendNum;
    }

    public String getGmail() {
        return mGmail;
    }

    /**
     * Returns the stored gold minus any mission gold still inside its hold window, and resets the
     * mission count once that window has passed.
     */
    public String getGold() {

        // Converted to seconds to match the stored mission start time.
        long currentTimeSec = System.currentTimeMillis() / 1000;
        // Both values come from shared preferences. When either is 0 or less, neither branch below
        // runs and mGold is returned unchanged.
        long missionStartTime = AppUtils.getSharedPrefLong("mission_time");
        int missionGold = AppUtils.getSharedPrefInt("mission_gold");

        // Mission gold is held back for three hours (10800 seconds) after the mission starts
        if (missionGold > 0 && missionStartTime > 0 && currentTimeSec < (missionStartTime + 10800L)) {
            // For example, with mission_time 1000, mission_gold 50, mGold "300" and now 5000, the
            // check 5000 < 11800 holds, so "250" is returned. mGold must hold an integer string
            // here, or parseInt throws NumberFormatException.
            return String.valueOf(Integer.parseInt(mGold) - missionGold);
        }
        else if (missionGold > 0 && missionStartTime > 0 && currentTimeSec >= (missionStartTime + 10800L)) {
            // Once the window has passed (for example now 12000 in the case above), the mission
            // count is reset and this call returns mGold unchanged.
            AppUtils.resetMissionCount();
        }

        return mGold;
    }

    public String getInviteGold() {
        return mInviteGold;
    }

    public String getKasMsg() {
        return mKasMsg;
    }

    public String getLastAppVersion() {
        return mLastAppVersion;
    }

    public String getLastMissionTime() {
        return mLastMissionTime;
    }

    public String getOsAPILevel() {
        return mOsAPILevel;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPersonalUrl() {
        return mPersonalUrl;
    }

    public String getPhone() {
        return mPhone;
    }

    public long getPostDeleteDelay() {
        return mPostDeleteDelay;
    }

    public String getReferrerId() {
        return mReferrerId;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Fills the field lazily from the use_lock_screen_setting preference (default true) as "Y" or
     * "N", then keeps returning that cached value. Later preference changes are not seen until
     * setUserLockScreen replaces it.
     */
    public String getUserLockScreen() {
        if (mUserLockScreen == null) {
            if (AppUtils.getSharedPrefBoolean("use_lock_screen_setting", true))
                mUserLockScreen = "Y";
            else
                mUserLockScreen = "N";
        }

        return mUserLockScreen;
    }

    public boolean isFirstUsing() {
        return mIsFirstUsing;
    }

    public boolean isPosting() {
        return mIsPosting;
    }

    public boolean isShowPostingView() {
        return mIsShowPostingView;
    }

    public void setAdid(String adid) {
        mAdid = adid;
    }

    public void setAndroidId(String androidId) {
        mAndroidId = androidId;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public void setAppVersionCode(String appVersionCode) {
        mAppVersionCode = appVersionCode;
    }

    public void setDeviceModel(String mDeviceModel) {
        this.mDeviceModel = mDeviceModel;
    }

    public void setFcmToken(String fcmToken) {
        mFcmToken = fcmToken;
    }

    public void setFirstUsing(boolean firstUsing) {
        this.mIsFirstUsing = firstUsing;
    }

    public void setForceUpdate(String mForceUpdate) {
        this.mForceUpdate = mForceUpdate;
    }

    public void setForceUpdateVersion(String mForceUpdateVersion) {
        this.mForceUpdateVersion = mForceUpdateVersion;
    }

    public void setFriendNum(String mFriendNum) {
        this.mFriendNum = mFriendNum;
    }

    public void setGmail(String gmail) {
        mGmail = gmail;
    }

    /**
     * Should hold an integer string whenever mission gold is pending, since getGold parses it in
     * that case.
     */
    public void setGold(String mGold) {
        this.mGold = mGold;
    }

    public void setInviteGold(String mInviteGold) {
        this.mInviteGold = mInviteGold;
    }

    public void setKasMsg(String kasMsg) {
        this.mKasMsg = kasMsg;
    }

    public void setLastAppVersion(String mLastAppVersion) {
        this.mLastAppVersion = mLastAppVersion;
    }

    public void setLastMissionTime(String mLastMissionTime) {
        this.mLastMissionTime = mLastMissionTime;
    }

    public void setOsAPILevel(String mOsAPILevel) {
        this.mOsAPILevel = mOsAPILevel;
    }

    public void setOsVersion(String osVersion) {
        mOsVersion = osVersion;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setPersonalUrl(String shareUrl) {
        mPersonalUrl = shareUrl;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setPostDeleteDelay(long postDeleteDelay) {
        this.mPostDeleteDelay = postDeleteDelay;
    }

    public void setPosting(boolean posting) {
        mIsPosting = posting;
    }

    public void setReferrerId(String referrerId) {
        this.mReferrerId = referrerId;
    }

    public void setShowPostingView(boolean showPostingView) {
        this.mIsShowPostingView = showPostingView;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Setting null makes the next getUserLockScreen call read the preference again.
     */
    public void setUserLockScreen(String isUse) {
        mUserLockScreen = isUse;
    }
}

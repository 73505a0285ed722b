/*
 * Request payload of device and app details copied from a UserInfo, plus a value passed in as rco.
 * Field names follow the payload keys rather than UserInfo's names, and the constructor is the
 * only place the two sets of names are mapped. kas_ment is not filled by the constructor and stays
 * null until setKasMsg is called.
 */
package com.pelnemex.is.gold.data;

public class RequestUserInfo {
    private String phone;
    private String gmail;
    private String android_id;
    private String app_version;
    private String app_version_code;
    private String device_model;
    private String os;
    private String os_version;
    private String fcm_regid;
    private String adid;
    private String rco;
    private String kas_ment;

    /**
     * user must be non-null. Note the mapping: os takes UserInfo's OS version, os_version takes
     * its API level, and fcm_regid takes the FCM token.
     */
    public RequestUserInfo(UserInfo user, String rco) {
        phone = user.getPhone();
        gmail = user.getGmail();
        android_id = user.getAndroidId();
        adid = user.getAdid();
        app_version = user.getAppVersion();
        app_version_code = user.getAppVersionCode();
        fcm_regid = user.getFcmToken();
        device_model = user.getDeviceModel();
        os = user.getOsVersion();
        os_version = user.getOsAPILevel();
        this.rco = rco;
    }

    public String getAdid() {
        return adid;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public String getDevice_model() {
        return device_model;
    }

    /**
     * Returns the FCM token stored in fcm_regid; this getter and its setter keep the gcm name.
     */
    public String getGcm_regid() {
        return fcm_regid;
    }

    public String getGmail() {
        return gmail;
    }

    /**
     * Reads kas_ment, which only setKasMsg writes.
     */
    public String getKasMsg() {
        return kas_ment;
    }

    public String getOs() {
        return os;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getPhone() {
        return phone;
    }

    public String getRco() {
        return rco;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    /**
     * Writes fcm_regid, the same field that getGcm_regid reads.
     */
    public void setGcm_regid(String gcm_regid) {
        this.fcm_regid = gcm_regid;
    }

    public void setGmail(String gmail) {
        this.gmail = gmail;
    }

    public void setKasMsg(String msg) {
        kas_ment = msg;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRco(String rco) {
        this.rco = rco;
    }
}

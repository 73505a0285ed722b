/*
 * Request payload carrying a recommender value and the app version code, both plain strings set
 * through setters with no checks.
 */
package com.pelnemex.is.gold.data;

public class RequestRecommenderInfo {
    private String app_version_code;
    private String recommender;

    public String getAppVersionCode() {
        return app_version_code;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setAppVersionCode(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }
}

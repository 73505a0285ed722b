/*
 * Holds one mission's click and page-view counts as a request payload, plus an app version code
 * that is set separately.
 */
package com.pelnemex.is.gold.data;

public class RequestMissionInfo {
    private String app_version_code;
    private Mission mission = new Mission();

    /**
     * Counts arrive as ints and are stored as decimal strings; for example click 3 and pv 12
     * become "3" and "12". The outer class writes Mission's private fields directly here.
     */
    public RequestMissionInfo(String idx, int click, int pv) {
        mission.idx = idx;
        mission.click = String.valueOf(click);
        mission.pv = String.valueOf(pv);
    }

    public String getAppVersionCode() {
        return app_version_code;
    }

    public Mission getMission() {
        return mission;
    }

    public void setAppVersionCode(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public class Mission {
        private String click;
        private String idx;
        private String pv;

        public String getClick() {
            return click;
        }

        public String getIdx() {
            return idx;
        }

        public String getPv() {
            return pv;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }
    }
}

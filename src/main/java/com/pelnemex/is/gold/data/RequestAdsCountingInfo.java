/*
 * Turns the page-view and click counters of an AdsChecker into a list of Advert entries that are
 * sent along with an app version code. The constructor first makes one Advert for each page-view
 * entry. It then matches each click entry to an existing Advert by key and fills in that advert's
 * click count, so the page-view map decides which adverts appear. All counts are stored as decimal
 * strings.
 */
package com.pelnemex.is.gold.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestAdsCountingInfo {
    private String app_version_code;
    /**
     * Starts empty, so a null checker yields a request with no adverts.
     */
    private List<Advert> mAdvert = new ArrayList<>();

    public RequestAdsCountingInfo(AdsChecker checker) {

        if (checker != null) {
            for (Map.Entry<String, Integer> entry : checker.getPvCounter().entrySet()) {
                Advert advert = new Advert();
                if (entry != null) {
                    if (entry.getKey() != null)
                        advert.setIdx(entry.getKey());

                    if (entry.getValue() != null)
                        advert.setPv(entry.getValue().toString());

                    mAdvert.add(advert);
                }
            }

            // Attach click counts to the adverts collected from the page-view counter
            for (Map.Entry<String, Integer> entry : checker.getClickCounter().entrySet()) {
                if (entry != null) {
                    if (entry.getKey() != null) {
                        // A click entry whose key has no page-view advert is dropped rather than
                        // added.
                        Advert advert = findAdvert(entry.getKey());
                        if (advert != null) {
                            if (entry.getValue() != null)
                                advert.setClick(entry.getValue().toString());
                        }
                    }
                }
            }
        }
    }

    public List<Advert> getAdvert() {
        return mAdvert;
    }

    public String getAppVersionCode() {
        return app_version_code;
    }

    public void setAdvert(List<Advert> advert) {
        mAdvert = advert;
    }

    public void setAppVersionCode(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    /**
     * Scans the list in order and returns the first advert whose idx equals the given key, or null
     * when none does.
     */
    private Advert findAdvert(String idx) {
        Advert found = null;

        for (Advert advert : mAdvert) {
            if (advert.getIdx().equals(idx)) {
                found = advert;
                break;
            }
        }
        return found;
    }

    /**
     * Declared as an inner (non-static) class, so each Advert is tied to an enclosing request
     * instance.
     */
    public class Advert {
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

/*
 * Counts, per string key, how often each of two events was recorded: updatePvData counts one kind
 * in mPvCounter and updateClickData the other in mClickCounter. Callers read the maps through the
 * getters and clear both with reset.
 */
package com.pelnemex.is.gold.data;

import java.util.HashMap;

public class AdsChecker {
    private HashMap<String, Integer> mPvCounter;
    private HashMap<String, Integer> mClickCounter;

    public AdsChecker() {
        mPvCounter = new HashMap<>();
        mClickCounter = new HashMap<>();
    }

    /**
     * Returns the map itself, not a copy, so callers see later counts and any change they make to
     * it; reset clears this same map in place.
     */
    public HashMap<String, Integer> getClickCounter() {
        return mClickCounter;
    }

    public HashMap<String, Integer> getPvCounter() {
        return mPvCounter;
    }

    public void reset() {
        mPvCounter.clear();
        mClickCounter.clear();
    }

    public void updateClickData(String idx) {
        if (idx != null) {
            int count = 0;
            if (mClickCounter.containsKey(idx)) {
                count = mClickCounter.get(idx);
            }
            // A key seen for the first time starts from 0 and is stored as 1, and the next call
            // stores 2; a null key is ignored and nothing is stored.
            mClickCounter.put(idx, ++count);
        }
    }

    public void updatePvData(String idx) {
        if (idx != null) {
            int count = 0;
            if (mPvCounter.containsKey(idx)) {
                count = mPvCounter.get(idx);
            }
            mPvCounter.put(idx, ++count);
        }
    }
}

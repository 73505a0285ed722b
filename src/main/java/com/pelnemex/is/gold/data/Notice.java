package com.pelnemex.is.gold.data;

/**
 * The server's current notice and the index of the last one the user has read; updated marks a notice
 * that has not been shown yet.
 */
public class Notice {
    private int mIndex;
    /**
     * Stays 0 until set. TIGApplicationTest restores it from last_notice_index_key.
     */
    private int mLastIndex;
    private String mContent;
    /**
     * Starts false, so a new Notice counts as seen until setUpdatedNotice(true).
     */
    private boolean mIsUpdatedNotice = false;

    public String getContent() {
        return mContent;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getLastIndex() {
        return mLastIndex;
    }

    public boolean isUpdatedNotice() {
        return mIsUpdatedNotice;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setLastIndex(int lastIndex) {
        mLastIndex = lastIndex;
    }

    public void setUpdatedNotice(boolean updatedNotice) {
        mIsUpdatedNotice = updatedNotice;
    }
}

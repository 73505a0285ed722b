/*
 * Pairs a Notification.Builder with a flag for whether the lock screen is in use; both are set in
 * the constructor and returned by the getters.
 */
package com.pelnemex.is.gold.model;

import android.app.Notification;

public class LockScreenNotification {
    boolean lockScreen = false;
    Notification.Builder builder;
    
    public LockScreenNotification(boolean lockScreen, Notification.Builder builder) {
    	this.lockScreen = lockScreen;
    	this.builder = builder;
    }
    
    public Notification.Builder getBuilder() {
    	return builder;
    }
    
    public boolean isLockScreenUse() {
    	return lockScreen;
    }
}

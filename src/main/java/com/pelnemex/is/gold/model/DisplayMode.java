/*
 * Holds one int display type meant as TIME, DATE or BOTH. The constructor always sets it, so the
 * BOTH default is never seen.
 */
package com.pelnemex.is.gold.model;

public class DisplayMode {
	public static final int TIME = 0;
	public static final int DATE = 1;
	public static final int BOTH = 2;
	private int	type = BOTH;
	
	public DisplayMode(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
}

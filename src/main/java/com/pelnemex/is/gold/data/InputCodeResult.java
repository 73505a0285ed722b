/*
 * A Gson target for a response that carries only a gold value, kept as a string.
 */
package com.pelnemex.is.gold.data;

import com.google.gson.annotations.SerializedName;

public class InputCodeResult {
	@SerializedName("gold")
	private String gold;

	public String getGold() {
		return gold;
	}
}

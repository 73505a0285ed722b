/*
 * A Gson target for a response holding a status, an error message and a string under rdata, each
 * returned unchanged by its getter.
 */
package com.pelnemex.is.gold.data;

import com.google.gson.annotations.SerializedName;

public class EncodedResult {
	
	@SerializedName("err_msg")
	private String err_msg;
	
	@SerializedName("rdata")
	private String rdata;
	
	@SerializedName("status")
	private String status;

	public String getErrMsg() {
		return err_msg;
	}

	public String getRdata() {
		return rdata;
	}

	public String getStatus() {
		return status;
	}
}

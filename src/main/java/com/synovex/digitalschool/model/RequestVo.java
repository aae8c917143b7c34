/*
 * Bundles what one request needs: the URL, an Android Context, the parameter map and the parser
 * for the reply.
 */
package com.synovex.digitalschool.model;

import android.content.Context;

import java.util.HashMap;

/**
 * 请求
 * 
 */
public class RequestVo {

	public String requestUrl;
	public Context context;
	public HashMap<String, String> requestDataMap;
	public BaseParser<?> jsonParser;

	public RequestVo() {
		// Starts with an empty map so parameters can be put at once; the other constructor keeps
		// whatever map it is given, null included.
		requestDataMap = new HashMap<String, String>();
	}

	public RequestVo(String requestUrl, Context context,
			HashMap<String, String> requestDataMap, BaseParser<?> jsonParser) {
		super();
		this.requestUrl = requestUrl;
		this.context = context;
		this.requestDataMap = requestDataMap;
		this.jsonParser = jsonParser;
	}

}

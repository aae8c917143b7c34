package com.synovex.digitalschool.util;

class VolleyErrorListener implements com.android.volley.r.a {

	private final ApiRequest.ResponseCallback callback;

	VolleyErrorListener(ApiRequest.ResponseCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void a(com.android.volley.w error) {
		AppLog.logError("VolleyError",error == null ? "error is null" : error.getMessage());
		
		// Every request error maps to -1, and callback must not be null here.
		callback.onError(-1);
	}

}

/*
 * Logs any Volley failure, including timeouts and ParseErrors, and reports it to the callback as
 * error code -1.
 */
package com.synovex.digitalschool.util;

class VolleyErrorListener implements com.android.volley.Response.ErrorListener {

	private final ApiRequest.ResponseCallback callback;

	VolleyErrorListener(ApiRequest.ResponseCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		AppLog.logError("VolleyError",error == null ? "error is null" : error.getMessage());
		
		callback.onError(-1);
	}

}

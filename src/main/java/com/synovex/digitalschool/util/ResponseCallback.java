/*
 * Turns ApiRequest's two-method callback into a single onResponse(ResponseVo) for subclasses.
 * onSuccess serializes the payload to JSON with Gson, and onError fills in the code and a message.
 */
package com.synovex.digitalschool.util;

import com.google.gson.Gson;
import com.synovex.digitalschool.model.ResponseVo;

/**
 * Callback that gets every reply as one ResponseVo: code 1 with the data as JSON text on
 * success, else the error code and a message. A transport or parse failure also carries an
 * exception.
 */
public abstract class ResponseCallback extends ApiRequest.ResponseCallback {

	public abstract void onResponse(ResponseVo response);

	@Override
	public void onSuccess(Object o, int flag) {
		ResponseVo response = new ResponseVo();
		response.setCode(1);
		// The flag argument is dropped, and a null payload becomes the JSON text null.
		response.setData(new Gson().toJson(o));
		onResponse(response);
	}

	@Override
	public void onError(int errorCode) {
		ResponseVo response = new ResponseVo();
		response.setCode(errorCode);
		response.setMessage("请求失败，错误码：" + errorCode);
		// -1 is a network or HTTP error, -2 a reply that is not JSON.
		if (errorCode == -1 || errorCode == -2) {
			response.setCallbackException(new Exception("request failed: " + errorCode));
		}
		// Any other code, such as 5, arrives with code 5, its message and no exception.
		onResponse(response);
	}
}

/*
 * Turns a delivered response into a ResponseCallback call, reading the mode, target type and
 * callback from the request it was made for. Both modes look for a "ret" field: 0 means success
 * and other values go to onError. A missing ret gives -3 and unparseable JSON gives -2.
 */
package com.synovex.digitalschool.util;

import org.json.JSONException;
import org.json.JSONObject;

class ApiResponseListener implements com.android.volley.Response.Listener<Object>
{
    final ApiRequest request;

    ApiResponseListener(ApiRequest request)
    {
        this.request = request;
    }

    @Override
    public void onResponse(Object response)
    {
    	AppLog.logDebug("response", response);
        switch (request.responseMode)
        {
        case ApiRequest.RESPONSE_TYPE_JSON:
        	try {
        		JSONObject obj = (JSONObject)response;
        		int ret = obj.has(ApiRequest.KEY_RET) ? obj.getInt(ApiRequest.KEY_RET) : -3;
        		// ErrorCodeHandler sees every ret, including 0, before the callback runs.
        		ErrorCodeHandler.handle(ret);
                
                if(ret == 0) {
                	Object res = null;
            		if(obj.has(ApiRequest.KEY_DATA)) {
            			com.google.gson.Gson gson = new com.google.gson.Gson();
            			// responseClass wins over genericType. If neither is set, or "data" is
            			// absent, onSuccess gets null.
            			if(request.responseClass != null) {
            				res = gson.fromJson(obj.getString(ApiRequest.KEY_DATA), request.responseClass);
            			} else if(request.genericType != null) {
            				res = gson.fromJson(obj.getString(ApiRequest.KEY_DATA), request.genericType);
            			}
            		}
            		if(request.callback !=null) request.callback.onSuccess(res, ret);
            		
                } else {
                	request.callback.onError(ret);
                }
        		
            } catch (JSONException e) {
            	AppLog.logError("JSONException",e.getMessage());
            	request.callback.onError(-2);
                e.printStackTrace();
            }
        	
        	break;
        case 1:
        	try {
				// In text mode only "ret" is read, and any data in the body is not passed on.
				JSONObject jsonObj = new JSONObject(response.toString());
				
				if (jsonObj.has(ApiRequest.KEY_RET)) {
					int ret = jsonObj.getInt(ApiRequest.KEY_RET);
					
					if (ret == 0) {
						request.callback.onSuccess(null, 0);
					} else {
						request.callback.onError(ret);
					}
				} else {
					request.callback.onError(-3);
				}
			} catch (JSONException e) {
				AppLog.logError("JSONException",e.getMessage());
				request.callback.onError(-2);
				e.printStackTrace();
			}
        	break;
        }
    }    
}

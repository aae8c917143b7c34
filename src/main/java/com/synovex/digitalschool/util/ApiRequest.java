/*
 * Builds signed Volley requests and turns their responses into ResponseCallback calls. The
 * constructor signs the call before the superclass sees it: for GET the arguments go into the URL
 * path along with a signature, and for POST the map's values are signed and the signature is added
 * to the map. Volley then calls parseNetworkResponse, which yields either the raw text or a
 * JSONObject depending on responseMode. deliverResponse hands that result to an
 * ApiResponseListener, which reads the mode, target type and callback fields of this same request.
 * The response setters should therefore be called before the request is added to a queue.
 */
package com.synovex.digitalschool.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends com.android.volley.Request<Object>
{
    public static final String REQUEST_URL_KEY = "REQUEST_URL";
    
    public static final int TIMEOUT_MS = 10000;
    
    public static final int MAX_RETRIES = 2;

    public static final int METHOD_POST = 1;

    public static final int RESPONSE_TYPE_JSON = 2;
    
    public static final String PATH_SEPARATOR = "/";

    public static final String KEY_RET = "ret";

    public static final String KEY_DATA = "data";

    private com.android.volley.Response.Listener<Object> listener;

    private com.android.volley.Request.Priority priority = com.android.volley.Request.Priority.NORMAL;

    private com.android.volley.RetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(
    		ApiRequest.TIMEOUT_MS, ApiRequest.MAX_RETRIES, 1.0F);

    /**
     * 1 means the body is passed on as text. RESPONSE_TYPE_JSON (2) means it is parsed into a
     * JSONObject, and the listener checks the same value.
     */
    int responseMode = 1;

    /**
     * When set, Gson reads "data" into this class, and it takes precedence over genericType. It is
     * only used in JSON mode.
     */
    Class<?> responseClass;

    Type genericType;

    private Map<String, String> params;

    int cacheExpiry;

    ResponseCallback callback;

    /**
     * Makes a GET request with each extra argument as a path segment; see buildGetUrl.
     */
    public ApiRequest(String url, ResponseCallback callback, Object... params) {
        this(Method.GET, url, callback, null, params);
    }
    
    public ApiRequest(int method, String url, ResponseCallback callback, Map<String, String> params, Object... extra)
    {
        // The URL has to be complete before super() runs, so a static helper builds it here.
        // Non-GET methods get ".json" appended with no signature in the path.
        super(method, method == Method.GET ? buildGetUrl(url, extra) : (url + ".json"), new VolleyErrorListener(callback));
        
        // 计算签名，存入params
        if(method == METHOD_POST && params != null) {
        	StringBuffer tmp = new StringBuffer();
        	for(String string : params.values()) {
        		if(string != null)
        			tmp.append(string);
        	}
        	String sign = SignUtils.sign(tmp.toString());
        	params.put("code", sign);
        	
        	AppLog.logInfo("Post", url + ".json");
        	logParams(params);
        }

        this.callback = callback;
        this.params = params;

        initialize();
    }
    
    private void logParams(Map<String, String> params) {
    	Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
    	while (iter.hasNext()) {
    	    Map.Entry<String, String> entry = iter.next();
    	    String key = entry.getKey();
    	    String val = entry.getValue();
    	    AppLog.logInfo(key, val);
    	}

	}

    /**
     * Example: url "list/" with extras "a" and 5 gives param "a5" and the URL "list/a/5/" +
     * sign("a5") + ".json". Each extra is written in its toString form.
     */
    private static String buildGetUrl(String url, Object... extra) {
    	StringBuffer param = new StringBuffer();
    	StringBuffer temp = new StringBuffer(url);
        
        if(extra != null) {
        	for(Object value : extra) { // 用于request参数
        		param.append(value);
        		
        		temp.append(value);
        		temp.append(PATH_SEPARATOR);
        	}
        }
        
        String sign = SignUtils.sign(param.toString());
        
        temp.append(sign).append(".json");
        AppLog.logInfo("Get",temp.toString());
        
        return temp.toString();
    }
    
    
    /**
     * Installs the retry policy (10 s timeout, 2 retries, so up to three attempts) and the
     * listener that deliverResponse forwards to.
     */
    private void initialize()
    {
        setRetryPolicy(retryPolicy);

        listener = new ApiResponseListener(this);
    }
    
    @Override
    protected void deliverResponse(Object response)
    {
        listener.onResponse(response);
    }
    
    /**
     * 解析网络返回。
     *
     * @return 如果解析失败，返回错误结果.
     */
    @Override
    protected com.android.volley.Response<Object> parseNetworkResponse(com.android.volley.NetworkResponse response)
    {
        byte[] bytes = response.data;
        String json = null;
        try
        {
            // The charset comes from the response headers; if it is unsupported, the platform
            // default is used instead.
            json = new String(bytes, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            json = new String(bytes);
        }
        com.android.volley.Response<Object> result = null;
        switch (responseMode)
        {
        case 1:
            result = com.android.volley.Response.success(json, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            break;
        case RESPONSE_TYPE_JSON:
            try
            {
                result = com.android.volley.Response.success(new JSONObject(json), com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // A body that isn't valid JSON becomes a ParseError, which Volley routes to
                // VolleyErrorListener, so the callback receives -1.
                result = com.android.volley.Response.error(new com.android.volley.ParseError(e));
            }
            break;
        }
        return result;        
    }
    
    @Override
    public com.android.volley.RetryPolicy getRetryPolicy()
    {
        return retryPolicy;
    }
    
    @Override
    public com.android.volley.Request.Priority getPriority()
    {
        return priority;
    }

    public void setPriority(com.android.volley.Request.Priority priority)
    {
        this.priority = priority;
    }

    public int getResponseMode()
    {
        return responseMode;
    }

    public void setResponseMode(int responseMode)
    {
        this.responseMode = responseMode;
    }

    public Class<?> getResponseClass()
    {
        return responseClass;
    }

    public void setResponseClass(Class<?> responseClass)
    {
        this.responseClass = responseClass;
    }

    public Type getGenericType()
    {
        return genericType;
    }

    public void setGenericType(Type genericType)
    {
        this.genericType = genericType;
    }

    /**
     * List results are read from "data" as JSON into the given type.
     */
    public void setResponseType(Type genericType)
    {
        // Unlike setGenericType, this also switches to JSON mode, without which the type would
        // never be used.
        this.genericType = genericType;
        this.responseMode = RESPONSE_TYPE_JSON;
    }

    public void setCacheExpiry(int cacheExpiry)
    {
        this.cacheExpiry = cacheExpiry;
    }

    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
    {
        Map<String, String> params;
        switch (getMethod())
        {
        // Volley builds the POST body from this map. A missing map is replaced by an empty
        // LinkedHashMap, which is kept in the field for later calls.
        case METHOD_POST:
            if (this.params == null)
            {
                this.params = new LinkedHashMap<String, String>();
            }
            params = this.params;
            break;
        default:
        	params = super.getParams();
            break;
        }
        return params;
    }
    
    /**
     * Both methods do nothing by default, so subclasses override only what they need. onSuccess
     * gets the parsed data (or null) and the ret value, which is always 0 here. onError gets the
     * server's ret or a negative local code from ApiResponseListener or VolleyErrorListener.
     */
    public static abstract class ResponseCallback {
    	public void onSuccess(Object o, int flag){}
    	public void onError(int errorCode){}
    }
    
}

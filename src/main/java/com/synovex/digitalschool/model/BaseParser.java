/*
 * Base for reply parsers: subclasses turn a JSON reply into a T through parseJSON, and the check
 * methods first pull one string field out of the reply. checkResponse reads "data" and
 * checkResponse_result reads "result"; each returns null for null input or when the field equals
 * "error".
 */
package com.synovex.digitalschool.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {

	/**
	 * 
	 * @describe 判断服务器返回的结果是否有错
	 * 
	 * @param jsonStr
	 * @return
	 */
	public String checkResponse(String jsonStr) throws JSONException{
		if (jsonStr != null){
			JSONObject jsonObject = new JSONObject(jsonStr);
			// In org.json, getString throws JSONException when the key is absent, so a reply
			// without "data" fails with that exception rather than returning null.
			String jsonData = jsonObject.getString("data");
			if (jsonData != null && !jsonData.equals("error"))
				return jsonData;
		}
		return null;
	}
    /**
     *
     * @describe 判断服务器返回的结果是否有错
     *
     * @param jsonStr
     * @return
     */
    public String checkResponse_result(String jsonStr) throws JSONException{
        if (jsonStr != null){
            JSONObject jsonObject = new JSONObject(jsonStr);
            String jsonData = jsonObject.getString("result");
            if (jsonData != null && !jsonData.equals("error"))
                return jsonData;
        }
        return null;
    }
    /**
     *
     * @describe 原样返回服务器结果
     *
     * @param jsonStr
     * @return
     */
    public String checkResponse_msg(String jsonStr) throws JSONException{
        if (jsonStr == null){
            return null;
        }else{
            return jsonStr;
        }

    }
	/**
	 * 
	 * @describe 解析JSON数据
	 * 
	 * @param jsonStr
	 * @return
	 */
	public abstract T parseJSON(String jsonStr) throws JSONException;

}

/*
 * Mutable reply holder with an int result code, a message, the payload as raw JSON text and an
 * Exception slot. Every field has a setter, so the request code can fill it step by step.
 */
package com.synovex.digitalschool.model;

/**
 * Reply handed to util.ResponseCallback: code 1 is success, data the JSON text.
 */
public class ResponseVo
{
	private int code;
	private String message;
	private String data;
	private Exception callbackException;

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}

	public Exception getCallbackException()
	{
		return callbackException;
	}

	public void setCallbackException(Exception callbackException)
	{
		this.callbackException = callbackException;
	}

}

/*
 * Serializable holder of one award text, keyValue, so a Course carrying it can still be
 * serialized.
 */
package com.synovex.digitalschool.model;

import java.io.Serializable;

/**
 * Award tag of a work.
 */
public class WorkAvard implements Serializable
{
	private String keyValue;

	public String getKeyValue()
	{
		return keyValue;
	}

	public void setKeyValue(String keyValue)
	{
		this.keyValue = keyValue;
	}

}

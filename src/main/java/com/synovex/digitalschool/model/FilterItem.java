/*
 * Read-only id and name of one filter option, filled only reflectively.
 */
package com.synovex.digitalschool.model;

/**
 * One option of a course filter row.
 */
public class FilterItem
{
	private String id;
	private String name;

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

}

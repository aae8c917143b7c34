/*
 * Read-only tab record with id, title, module type and display index; with no setters, its fields
 * are set only by reflective deserialization.
 */
package com.synovex.digitalschool.model;

/**
 * Column of the course home, shown as a tab; type is the module type of its items.
 */
public class Column
{
	private String id;
	private String title;
	private int type;
	private int index;

	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public int getType()
	{
		return type;
	}

	public int getIndex()
	{
		return index;
	}

}

/*
 * Read-only grid node: id, title, image and an int type code, set only by reflective
 * deserialization.
 */
package com.synovex.digitalschool.model;

/**
 * Node of the navigation grid; type 2 campaigns, 3 works, else courses.
 */
public class Navigation
{
	private String id;
	private String title;
	private String img;
	private int type;

	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public String getImg()
	{
		return img;
	}

	public int getType()
	{
		return type;
	}

}

/*
 * Common fields of every list item: id, title, image and intro, all Strings with getters and
 * setters. Subclasses such as Course inherit Serializable, so every field they add must be
 * Serializable as well.
 */
package com.synovex.digitalschool.model;

import java.io.Serializable;

/**
 * Base of the list items of a column: course, campaign and work. Gson fills the fields by
 * the JSON names.
 */
public class ModuleItem implements Serializable
{
	private String id;
	private String title;
	private String img;
	private String intro;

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

	public String getIntro()
	{
		return intro;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	public void setIntro(String intro)
	{
		this.intro = intro;
	}

}

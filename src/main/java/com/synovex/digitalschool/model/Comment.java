/*
 * Serializable record of one discussion entry: the author as userId and as a User, an optional
 * admin User, the text, the creation time as text and a praise count. Being Serializable, it needs
 * its User fields to be Serializable as well, which User is. setPraise lets the count change
 * locally without reloading the entry.
 */
package com.synovex.digitalschool.model;

import java.io.Serializable;

/**
 * Discussion, reply or note.
 */
public class Comment implements Serializable
{
	private String id;
	private String userId;
	private String content;
	private String createTime;
	/**
	 * A plain int, so it reads 0 until set.
	 */
	private int praise;
	private User user;
	private User admin;

	public String getId()
	{
		return id;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getContent()
	{
		return content;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public int getPraise()
	{
		return praise;
	}

	public void setPraise(int praise)
	{
		this.praise = praise;
	}

	public User getUser()
	{
		return user;
	}

	public User getAdmin()
	{
		return admin;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

}

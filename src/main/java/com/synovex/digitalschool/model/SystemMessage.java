/*
 * Read-only message record: title, content, creation time as text and a User in field service.
 */
package com.synovex.digitalschool.model;

/**
 * System message of the my-messages list.
 */
public class SystemMessage
{
	private User service;
	private String title;
	private String content;
	private String createTime;

	public User getService()
	{
		return service;
	}

	public String getTitle()
	{
		return title;
	}

	public String getContent()
	{
		return content;
	}

	public String getCreateTime()
	{
		return createTime;
	}

}

/*
 * Mutable row of the download list as DownloadDao.getAllDownloads builds it from name, path and
 * threadid; path holds the download URL, the row's key. checked is not stored in the database and
 * starts false.
 */
package com.synovex.digitalschool.model;

/**
 * Row of the download list; threadId -1 means finished.
 */
public class DownloadEntity
{
	private int threadId;
	private String name;
	private String path;
	private boolean checked;

	public int getThreadId()
	{
		return threadId;
	}

	public void setThreadId(int threadId)
	{
		this.threadId = threadId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

}

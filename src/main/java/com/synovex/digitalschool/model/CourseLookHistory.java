/*
 * One viewing-history record: a Course, a second Course reference named work, and the watch time
 * kept as a string.
 */
package com.synovex.digitalschool.model;

/**
 * 观看历史
 * 
 * 
 */
public class CourseLookHistory
{
	private Course course;
	private Course work;
	private String watchTime;

	public Course getCourse()
	{
		return course;
	}

	public void setCourse(Course course)
	{
		this.course = course;
	}

	public Course getWork() {
		return work;
	}

	public void setWork(Course work) {
		this.work = work;
	}

	public String getWatchTime()
	{
		return watchTime;
	}

	public void setWatchTime(String watchTime)
	{
		this.watchTime = watchTime;
	}

}

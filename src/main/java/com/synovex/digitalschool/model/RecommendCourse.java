/*
 * Read-only banner record: image, the isEntrance flag as an int and the Course it leads to.
 */
package com.synovex.digitalschool.model;

/**
 * Banner of the course home; isEntrance 1 opens the online service.
 */
public class RecommendCourse
{
	private String img;
	private int isEntrance;
	private Course course;

	public String getImg()
	{
		return img;
	}

	public int getIsEntrance()
	{
		return isEntrance;
	}

	public Course getCourse()
	{
		return course;
	}

}

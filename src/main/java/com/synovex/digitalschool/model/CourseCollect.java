/*
 * Wraps one Course in field course; with no setter, only reflective deserialization fills it.
 */
package com.synovex.digitalschool.model;

/**
 * Collected course.
 */
public class CourseCollect
{
	private Course course;

	public Course getCourse()
	{
		return course;
	}

}

package com.synovex.digitalschool.model;

/**
 * Module types of the items.
 */
public class ModuleType
{
	/**
	 * Campaign; 1 is a course and 3 a work.
	 */
	public static final int ACTIVITY = 2;

}

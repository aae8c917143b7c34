/*
 * Course or work record that adds to ModuleItem's id, title, image and intro a playback URL,
 * teacher data, grade and subject ids, a volume number, an admin User and a WorkAvard. Praise and
 * volume stay ints. Since ModuleItem is Serializable, the User and WorkAvard fields must be
 * Serializable too, and both are. Setters exist only for the URL, admin, counts and dictionary,
 * the fields that may change after loading.
 */
package com.synovex.digitalschool.model;

/**
 * 课程, and also a work (moduleType 3). Counts shown with setText are Strings.
 */
public class Course extends ModuleItem
{
	private String url;
	private int praise;
	private String teacher;
	private String teacherIntro;
	private User admin;
	private String gradeId;
	private String subjectId;
	private int volume;
	private String watchNum;
	private String discussCount;
	private WorkAvard dictionary;

	public String getUrl()
	{
		return url;
	}

	public int getPraise()
	{
		return praise;
	}

	public String getTeacher()
	{
		return teacher;
	}

	public String getTeacherIntro()
	{
		return teacherIntro;
	}

	public User getAdmin()
	{
		return admin;
	}

	public String getGradeId()
	{
		return gradeId;
	}

	public String getSubjectId()
	{
		return subjectId;
	}

	public int getVolume()
	{
		return volume;
	}

	public String getWatchNum()
	{
		return watchNum;
	}

	public String getDiscussCount()
	{
		return discussCount;
	}

	public WorkAvard getDictionary()
	{
		return dictionary;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setAdmin(User admin)
	{
		this.admin = admin;
	}

	public void setWatchNum(String watchNum)
	{
		this.watchNum = watchNum;
	}

	public void setDiscussCount(String discussCount)
	{
		this.discussCount = discussCount;
	}

	public void setDictionary(WorkAvard dictionary)
	{
		this.dictionary = dictionary;
	}

}

/*
 * Holds four lists of FilterItem choices, for grade, subject, teacher and column, each null until
 * its setter is called; the nested FilterType gives integer codes for filter kinds.
 */
package com.synovex.digitalschool.model;

import java.util.List;

public class CourseFilter
{
    private List<FilterItem> gradeList;
    private List<FilterItem> subjectList;
    private List<FilterItem> teacherList;
    private List<FilterItem> columnList;

    public List<FilterItem> getGradeList()
    {
        return gradeList;
    }

    public void setGradeList(List<FilterItem> gradeList)
    {
        this.gradeList = gradeList;
    }

    public List<FilterItem> getSubjectList()
    {
        return subjectList;
    }

    public void setSubjectList(List<FilterItem> subjectList)
    {
        this.subjectList = subjectList;
    }

    public List<FilterItem> getTeacherList()
    {
        return teacherList;
    }

    public void setTeacherList(List<FilterItem> teacherList)
    {
        this.teacherList = teacherList;
    }

    public List<FilterItem> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<FilterItem> columnList) {
        this.columnList = columnList;
    }

    /**
     * Codes run 0 for grade, 1 for subject and 2 for teacher, in the same order as the first three
     * list fields.
     */
    public static class FilterType
    {
        public static final int GRADE = 0x00;
        public static final int SUBJECT = 0x01;
        public static final int TEACHER = 0x02;
    }



}

/*
 * Data holder for a campaign entry, adding to ModuleItem the image links, a media type, a state,
 * counters, a contact phone, a time range and tips. The setters store the raw strings, and the
 * time getters reformat the dash-separated values on every read.
 */
package com.synovex.digitalschool.model;

import java.util.List;

/**
 * 微活动
 * 
 */
public class Campaign extends ModuleItem
{
    private List<String> imgs;
    /**
     * Holds WType.PHOTO until setWtype stores another value; nothing limits it to the WType
     * constants.
     */
    private int wtype = WType.PHOTO;
    private int state;
    private long collectNum;
    private long joinNum;
    private String phone;
    private String startTime;
    private String endTime;
    private String tips;

    public List<String> getImgs()
    {
        return imgs;
    }

    public void setImgs(List<String> imgs)
    {
        this.imgs = imgs;
    }

    public int getWtype()
    {
        return wtype;
    }

    public void setWtype(int wtype)
    {
        this.wtype = wtype;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public long getCollectNum()
    {
        return collectNum;
    }

    public void setCollectNum(long collectNum)
    {
        this.collectNum = collectNum;
    }

    public long getJoinNum()
    {
        return joinNum;
    }

    public void setJoinNum(long joinNum)
    {
        this.joinNum = joinNum;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getStartTime() {
        // The first dash becomes 年, each later dash becomes 月, and 日 is appended, so "a-b-c" reads
        // "a年b月c日"; startTime must be set first, because a null value throws here.
        return startTime.replaceFirst("-","年").replace("-","月") + "日";
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getEndTime() {
        // Same conversion as getStartTime, applied to endTime, which also must be set before this
        // is called.
        return endTime.replaceFirst("-","年").replace("-","月") + "日";
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getTips()
    {
        return tips;
    }

    public void setTips(String tips)
    {
        this.tips = tips;
    }

    public static class WType
    {
        public static final int PHOTO = 0x01;
        public static final int PHOTO_AND_VIDEO = 0x02;
    }

}

/*
 * Holder for one chat group in a list: its id, a member's name and head image, the new-message
 * count, the latest message and the update time, all read and set through plain getters and
 * setters.
 */
package com.synovex.digitalschool.model;

public class Chats {
    private int Id;//聊天组id
    private String MemberName;//成员姓名
    private String MemberHeadImage;//头像
    /**
     * The setter stores whatever count it is given, with no lower bound enforced.
     */
    private int NewCount;//新消息数
    private String UserId;//用户id
    private String LastComments;//最新消息
    /**
     * Kept as the string it was set with; no parsing or formatting happens here.
     */
    private String UpdateTime;//更新时间

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getMemberHeadImage() {
        return MemberHeadImage;
    }

    public void setMemberHeadImage(String memberHeadImage) {
        MemberHeadImage = memberHeadImage;
    }

    public int getNewCount() {
        return NewCount;
    }

    public void setNewCount(int newCount) {
        NewCount = newCount;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLastComments() {
        return LastComments;
    }

    public void setLastComments(String lastComments) {
        LastComments = lastComments;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}

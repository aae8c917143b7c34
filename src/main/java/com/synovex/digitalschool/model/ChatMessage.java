/*
 * Plain holder for one chat message, read and set through getters and setters with no checks: its
 * chat, the member's id, name and head image, its contents, a data-type code, a read flag and an
 * update time.
 */
package com.synovex.digitalschool.model;

public class ChatMessage {
    private int Id;//消息id
    private String UserId;//用户id
    private int ChatId;//聊天id
    /**
     * Fields start with a capital letter, so each setter can assign without "this.", because its
     * lowercase parameter name differs from the field.
     */
    private int MemberId;
    private String MemberName;
    private String MemberHeadImage;
    private String Contents;
    /**
     * Stored as a raw int; nothing in this class restricts it to a fixed set of codes.
     */
    private int DataType;
    /**
     * Read state kept as an int rather than a boolean, and the setter accepts any value.
     */
    private int IsRead;
    /**
     * Kept exactly as the string it was set with; no parsing or formatting happens here.
     */
    private String UpdateDate;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getChatId() {
        return ChatId;
    }

    public void setChatId(int chatId) {
        ChatId = chatId;
    }

    public int getMemberId() {
        return MemberId;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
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

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }
}

/*
 * Plain public fields for one reply entry in ReplyModel's list. ReplyModel.parseNewsType may
 * rewrite newsType and fill Pic0 from thumbnailArray, so those two can change after parsing. Its
 * times are long values, unlike NewsItemModel's strings.
 */
package com.valvaria.aldnews.model;

public class RelyItemModel {
    public long gmtCreate;
    public int userId;
    public String showAvatar;
    public String nickname;
    public int commentId;
    public String commentContent;
    public String commentNickname;
    public int commentUserId;
    public String repliedNickname;
    public int repliedUserId;
    public String title;
    public String content;
    public String commentedContent;
    public String commentedNickname;
    public int commentedUserId;
    public String videoPic;
    public String newsId;
    public int newsType;
    // 多图
    public String thumbnailArray;

    public String labelArray;

    // 首图
    public String Pic0;

    public String levelCode;
}

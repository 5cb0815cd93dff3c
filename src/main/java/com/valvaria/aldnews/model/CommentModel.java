/*
 * Models a paged comment response. BaseModel is typed with CommentData, which holds paging
 * counters, page-level reply and like values, and two CommentBean lists. Each CommentBean is one
 * comment, and its commentQueries nests further CommentBeans as replies. Both nested classes are
 * inner rather than static, so each instance belongs to an enclosing CommentModel and can only be
 * created through one. CommentBean has setters for some of its fields; CommentData has none.
 */
package com.valvaria.aldnews.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评论model
 */

public class CommentModel extends BaseModel<CommentModel.CommentData>{

    public class CommentBean implements Serializable {

        /**
         * userId and commentId are longs while newsId is a String; userId and commentId have
         * setters, but newsId, state, heat and gmtUpdate can only be read.
         */
        private long userId;
        private long commentId;
        private String newsId;
        private String nickName;
        private int state;
        private String gmtUpdate;
        private String gmtCreate;
        private String content;
        private String avatar;
        private int heat;
        private String nameFrom;
        private String nameTo;
        /**
         * Replies of the same type; getCommentQueries returns this list itself, so changes made to
         * it show up in this bean.
         */
        private List<CommentBean> commentQueries;
        // 是否是牛评论
        private int niuping;
        // 是否禁用楼中楼点击事件
        private boolean disableFloorView;
        // 是否隐藏回复和点赞
        private boolean hidePraiseAndReply;

        //回复数量和点赞数
        private int count;
        private int likeSize;
        private int is_like;
        private long toCommentId;

        public long getUserId() {
            return userId;
        }

        public int getNiuping() {
            return niuping;
        }

        /**
         * count, likeSize and is_like have setters, so a loaded bean's reply and like values can
         * be changed in place.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setLikeSize(int likeSize) {
            this.likeSize = likeSize;
        }

        /**
         * The accessors are named IsLike while the field keeps is_like; the value is an int, not a
         * boolean.
         */
        public void setIsLike(int is_like) {
            this.is_like = is_like;
        }

        public int getCount() {
            return count;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGmtUpdate() {
            return gmtUpdate;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        /**
         * A long that stays 0 until this setter is called.
         */
        public void setToCommentId(long toCommentId) {
            this.toCommentId = toCommentId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getToCommentId() {
            return toCommentId;
        }

        public String getNickName() {
            return nickName;
        }

        /**
         * Builds a new two-element array on each call, with nameFrom at index 0 and nameTo at
         * index 1; either is null until setReplyNames sets it.
         */
        public String[] getReplyNames() {
            return new String[]{nameFrom, nameTo};
        }

        public void setReplyNames(String from, String to) {
            this.nameFrom = from;
            this.nameTo = to;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getHeat() {
            return heat;
        }

        public int getIsLike() {
            return is_like;
        }

        public long getCommentId() {
            return commentId;
        }

        public String getNewsId() {
            return newsId;
        }

        public int getLikeSize() {
            return likeSize;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public int getState() {
            return state;
        }

        public String getContent() {
            return content;
        }

        public List<CommentBean> getCommentQueries() {
            return commentQueries;
        }

        /**
         * 设置是否禁用楼中楼事件
         * */
        public void setDisableFloorView(boolean disableFloorView) {
            this.disableFloorView = disableFloorView;
        }

        /**
         * 是否禁用楼中楼事件
         * */
        public boolean isDisableFloorView() {
            return disableFloorView;
        }

        /**
         * 是否隐藏回复和点赞
         * */
        public boolean isHidePraiseAndReply() {
            return hidePraiseAndReply;
        }

        public void setHidePraiseAndReply(boolean hidePraiseAndReply) {
            this.hidePraiseAndReply = hidePraiseAndReply;
        }
    }


    /**
     * One page of comments; list and commentQueries are separate lists, each with its own getter.
     */
    public class CommentData implements Serializable{

        private int cowCommentCount;
        /**
         * The paging ints are returned as stored; nothing here derives pages from total and
         * pageSize, or checks them against each other.
         */
        private int pageNum;
        private int pageSize;
        private int size;
        private int total;
        private int pages;

        //回复数量
        private int count;
        //点赞数量
        private int likeSize;
        //是否被点赞
        private int is_like;

        //回复评论
        private List<CommentBean> commentQueries;

        public int getLikeSize() {
            return likeSize;
        }

        public int getIsLike() {
            return is_like;
        }

        public int getCowCommentCount() {
            return cowCommentCount;
        }

        public int getCount() {
            return count;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        private List<CommentBean> list;

        public List<CommentBean> getList() {
            return list;
        }

        public List<CommentBean> getCommentQueries() {
            return commentQueries;
        }

    }
}

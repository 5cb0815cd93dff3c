/*
 * Holds one news entry as public fields, mirrored by plain getters and setters, and lets Android
 * carry it through a Parcel. writeToParcel writes every field in a fixed order, the Parcel
 * constructor reads them back in that same order, and CREATOR hands that constructor to the
 * framework, so these three must change together. Integer constants name the codes stored in
 * newsType and a set of source codes. A no-argument instance begins as NEWS_TYPE_MUSIC, while the
 * other two constructors take newsType from their input.
 */
package com.valvaria.aldnews.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsItemModel implements Parcelable {
    /**
     * A boxed Long so it can be null; writeValue and readValue carry that null through a Parcel,
     * which writeLong and readLong could not.
     */
    public Long db_id;

    /**
     * id
     */
    public String id;

    /**
     * 话题id
     */
    public String topicId;

    /**
     * 音频时长
     */
    public int audioTime;

    /**
     * 音频地址
     */
    public String audioAddr;

    /**
     * 作者
     */
    public String author;

    public String gmtCreate;

    /**
     * 更新时间
     */
    public String gmtUpdate; // 更新时间

    /**
     * 标签（id）数组
     */
    public String labelArray;

    /**
     * 点赞数量
     */
    public int likeSize;

    /**
     * 新闻来源
     */
    public String newsSource;

    /**
     * 是否上线
     */
    public int onlineStatus;

    /**
     * 原新闻爬虫时间
     */
    public String sourceCrawlTime;

    /**
     * 上线时间
     */
    public String onlineTime;

    /**
     * 发布时间
     */
    public String publishTime;

    /**
     * 分数
     */
    public int score;

    /**
     * 来源
     */
    public int source;

    /**
     * 状态
     */
    public int state;

    /**
     * 标题
     */
    public String title;

    /**
     * 是否置顶
     **/
    public boolean isTop;

    /**
     * 是否收藏
     **/
    public int isFav;

    /**
     * 是否喜欢
     **/
    public int isLike;

    /**
     * 置顶到期时间
     **/
    public String topExpiredTime;

    /**
     * 视频时长
     **/
    public int videoTime;

    /**
     * 浏览次数
     **/
    public int visitSize;

    /**
     * 发布时间
     */
    public String time;

    /**
     * 是否是编辑组编辑
     */
    public boolean isEdit;

    /**
     * 是否已读
     */
    public boolean isRead;

    /**
     * 视频地址
     */
    public String videoAddr;

    /**
     * 视频首图
     */
    public String videoPic;

    /**
     * 新闻id
     */
    public String newsId;

    /**
     * 新闻类型
     **/
    public int newsType;

    /**
     * 评论条数
     **/
    public int commentSize;

    /**
     * 单图新闻图片地址
     **/
    public String smallImgAddr;

    /**
     * 标题摘要
     **/
    public String highlighterTitle;

    public String dataId;

    public String levelCode;

    /**
     * 多图新闻图片，以逗号分割
     **/
    public String thumbnailArray;

    /**
     * Nothing in this class derives Pic0, Pic1 or Pic2 from thumbnailArray; each holds only what
     * is assigned to it directly, through a constructor, a setter or the parcel.
     */
    public String Pic0;

    public String Pic1;

    public String Pic2;

    /**
     * Base codes for newsType, 0 through 5; ReplyModel.parseNewsType compares newsType with
     * NEWS_TYPE_TEXT (0) before replacing it.
     */
    public static final int NEWS_TYPE_TEXT = 0;
    public static final int NEWS_TYPE_VIDEO = 1;
    public static final int NEWS_TYPE_IMAGE_ALL = 2;
    public static final int NEWS_TYPE_MUSIC = 3;
    public static final int NEWS_TYPE_TOPIC = 4;
    public static final int NEWS_TYPE_MUSIC_COLLECTION = 5;
    /**
     * Source codes 0, 2 and 3; no code 1 is declared here.
     */
    public static final int NEWS_SOURCE_CRAW = 0;
    public static final int NEWS_SOURCE_EDIT = 2;
    public static final int NEWS_SOURCE_ORIGIN = 3;

    /**
     * Layout types that NewsItemHelper.assignNewsType and ReplyModel.parseNewsType give plain news
     * with pictures. Both stay clear of the codes 0 to 5 and 10.
     */
    public static final int NEWS_TYPE_IMAGE_SINGLE = 101;
    public static final int NEWS_TYPE_IMAGE_THREE = 102;
    /**
     * Its value 10 falls outside the 0 to 5 run of base codes, so a range test such as newsType <=
     * 5 does not include it.
     */
    public static final int NEWS_TYPE_JOKE = 10;

    /**
     * A new item starts with newsType NEWS_TYPE_MUSIC, not NEWS_TYPE_TEXT.
     * Every other field keeps the Java default of null, 0 or false.
     */
    public NewsItemModel() {
        // Fields filled one by one after this need an explicit newsType for any other type; the
        // Parcel constructor does not run this body and takes newsType from the parcel instead.
        newsType = NEWS_TYPE_MUSIC;
    }


    /**
     * Parameters do not follow field declaration order: commentSize comes before videoPic, and
     * newsType comes after highlighterTitle. Many neighbouring arguments share a type, so a
     * swapped pair of Strings or ints still compiles and lands in the wrong fields.
     */
    public NewsItemModel(Long db_id, String id, String topicId, int audioTime, String audioAddr, String author,
                         String gmtCreate, String gmtUpdate, String labelArray, int likeSize, String newsSource,
                         int onlineStatus, String sourceCrawlTime, String onlineTime, String publishTime,
                         int score, int source, int state, String title, boolean isTop, int isFav,
                         int isLike, String topExpiredTime, int videoTime, int visitSize, String time,
                         boolean isEdit, boolean isRead, String videoAddr, int commentSize, String videoPic,
                         String newsId, String smallImgAddr, String highlighterTitle, int newsType, String dataId, String levelCode, 
                         String thumbnailArray, String pic0, String pic1, String pic2) {
        // Each argument is stored as given with no checks, so null strings and a null db_id stay
        // null.
        this.db_id = db_id;
        this.id = id;
        this.topicId = topicId;
        this.audioTime = audioTime;
        this.audioAddr = audioAddr;
        this.author = author;
        this.gmtCreate = gmtCreate;
        this.gmtUpdate = gmtUpdate;
        this.labelArray = labelArray;
        this.likeSize = likeSize;
        this.newsSource = newsSource;
        this.onlineStatus = onlineStatus;
        this.sourceCrawlTime = sourceCrawlTime;
        this.onlineTime = onlineTime;
        this.publishTime = publishTime;
        this.score = score;
        this.source = source;
        this.state = state;
        this.title = title;
        this.isTop = isTop;
        this.isFav = isFav;
        this.isLike = isLike;
        this.topExpiredTime = topExpiredTime;
        this.videoTime = videoTime;
        this.visitSize = visitSize;
        this.time = time;
        this.isEdit = isEdit;
        this.isRead = isRead;
        this.videoAddr = videoAddr;
        this.commentSize = commentSize;
        this.videoPic = videoPic;
        this.newsId = newsId;
        this.smallImgAddr = smallImgAddr;
        this.highlighterTitle = highlighterTitle;
        this.newsType = newsType;
        this.dataId = dataId;
        this.levelCode = levelCode;
        this.thumbnailArray = thumbnailArray;
        this.Pic0 = pic0;
        this.Pic1 = pic1;
        this.Pic2 = pic2;
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them, using the matching read call
     * for each type. Inserting or reordering a field on only one side shifts every later read; for
     * example, an int read where a String was written corrupts all following fields.
     */
    public NewsItemModel(Parcel in) {
        // The cast expects what writeValue stored at this position: a Long, or null when db_id was
        // null.
        db_id = (Long) in.readValue(Long.class.getClassLoader());
        id = in.readString();
        topicId = in.readString();
        audioTime = in.readInt();
        audioAddr = in.readString();
        author = in.readString();
        gmtCreate = in.readString();
        gmtUpdate = in.readString();
        labelArray = in.readString();
        likeSize = in.readInt();
        newsSource = in.readString();
        onlineStatus = in.readInt();
        sourceCrawlTime = in.readString();
        onlineTime = in.readString();
        publishTime = in.readString();
        score = in.readInt();
        source = in.readInt();
        state = in.readInt();
        title = in.readString();
        // Booleans travel as one byte; any non-zero byte reads back as true, matching the 1 or 0
        // that writeToParcel writes.
        isTop = in.readByte() != 0;
        // isFav and isLike are ints, not booleans, so they use readInt and keep whatever integer
        // value was written.
        isFav = in.readInt();
        isLike = in.readInt();
        topExpiredTime = in.readString();
        videoTime = in.readInt();
        visitSize = in.readInt();
        time = in.readString();
        isEdit = in.readByte() != 0;
        isRead = in.readByte() != 0;
        videoAddr = in.readString();
        commentSize = in.readInt();
        videoPic = in.readString();
        newsId = in.readString();
        smallImgAddr = in.readString();
        highlighterTitle = in.readString();
        // newsType is restored from the parcel, so the NEWS_TYPE_MUSIC default of the no-argument
        // constructor does not apply here.
        newsType = in.readInt();
        dataId = in.readString();
        levelCode = in.readString();
        thumbnailArray = in.readString();
        // Pic0, Pic1 and Pic2 are the last three entries on both sides; a new field added here
        // must be added at the same position in writeToParcel.
        Pic0 = in.readString();
        Pic1 = in.readString();
        Pic2 = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor; every field is a string, number,
        // boolean or Long.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type so a null db_id can be written; the Parcel
        // constructor pairs it with readValue.
        dest.writeValue(db_id);
        dest.writeString(id);
        dest.writeString(topicId);
        dest.writeInt(audioTime);
        dest.writeString(audioAddr);
        dest.writeString(author);
        dest.writeString(gmtCreate);
        dest.writeString(gmtUpdate);
        dest.writeString(labelArray);
        dest.writeInt(likeSize);
        dest.writeString(newsSource);
        dest.writeInt(onlineStatus);
        dest.writeString(sourceCrawlTime);
        dest.writeString(onlineTime);
        dest.writeString(publishTime);
        dest.writeInt(score);
        dest.writeInt(source);
        dest.writeInt(state);
        dest.writeString(title);
        // Written as 1 or 0 because the Parcel constructor decodes these three flags with
        // readByte.
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeInt(isFav);
        dest.writeInt(isLike);
        dest.writeString(topExpiredTime);
        dest.writeInt(videoTime);
        dest.writeInt(visitSize);
        dest.writeString(time);
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeString(videoAddr);
        dest.writeInt(commentSize);
        dest.writeString(videoPic);
        dest.writeString(newsId);
        dest.writeString(smallImgAddr);
        dest.writeString(highlighterTitle);
        // Whatever newsType holds, including the layout codes 101 and 102, is written as is and
        // restored unchanged.
        dest.writeInt(newsType);
        dest.writeString(dataId);
        dest.writeString(levelCode);
        dest.writeString(thumbnailArray);
        dest.writeString(Pic0);
        dest.writeString(Pic1);
        dest.writeString(Pic2);
    }

    /**
     * The Android framework looks this field up by name when unparceling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<NewsItemModel> CREATOR = new Creator<NewsItemModel>() {
        @Override
        public NewsItemModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order is defined in one place.
            return new NewsItemModel(in);
        }

        @Override
        public NewsItemModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new NewsItemModel[size];
        }
    };

    /**
     * The accessors below only read or assign their matching public field, with no checks or
     * conversion; since the fields are public too, direct writes skip them entirely.
     */
    public Long getDb_id() {
        return db_id;
    }

    /**
     * Accepts null, which writeToParcel handles through writeValue.
     */
    public void setDb_id(Long db_id) {
        this.db_id = db_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public String getAudioAddr() {
        return audioAddr;
    }

    public void setAudioAddr(String audioAddr) {
        this.audioAddr = audioAddr;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtUpdate() {
        return gmtUpdate;
    }

    public void setGmtUpdate(String gmtUpdate) {
        this.gmtUpdate = gmtUpdate;
    }

    public String getLabelArray() {
        return labelArray;
    }

    public void setLabelArray(String labelArray) {
        this.labelArray = labelArray;
    }

    public int getLikeSize() {
        return likeSize;
    }

    public void setLikeSize(int likeSize) {
        this.likeSize = likeSize;
    }

    public String getNewsSource() {
        return newsSource;
    }

    public void setNewsSource(String newsSource) {
        this.newsSource = newsSource;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getSourceCrawlTime() {
        return sourceCrawlTime;
    }

    public void setSourceCrawlTime(String sourceCrawlTime) {
        this.sourceCrawlTime = sourceCrawlTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getTopExpiredTime() {
        return topExpiredTime;
    }

    public void setTopExpiredTime(String topExpiredTime) {
        this.topExpiredTime = topExpiredTime;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getVisitSize() {
        return visitSize;
    }

    public void setVisitSize(int visitSize) {
        this.visitSize = visitSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getVideoAddr() {
        return videoAddr;
    }

    public void setVideoAddr(String videoAddr) {
        this.videoAddr = videoAddr;
    }

    public int getCommentSize() {
        return commentSize;
    }

    public void setCommentSize(int commentSize) {
        this.commentSize = commentSize;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getSmallImgAddr() {
        return smallImgAddr;
    }

    public void setSmallImgAddr(String smallImgAddr) {
        this.smallImgAddr = smallImgAddr;
    }

    public String getHighlighterTitle() {
        return highlighterTitle;
    }

    public void setHighlighterTitle(String highlighterTitle) {
        this.highlighterTitle = highlighterTitle;
    }

    public int getNewsType() {
        return newsType;
    }

    /**
     * Accepts any int; nothing here checks it against the declared type codes.
     */
    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getThumbnailArray() {
        return thumbnailArray;
    }

    public void setThumbnailArray(String thumbnailArray) {
        this.thumbnailArray = thumbnailArray;
    }

    public String getPic0() {
        return Pic0;
    }

    /**
     * Assigns the field without this. because Java names are case-sensitive: pic0 is the parameter
     * and Pic0 is the field.
     */
    public void setPic0(String pic0) {
        Pic0 = pic0;
    }

    public String getPic1() {
        return Pic1;
    }

    public void setPic1(String pic1) {
        Pic1 = pic1;
    }

    public String getPic2() {
        return Pic2;
    }

    public void setPic2(String pic2) {
        Pic2 = pic2;
    }
}

/*
 * Voiced-news detail built from a NewsItemModel by copying its fields into public fields of its
 * own. The inherited counters from NewsDetailBaseModel are not filled here, and getSmallImgAddr
 * picks between two image fields.
 */
package com.valvaria.aldnews.model;

import android.text.TextUtils;

/**
 * 语音新闻模型
 */
public class NewsDetailVoicedModel extends NewsDetailBaseModel{

    /**
     * Copies the item field by field; the inherited commentSize, likeSize, isFav and isLike are
     * not copied and stay 0.
     */
    public NewsDetailVoicedModel(NewsItemModel item){
        // id and dataId are both filled from item.dataId.
        id = item.dataId;
        audioTime = item.audioTime;
        audioAddr = item.audioAddr;
        author = item.author;
        gmtCreate = item.gmtCreate;
        gmtUpdate = item.gmtUpdate;
        labelArray = item.labelArray;
        newsSource = item.newsSource;
        onlineStatus = item.onlineStatus;
        onlineTime = item.onlineTime;
        publishTime = item.publishTime;
        score = item.score;
        // Stores the String.valueOf text of item.source instead of the value itself.
        source = String.valueOf(item.source);
        state = item.state;
        title = item.title;
        isTop = item.isTop;
        topExpiredTime = item.topExpiredTime;
        videoTime = item.videoTime;
        visitSize = item.visitSize;
        time = item.time;
        isEdit = item.isEdit;
        isRead = item.isRead;
        videoAddr = item.videoAddr;
        videoPic = item.videoPic;
        newsId = item.newsId;
        smallImgAddr = item.smallImgAddr;
        // Field initializers run before the constructor body, so this overwrites the
        // NEWS_TYPE_MUSIC default; after construction, newsType always equals item.newsType.
        newsType = item.newsType;
        dataId = item.dataId;
        levelCode = item.levelCode;
        thumbnailArray = item.thumbnailArray;
        Pic0 = item.Pic0;
        Pic1 = item.Pic1;
        Pic2 = item.Pic2;
    }

    public int audioTime;
    public String audioAddr;
    public String author;
    public String gmtCreate;
    public String gmtUpdate;
    public String id;
    public String labelArray;
    public String newsSource;
    public int onlineStatus;
    public String onlineTime;
    public String publishTime;
    public int score;
    public String source;
    public int state;
    public String thumbnailArray;
    public String title;
    public boolean isTop;
    public String topExpiredTime;
    public int videoTime;
    public int visitSize;

    public String time;  //时间
    public boolean isEdit; //标识是否处于编辑状态
    public boolean isRead; //已读未读
    public String videoAddr;
    public String videoPic;
    public String newsId;
    public String smallImgAddr;
    public int newsType = NewsItemModel.NEWS_TYPE_MUSIC; // 有声新闻
    public String dataId; //数据ID
    public String levelCode; //级别code

    public String Pic0;
    public String Pic1;
    public String Pic2;

    public String getSmallImgAddr(){
        // Falls back to thumbnailArray when smallImgAddr is null or empty; for example, an empty
        // smallImgAddr returns thumbnailArray.
        return TextUtils.isEmpty(smallImgAddr)?thumbnailArray:smallImgAddr;
    }
}

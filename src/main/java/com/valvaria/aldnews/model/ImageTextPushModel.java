/*
 * Recommended-news response: BaseModel is typed with RecommendData, whose only content is a list
 * of RecommendBean entries.
 */
package com.valvaria.aldnews.model;

import java.util.List;

/**
 * 图像文本推荐新闻列表
 */

public class ImageTextPushModel extends BaseModel<ImageTextPushModel.RecommendData> {

    public static class RecommendData {

        private List<RecommendBean> list;

        public List<RecommendBean> getList() {
            return list;
        }
    }

    /**
     * All five fields are Strings that have getters but no setters, and are returned exactly as
     * stored.
     */
    public static class RecommendBean {
        private String thumbnailArray;
        private String dataId;
        private String labelArray;
        private String title;
        private String sourcePublishTime;

        public String getThumbnailArray() {
            return thumbnailArray;
        }

        public String getDataId() {
            return dataId;
        }

        public String getLabelArray() {
            return labelArray;
        }

        public String getTitle() {
            return title;
        }

        public String getSourcePublishTime() {
            return sourcePublishTime;
        }
    }

}

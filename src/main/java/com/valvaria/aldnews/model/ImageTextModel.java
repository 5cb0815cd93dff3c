/*
 * Image-text article: ImageTextData carries the keywords, title and source strings plus a list of
 * ImageTextBean, each pairing an image string with a description. Both nested classes are static.
 */
package com.valvaria.aldnews.model;

import java.util.List;

/**
 * 图文相关数据数据模型
 */

public class ImageTextModel extends BaseModel<ImageTextModel.ImageTextData> {

    public static class ImageTextData {

        private String keywords;
        private String title;
        private String source;
        private List<ImageTextBean> images;

        public String getSource() {
            return source;
        }

        public List<ImageTextBean> getImages() {
            return images;
        }

        public String getTitle() {
            return title;
        }

        public String getKeywords() {
            return keywords;
        }
    }

    public static class ImageTextBean {

        public String img;
        public String desc;

        /**
         * Returns the img field; both fields are public, so callers can also read them directly.
         */
        public String getImage() {
            return img;
        }

        public String getDesc() {
            return desc;
        }
    }

}

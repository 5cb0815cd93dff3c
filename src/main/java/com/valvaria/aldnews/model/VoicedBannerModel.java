/*
 * Declares the nested Banner record of public fields; the outer class adds no fields of its own
 * beyond what BaseModel gives. Banner times are long values.
 */
package com.valvaria.aldnews.model;

public class VoicedBannerModel extends BaseModel {

    public static class Banner {
        public long gmtCreate;
        public long gmtUpdate;
        public int id;
        public String codeX;
        public int deviceType;
        public String dataId;
        public String imageUrl;
        public long onlineTime;
        public long publishDate;
        public int seq;
        public int state;
        public String title;
        public int type;
        public int newsType;
    }
}

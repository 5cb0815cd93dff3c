/*
 * Declares the Serializable nested Channel record, which can hold further channels in subList to
 * form a tree; gmtUpdate is typed Object, so any value fits there.
 */
package com.valvaria.aldnews.model;

import java.io.Serializable;
import java.util.List;

public class VoicedChannelModel extends BaseModel {

    public static class Channel implements Serializable {
        public int id;
        public int parentId;
        public String name;
        public String code;
        public String backgroundImg;
        public long gmtCreate;
        public Object gmtUpdate;
        public List<Channel> subList;
    }
}

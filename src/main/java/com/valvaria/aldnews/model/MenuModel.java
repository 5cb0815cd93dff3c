/*
 * Column list model: a public list of MenuBean entries with public, defaulted fields.
 */
package com.valvaria.aldnews.model;

import java.util.List;

/**
 * 栏目管理源数据
 */

public class MenuModel extends BaseModel {

    public static class MenuBean {

        public boolean isCollected = true;  // 默认为已收藏
        public int viewType = 255;
        public int id = 0;
        public String name = "";
        public int parentId;
        public String code;
        public long gmtCreate;
        public long gmtUpdate;
        public boolean isEdit; //标识是否处于编辑状态

        @Override
        public boolean equals(Object o) {
            MenuBean bean = (MenuBean) o;
            if(this.name.equals(bean.name)){
                return true;
            }
            return false;
        }

    }

    public List<MenuBean> list;
}

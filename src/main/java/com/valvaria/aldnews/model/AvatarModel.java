/*
 * Holds one avatar access path string through a getter and setter.
 */
package com.valvaria.aldnews.model;

public class AvatarModel{

    /**
     * 头像的访问路径
     */
    private String accessPath;

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }

}

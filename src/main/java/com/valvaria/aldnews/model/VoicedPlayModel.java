/*
 * Holder of one public, mutable title set by the constructor.
 */
package com.valvaria.aldnews.model;

/**
 * What the playback notification shows.
 */
public class VoicedPlayModel {
    public String title;

    public VoicedPlayModel(String title) {
        this.title = title;
    }
}

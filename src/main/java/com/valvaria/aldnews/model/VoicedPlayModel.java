package com.valvaria.aldnews.model;

/**
 * What the playback notification shows.
 */
public class VoicedPlayModel {
}

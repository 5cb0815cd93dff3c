/*
 * Maps play modes to their stored int codes in both directions: value() gives the code of a mode,
 * and valueOf(int) finds the mode for a code.
 */
package com.valvaria.aldnews.model.enmu;

/**
 * Play modes of the audio player. value() is what UserPrefs stores and the level of the mode
 * icon.
 */
public enum VoicedModeEnum {
    LOOP(0), SHUFFLE(1), SINGLE(2), LIST(3);

    private final int value;

    VoicedModeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The mode stored as value; LOOP for a value that is no mode, such as the unset 0.
     */
    public static VoicedModeEnum valueOf(int value) {
        // Linear scan over the four modes. A code such as 5 or -1 matches none and falls back to
        // LOOP, so a bad stored value never throws.
        for (VoicedModeEnum mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return LOOP;
    }
}

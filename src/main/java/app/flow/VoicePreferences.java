/*
 * Immutable bundle of the five voice settings with value equality; withMode derives a copy that
 * differs only in mode.
 */
package app.flow;

/**
 * VoicePreferences — voice announcement settings.
 */
public final class VoicePreferences {
    public final AnnouncementMode mode;
    public final boolean alertOnSuspicious;
    public final boolean playChime;
    public final AudioChannel audioChannel;
    public final float speechRate;

    public VoicePreferences(AnnouncementMode mode, boolean alertOnSuspicious, boolean playChime, AudioChannel audioChannel, float speechRate) {
        this.mode = mode;
        this.alertOnSuspicious = alertOnSuspicious;
        this.playChime = playChime;
        this.audioChannel = audioChannel;
        this.speechRate = speechRate;
    }

    /**
     * Copies every other field from current, so a mode change keeps the channel, chime, alert flag
     * and speech rate.
     */
    public static VoicePreferences withMode(VoicePreferences current, AnnouncementMode mode) {
        return new VoicePreferences(mode, current.alertOnSuspicious, current.playChime, current.audioChannel, current.speechRate);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VoicePreferences)) return false;
        VoicePreferences prefs = (VoicePreferences) other;
        if (this.mode != prefs.mode) return false;
        if (this.alertOnSuspicious != prefs.alertOnSuspicious) return false;
        if (this.playChime != prefs.playChime) return false;
        if (this.audioChannel != prefs.audioChannel) return false;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode in hashCode.
        return Float.compare(this.speechRate, prefs.speechRate) == 0;
    }

    @Override
    public final int hashCode() {
        // Expands to ((((mode*31 + alert)*31 + chime)*31 + channel)*31 + rate), each term being
        // that field's hash; a null mode or channel throws NullPointerException here.
        return Float.hashCode(this.speechRate) + (this.audioChannel.hashCode() + (Boolean.hashCode(this.playChime) + (Boolean.hashCode(this.alertOnSuspicious) + (this.mode.hashCode() * 31)) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "VoicePreferences(mode=" + this.mode + ", alertOnSuspicious=" + this.alertOnSuspicious + ", playChime=" + this.playChime + ", audioChannel=" + this.audioChannel + ", speechRate=" + this.speechRate + ")";
    }
}

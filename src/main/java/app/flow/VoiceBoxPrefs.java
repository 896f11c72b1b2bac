/*
 * Stores the voice settings in the app's private SharedPreferences; loadSettings gives the defaults
 * (ESSENTIAL, fraud alert on, chime on, MEDIA, rate 1.0) for whatever is not stored.
 */
package app.flow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the five voice settings under fixed keys of the "voice_box" file. loadSettings
 * and saveSettings use the same key names, so whatever one writes the other reads back.
 */
public final class VoiceBoxPrefs {
    public final SharedPreferences preferences;

    public VoiceBoxPrefs(Context context) {
        this.preferences = context.getSharedPreferences("voice_box", Context.MODE_PRIVATE);
    }

    public VoicePreferences loadSettings() {
        // The two enums are stored by name and read back with valueOf, so a stored name that
        // matches no constant throws IllegalArgumentException.
        return new VoicePreferences(
                AnnouncementMode.valueOf(preferences.getString("mode", AnnouncementMode.ESSENTIAL.name())),
                preferences.getBoolean("alert_on_suspicious", true),
                preferences.getBoolean("play_chime", true),
                AudioChannel.valueOf(preferences.getString("audio_channel", AudioChannel.MEDIA.name())),
                preferences.getFloat("speech_rate", 1.0f));
    }

    public void saveSettings(VoicePreferences settings) {
        // apply updates the in-memory values at once and writes to disk later, so a loadSettings
        // call straight after this sees the new settings.
        preferences.edit()
                .putString("mode", settings.mode.name())
                .putBoolean("alert_on_suspicious", settings.alertOnSuspicious)
                .putBoolean("play_chime", settings.playChime)
                .putString("audio_channel", settings.audioChannel.name())
                .putFloat("speech_rate", settings.speechRate)
                .apply();
    }
}

/*
 * Listener for the transient audio focus VoiceManager takes; a change needs no action.
 */
package app.flow;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}

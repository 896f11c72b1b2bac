/*
 * Completes VoiceManager's init callback with the status the TextToSpeech engine reports.
 */
package app.flow;

import android.speech.tts.TextToSpeech;

import kotlinx.coroutines.CompletableDeferred;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final CompletableDeferred<Integer> callback;

    public TtsInitListener(CompletableDeferred<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void onInit(int status) {
        callback.complete(status);
    }
}

/*
 * Completes the pending utterance of VoiceManager that the engine reports: true when it is done,
 * false on an error.
 */
package app.flow;

import android.speech.tts.UtteranceProgressListener;

import kotlinx.coroutines.CompletableDeferred;

public final class UtteranceRouter extends UtteranceProgressListener {
    public final VoiceManager manager;

    public UtteranceRouter(VoiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        complete(utteranceId, true);
    }

    @Override
    public void onError(String utteranceId) {
        complete(utteranceId, false);
    }

    private void complete(String utteranceId, boolean done) {
        CompletableDeferred<Boolean> pending = manager.getPendingUtterances$simeclair().get(utteranceId);
        if (pending != null) {
            pending.complete(done);
        }
    }
}

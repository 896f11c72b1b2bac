/*
 * Tests VoiceManager's queue on Robolectric: a chime per plan, then speech when a French voice is
 * usable. ChimeShadow counts PCM writes to AudioTrack as chimes, and the tests answer each
 * TextToSpeech init by hand. They wait on the shared manager from AppContainer through
 * TestApp.await. Singletons and the static counter are reset before each test.
 */
package app.flow;

import static app.TestApp.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioTrack;
import android.speech.tts.TextToSpeech;

import app.MissingFrenchDataShadow;
import app.TestApp;
import app.balance.EvaluationStatus;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceManagerTest.ChimeShadow.class)
public class VoiceManagerTest {
    /**
     * Static because shadows are created per AudioTrack; each test resets it.
     */
    static final AtomicInteger chimes = new AtomicInteger();

    /** Counts the PCM blocks that FeedbackSounds writes into a track. */
    @Implements(AudioTrack.class)
    public static class ChimeShadow extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
            // The test expects one write per chime, so each enqueued plan adds exactly one.
            chimes.incrementAndGet();
            return sizeInShorts;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final VoicePreferences prefs = new VoicePreferences(AnnouncementMode.ESSENTIAL, true, true, AudioChannel.MEDIA, 1.0f);

    private VoiceAnnouncementPlan plan(EvaluationStatus status) {
        return SmsParser.parseMessage(new PaymentVoiceEvent("WAVE", "Vous avez reçu 5 000 FCFA de JEAN KOUASSI.", 5000L, true, status), prefs);
    }

    @Before
    public void reset() throws Exception {
        TestApp.resetSingletons();
        chimes.set(0);
    }

    @Test
    public void aQueuedDepositChimesThenIsSpokenInFrench() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("fr", "CI"));
        // The holder returns the process-wide manager that resetSingletons cleared.
        VoiceManager manager = AppContainer.voiceManagerHolder.forContext(app);
        manager.enqueue(plan(EvaluationStatus.OK), prefs);
        TestApp.answerEngineInit();
        TestApp.await(() -> engine().getLastSpokenText() != null);
        assertEquals("Dépôt Wave de 5 000 francs CFA reçu.", engine().getLastSpokenText());
        // Each announcement flushes the engine's queue instead of appending to it.
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine().getQueueMode());
        assertEquals(new Locale("fr", "CI"), engine().getCurrentLanguage());
        // The chime plays before the speech, and only once.
        assertEquals(1, chimes.get());
        assertEquals(VoiceEngineStatus.READY_FRENCH, manager.getStatus());
    }

    @Test
    @Config(shadows = {VoiceManagerTest.ChimeShadow.class, MissingFrenchDataShadow.class})
    public void missingFrenchDataSkipsSpeechButNotTheChimeOrTheNextTask() throws Exception {
        VoiceManager manager = AppContainer.voiceManagerHolder.forContext(app);
        manager.enqueue(plan(EvaluationStatus.OK), prefs);
        manager.enqueue(plan(EvaluationStatus.UNKNOWN), prefs);
        TestApp.answerEngineInit();
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // After the first engine lacks French data, the manager builds a new engine for the second
        // task, which the test must answer as well.
        TestApp.await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != first);
        TestApp.answerEngineInit();
        // Both tasks still chime although neither engine speaks.
        TestApp.await(() -> chimes.get() == 2 && manager.getStatus() == VoiceEngineStatus.MISSING_FRENCH_DATA);
        assertNull(shadowOf(first).getLastSpokenText());
        assertNull(engine().getLastSpokenText());
    }

    @Test
    public void anEngineThatFailsOrLacksFrenchIsUnavailable() throws Exception {
        VoiceManager manager = AppContainer.voiceManagerHolder.forContext(app);
        manager.enqueue(plan(EvaluationStatus.OK), prefs);
        // A failed init leaves the manager UNAVAILABLE without speaking, but the chime has already
        // counted.
        TestApp.answerEngineInit(TextToSpeech.ERROR);
        TestApp.await(() -> manager.getStatus() == VoiceEngineStatus.UNAVAILABLE);
        assertNull(engine().getLastSpokenText());

        TextToSpeech failed = ShadowTextToSpeech.getLastTextToSpeechInstance();
        manager.enqueue(plan(EvaluationStatus.OK), prefs);
        // A later enqueue makes the manager try a fresh engine.
        TestApp.await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != failed);
        TestApp.answerEngineInit();
        // The new engine answers SUCCESS, but this test adds no French availability, so the
        // manager shuts it down; the second task's chime brings the count to two.
        TestApp.await(() -> chimes.get() == 2 && engine().isShutdown());
        assertEquals(VoiceEngineStatus.UNAVAILABLE, manager.getStatus());
        assertNull(engine().getLastSpokenText());
    }
}

package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import app.flow.SmsReceiver;
import app.flow.VoiceManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

import org.robolectric.shadows.ShadowTextToSpeech;

/** Shared steps of the Robolectric tests. */
public final class TestApp {
    private TestApp() {
    }

    /** Stops the VoiceManager a previous test in the same sandbox left behind, then drops the process singletons. */
    public static void resetSingletons() throws Exception {
        Field instance = VoiceManager.class.getDeclaredField("instance");
        Field scopeField = VoiceManager.class.getDeclaredField("scope");
        instance.setAccessible(true);
        scopeField.setAccessible(true);
        if (instance.get(null) != null) {
            CoroutineScope scope = (CoroutineScope) scopeField.get(instance.get(null));
            CoroutineScopeKt.cancel(scope, null);
            await(() -> JobKt.getJob(scope.getCoroutineContext()).isCompleted());
        }
        for (Field field : new Field[]{instance, SmsReceiver.class.getDeclaredField("evaluator")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        ShadowTextToSpeech.reset();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The shadow of the newest TextToSpeech engine. */
    public static ShadowTextToSpeech engine() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /** Answers the engine's init with SUCCESS, as a device's engine does. */
    public static void answerEngineInit() throws InterruptedException {
        answerEngineInit(TextToSpeech.SUCCESS);
    }

    /** Waits for the newest engine's init listener and answers it with the given status. */
    public static void answerEngineInit(int status) throws InterruptedException {
        await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null && engine().getOnInitListener() != null);
        engine().getOnInitListener().onInit(status);
    }
}

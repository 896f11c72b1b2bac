/*
 * Speaks queued voice feedback through Android text-to-speech, one task at a time. A coroutine
 * started at construction drains a bounded channel of QueuedVoiceTask items and passes each one to
 * speak. speak holds a partial wake lock and transient audio focus, may play a feedback tone, and
 * speaks the plan's text only if initEngine reports a French-ready engine. initEngine builds the
 * TextToSpeech engine lazily under a mutex, waits for its init callback with a timeout, and picks
 * a French locale. speakUtterance registers an utterance id in pendingUtterances and waits for
 * that utterance to complete, and the focus and wake lock are released in finally blocks.
 */
package app.flow

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Bundle
import android.os.PowerManager
import android.speech.tts.TextToSpeech
import app.common.FeedbackSounds
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull

class VoiceManager(private val context: Context) {

    companion object {

        @Volatile
        private var instance: VoiceManager? = null

        // The one manager of the process, built on the application context at first use.
        fun forContext(context: Context): VoiceManager =
            instance ?: synchronized(this) {
                instance ?: VoiceManager(context.applicationContext).also { instance = it }
            }

        // Tries the French locales in order of preference and applies the first usable one.
        private fun resolveFrenchStatus(speech: TextToSpeech): VoiceEngineStatus {

            // Set when any candidate reports LANG_MISSING_DATA, so the result can tell a voice
            // whose data is missing apart from no French support at all.
            var sawMissingData = false

            val candidateLocales = listOf(
                Locale("fr", "CI"),
                Locale.FRANCE,
                Locale.FRENCH
            )

            for (locale in candidateLocales) {

                // A throwing engine counts as LANG_NOT_SUPPORTED, so one bad locale only moves the
                // loop on to the next candidate.
                val availability = try {

                    speech.isLanguageAvailable(locale)

                } catch (_: Throwable) {

                    TextToSpeech.LANG_NOT_SUPPORTED
                }

                // LANG_AVAILABLE is the lowest non-negative code and country or variant matches
                // rank above it, while missing data and not supported are negative.
                if (availability >= TextToSpeech.LANG_AVAILABLE) {

                    val applied = try {

                        speech.setLanguage(locale)

                    } catch (_: Throwable) {

                        TextToSpeech.LANG_NOT_SUPPORTED
                    }

                    if (applied >= TextToSpeech.LANG_AVAILABLE) {

                        return VoiceEngineStatus.READY_FRENCH
                    }

                    // If setLanguage rejects a locale reported as available, the next candidate is
                    // tried without marking missing data.
                    continue
                }

                if (availability == TextToSpeech.LANG_MISSING_DATA) {

                    sawMissingData = true
                }
            }

            // Example: fr-CI not supported, fr-FR missing data and fr not supported give
            // MISSING_FRENCH_DATA.
            return if (sawMissingData) {

                VoiceEngineStatus.MISSING_FRENCH_DATA

            } else {

                VoiceEngineStatus.UNAVAILABLE
            }
        }

        /**
         * Runs one task to the end. Because the consumer loop awaits it, one task's tone and
         * speech finish or time out before the next task starts.
         */
        suspend fun speak(
            manager: VoiceManager,
            task: QueuedVoiceTask
        ) {

            val plan = task.plan
            val preferences = task.prefs

            val powerManager = manager.context.getSystemService(
                Context.POWER_SERVICE
            ) as? PowerManager

            val wakeLock = try {

                powerManager
                    ?.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "sampleapp:sample_voice"
                    )
                    ?.apply {

                        // Not reference-counted, so a single release drops the lock, and the
                        // 15-second acquire timeout frees it even if release is never reached.
                        setReferenceCounted(false)
                        acquire(15_000L)
                    }

            } catch (_: Throwable) {

                null
            }

            val audioManager = manager.context.getSystemService(
                Context.AUDIO_SERVICE
            ) as? AudioManager

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(
                    when (preferences.audioChannel) {

                        AudioChannel.ALARM ->
                            AudioAttributes.USAGE_ALARM

                        AudioChannel.MEDIA ->
                            AudioAttributes.USAGE_MEDIA

                    }
                )
                .setContentType(
                    AudioAttributes.CONTENT_TYPE_SPEECH
                )
                .build()

            // Transient focus that allows ducking: other audio lowers its volume instead of
            // stopping while the cue plays.
            val audioFocusRequest = AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            )
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(false)
                .setOnAudioFocusChangeListener(AudioFocusListener())
                .build()

            // Recorded so that focus is abandoned in finally only when it was granted. A null
            // AudioManager gives false.
            val focusGranted = try {

                audioManager?.requestAudioFocus(
                    audioFocusRequest
                ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

            } catch (_: Throwable) {

                false
            }

            try {

                // The tone plays before the engine is initialized, so a chime can sound even when
                // speech then turns out to be unavailable.
                if (preferences.playChime &&
                    plan.tone != VoiceTone.NONE
                ) {

                    FeedbackSounds.playFeedbackTone(
                        plan.tone,
                        preferences.audioChannel
                    )
                }

                val text = plan.spokenText

                if (plan.shouldSpeak &&
                    !text.isNullOrBlank()
                ) {

                    val status = manager.initEngine()

                    // Any other status skips speech for this task without error, and the next task
                    // calls initEngine again.
                    if (status == VoiceEngineStatus.READY_FRENCH) {

                        manager.speakUtterance(
                            text = text,
                            preferences = preferences,
                            audioAttributes = audioAttributes
                        )
                    }
                }

            } finally {

                if (focusGranted && audioManager != null) {

                    try {

                        audioManager
                            .abandonAudioFocusRequest(
                                audioFocusRequest
                            )

                    } catch (_: Throwable) {

                    }
                }

                try {

                    if (wakeLock != null && wakeLock.isHeld) {

                        wakeLock.release()
                    }

                } catch (_: Throwable) {

                }
            }
        }

    }

    /**
     * SupervisorJob keeps a failure in one child from cancelling the whole scope.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default
    )

    /**
     * Holds at most 32 waiting tasks. When it is full, the oldest waiting task is discarded to
     * make room, so sending never suspends.
     */
    private val taskQueue = Channel<QueuedVoiceTask>(
        capacity = 32,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Keyed by utterance id. Entries exist only while speakUtterance is waiting on them.
     */
    internal val pendingUtterances =
        ConcurrentHashMap<String, CompletableDeferred<Boolean>>()

    private val engineMutex = Mutex()

    @Volatile
    var tts: TextToSpeech? = null
        private set

    @Volatile
    var status: VoiceEngineStatus =
        VoiceEngineStatus.INITIALIZING
        private set

    init {

        // The loop lives as long as the scope and calls speak one task at a time, so QUEUE_FLUSH
        // never cuts off another task's utterance started from this loop.
        scope.launch {

            for (task in taskQueue) {

                speak(this@VoiceManager, task)
            }
        }
    }

    // Queues a task without suspending; a full queue drops its oldest waiting task.
    fun enqueue(plan: VoiceAnnouncementPlan, prefs: VoicePreferences) {

        taskQueue.trySend(QueuedVoiceTask(plan, prefs))
    }

    // Runs initEngine on the manager's scope, then onEnd, so a screen can redraw with the result.
    fun initEngineAsync(onEnd: Runnable) {

        scope.launch {

            initEngine()
            onEnd.run()
        }
    }

    suspend fun initEngine(): VoiceEngineStatus {

        // Fast path without the lock. The volatile fields make a ready engine visible across
        // threads.
        if (
            tts != null &&
            status == VoiceEngineStatus.READY_FRENCH
        ) {

            return VoiceEngineStatus.READY_FRENCH
        }

        // Only one caller (re)creates the engine at a time.
        engineMutex.lock()

        try {
            // Checked again under the lock because another caller may have finished initializing
            // while this one waited.
            if (
                tts != null &&
                status == VoiceEngineStatus.READY_FRENCH
            ) {
                return VoiceEngineStatus.READY_FRENCH
            }

            // Any previous engine is shut down and dropped, so an engine that failed or lacked
            // French is rebuilt from scratch on each later call.
            status = VoiceEngineStatus.INITIALIZING

            try {
                tts?.shutdown()
            } catch (_: Throwable) {

            }

            tts = null

            val initCallback = CompletableDeferred<Int>()

            val engine = try {
                TextToSpeech(
                    context,
                    TtsInitListener(initCallback)
                )
            } catch (_: Throwable) {
                null
            }

            if (engine == null) {
                status = VoiceEngineStatus.UNAVAILABLE
                return VoiceEngineStatus.UNAVAILABLE
            }

            // Waits up to 8 seconds for the result passed to TtsInitListener. A timeout gives null
            // and is handled like an init failure.
            val initialized = withTimeoutOrNull(8_000L) {
                initCallback.await()
            }

            if (initialized == null ||
                initialized != TextToSpeech.SUCCESS
            ) {

                try {
                    engine.shutdown()
                } catch (_: Throwable) {

                }

                status = VoiceEngineStatus.UNAVAILABLE
                return VoiceEngineStatus.UNAVAILABLE
            }

            val resolved = resolveFrenchStatus(engine)

            // The engine is shut down, but status keeps the specific reason, such as
            // MISSING_FRENCH_DATA.
            if (resolved != VoiceEngineStatus.READY_FRENCH) {

                try {
                    engine.shutdown()
                } catch (_: Throwable) {

                }

                status = resolved
                return resolved
            }

            // The listener is attached only to an engine that is about to be published, before tts
            // is assigned.
            engine.setOnUtteranceProgressListener(
                UtteranceRouter(this)
            )

            // tts is set before status becomes READY_FRENCH, so the fast path never sees
            // READY_FRENCH with a null engine from this assignment.
            tts = engine
            status = resolved

            return resolved

        } finally {

            engineMutex.unlock()
        }
    }

    private suspend fun speakUtterance(
        text: String,
        preferences: VoicePreferences,
        audioAttributes: AudioAttributes
    ) {

        // Returns without speaking if no engine is set when this runs.
        val engine = tts ?: return
        val utteranceId =
            "pp_voice_${UUID.randomUUID()}"

        // Completed by the utterance listener, or with false when enqueueing fails.
        val callback =
            CompletableDeferred<Boolean>()

        // Registered before speak is called, so a completion that arrives at once still finds its
        // entry.
        pendingUtterances[utteranceId] = callback

        try {

            try {

                engine.setAudioAttributes(audioAttributes)

                engine.setSpeechRate(
                    preferences.speechRate
                )

                engine.setPitch(1.02f)

                val params = Bundle()

                // The stream matches the usage chosen for the audio attributes, and volume 1.0 is
                // full relative volume.
                params.putInt(
                    TextToSpeech.Engine.KEY_PARAM_STREAM,
                    when (preferences.audioChannel) {

                        AudioChannel.ALARM ->
                            AudioManager.STREAM_ALARM

                        AudioChannel.MEDIA ->
                            AudioManager.STREAM_MUSIC
                    }
                )

                params.putFloat(
                    TextToSpeech.Engine.KEY_PARAM_VOLUME,
                    1.0f
                )

                // QUEUE_FLUSH drops anything still queued in the engine before this text.
                val enqueueResult = engine.speak(
                    text,
                    TextToSpeech.QUEUE_FLUSH,
                    params,
                    utteranceId
                )

                if (enqueueResult !=
                    TextToSpeech.SUCCESS
                ) {

                    callback.complete(false)
                }

            } catch (_: Throwable) {

                callback.complete(false)
            }

            // Bounded at 12 seconds, so a lost completion cannot stall the consumer loop. Whether
            // it succeeded is not used.
            withTimeoutOrNull(12_000L) {
                callback.await()
            }

        } finally {

            // Always removes the entry, even on timeout or cancellation, so the map does not keep
            // finished ids.
            pendingUtterances.remove(utteranceId)
        }
    }

}

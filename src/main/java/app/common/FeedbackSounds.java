/*
 * Synthesises a short start, success or error chime as 16-bit mono PCM and plays it once through a
 * static AudioTrack whose usage depends on the channel. Each tone is a fixed note list in which
 * silent entries act as gaps. The whole clip is computed first and written in one block, then the
 * calling thread sleeps until playback ends, after which the track is stopped and released.
 */
package app.common;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import app.flow.AudioChannel;
import app.flow.ToneNote;
import app.flow.VoiceTone;
import kotlin.NoWhenBranchMatchedException;

import java.util.Arrays;
import java.util.List;

/** Bips de retour (démarrage, succès, erreur) joués sur le canal {@link AudioChannel} choisi. */
public abstract class FeedbackSounds {

  /** Déclenche le bip de retour ({@link VoiceTone#NONE} ne joue rien). Échantillonnage 22050 Hz, 16 bits mono. */
  public static void playFeedbackTone(VoiceTone tone, AudioChannel channel) {
    if (tone == VoiceTone.NONE) return;
    int sampleRate = 22050;
    List<ToneNote> notes;
    switch (tone) {
      case NEUTRAL_UNVERIFIED ->
          notes =
              Arrays.asList(
                  new ToneNote(880.0, 75, 0.34),
                  new ToneNote(0.0, 18, 0.0),
                  new ToneNote(1108.73, 75, 0.36),
                  new ToneNote(0.0, 18, 0.0),
                  new ToneNote(1318.51, 130, 0.4));
      case POSITIVE_VERIFIED ->
          notes =
              Arrays.asList(
                  new ToneNote(659.25, 90, 0.3),
                  new ToneNote(0.0, 25, 0.0),
                  new ToneNote(783.99, 120, 0.32));
      case WARNING_SUSPICIOUS ->
          notes =
              Arrays.asList(
                  new ToneNote(440.0, 130, 0.42),
                  new ToneNote(0.0, 55, 0.0),
                  new ToneNote(329.63, 180, 0.44));
      case NONE -> {
        return;
      }
      default -> throw new NoWhenBranchMatchedException();
    }
    int totalSamples = 0;
    // Integer maths multiplies before dividing, so 75 ms gives 75*22050/1000 = 1653 samples, and
    // any remainder is dropped.
    for (ToneNote note : notes) totalSamples += note.durationMs * sampleRate / 1000;
    short[] pcm = new short[totalSamples];
    int offset = 0;
    for (ToneNote note : notes) {
      int noteSamples = note.durationMs * sampleRate / 1000;
      // Rests and zero-amplitude notes only advance the offset, because the new array already
      // holds zeros there.
      if (note.freqHz <= 0.0 || note.amplitude <= 0.0) {
        offset += noteSamples;
      } else {
        // A linear fade in and out covers an eighth of the note, and at least one sample. For
        // example, a 1653-sample note fades over 206 samples.
        int fade = Math.max(1, noteSamples / 8);
        for (int i = 0; i < noteSamples; i++) {
          double env = i < fade ? (double) i / fade : i > noteSamples - fade ? (double) (noteSamples - i) / fade : 1.0;
          // i restarts at 0 for each note, so every note's sine begins at phase zero.
          double value = Math.sin(2 * Math.PI * note.freqHz * i / sampleRate) * note.amplitude * env;
          // The value is clamped to the short range before the cast, so an amplitude above 1 would
          // saturate instead of wrapping around.
          pcm[offset + i] = (short) Math.max(Short.MIN_VALUE, Math.min((int) (value * Short.MAX_VALUE), Short.MAX_VALUE));
        }
        offset += noteSamples;
      }
    }
    if (totalSamples == 0) return;
    int totalMs = 0;
    for (ToneNote note : notes) totalMs += note.durationMs;
    // The playing time is the sum of the note durations, e.g. START totals 75+18+75+18+130 = 316
    // ms.
    long durationMs = totalMs;
    // Premier canal : média ; second canal : alarme.
    int usage =
        switch (channel.ordinal()) {
          case 0 -> AudioAttributes.USAGE_MEDIA;
          case 1 -> AudioAttributes.USAGE_ALARM;
          default -> throw new NoWhenBranchMatchedException();
        };
    try {
      AudioAttributes attrs =
          new AudioAttributes.Builder()
              .setUsage(usage)
              .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
              .build();
      AudioFormat format =
          new AudioFormat.Builder()
              .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
              .setSampleRate(sampleRate)
              .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
              .build();
      AudioTrack track =
          new AudioTrack.Builder()
              .setAudioAttributes(attrs)
              .setAudioFormat(format)
              .setBufferSizeInBytes(pcm.length * Short.BYTES)
              .setTransferMode(AudioTrack.MODE_STATIC)
              .build();
      try {
        if (track.getState() != AudioTrack.STATE_UNINITIALIZED) {
          track.write(pcm, 0, pcm.length);
          track.play();
          // This blocks the calling thread for the clip plus a 45 ms margin, e.g. 361 ms for
          // START, so the stop in the finally block does not cut the sound short.
          Thread.sleep(durationMs + 45L);
        }
      } finally {
        // The finally block also runs when the track failed to initialise, so a track that was
        // built is always released.
        if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
          try {
            track.stop();
          } catch (Throwable ignored) {
            // Arrêt au mieux.
          }
        }
        try {
          track.release();
        } catch (Throwable ignored) {
          // Libération au mieux.
        }
      }
    } catch (Throwable ignored) {
      // Le bip est facultatif : tout échec de lecture est ignoré.
    }
  }
}

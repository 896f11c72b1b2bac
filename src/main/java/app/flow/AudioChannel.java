/*
 * The output stream for chimes and speech; FeedbackSounds maps ordinal 0 to media, 1 to alarm.
 */
package app.flow;

public enum AudioChannel {
    MEDIA,
    ALARM;
}

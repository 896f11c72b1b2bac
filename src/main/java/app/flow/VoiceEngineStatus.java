/*
 * Four engine states; VoiceSettingsPanel maps each one to a status line.
 */
package app.flow;

/**
 * State of the text-to-speech engine.
 */
public enum VoiceEngineStatus {
    INITIALIZING,
    READY_FRENCH,
    MISSING_FRENCH_DATA,
    UNAVAILABLE;
}

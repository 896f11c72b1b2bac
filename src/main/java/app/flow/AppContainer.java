/*
 * Where the app's parts find the one VoiceManager of the process.
 */
package app.flow;

public abstract class AppContainer {
    public static final VoiceManager.Companion voiceManagerHolder = VoiceManager.Companion;
}

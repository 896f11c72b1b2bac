/*
 * One announcement waiting in VoiceManager's queue, with the settings it is played with.
 */
package app.flow;

public final class QueuedVoiceTask {
    public final VoiceAnnouncementPlan plan;
    public final VoicePreferences prefs;

    public QueuedVoiceTask(VoiceAnnouncementPlan plan, VoicePreferences prefs) {
        this.plan = plan;
        this.prefs = prefs;
    }
}

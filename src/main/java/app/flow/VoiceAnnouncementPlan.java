/*
 * What to announce for one message: the notification title and body, the optional speech with its
 * tone, whether it is a suspicious-message alert, and the parsed payment.
 */
package app.flow;

public final class VoiceAnnouncementPlan {
    public final boolean shouldSpeak;
    public final VoiceTone tone;
    public final String spokenText;
    public final String title;
    public final String body;
    public final boolean suspicious;
    public final ParsedPayment parsed;

    public VoiceAnnouncementPlan(boolean shouldSpeak, VoiceTone tone, String spokenText, String title, String body, boolean suspicious, ParsedPayment parsed) {
        this.shouldSpeak = shouldSpeak;
        this.tone = tone;
        this.spokenText = spokenText;
        this.title = title;
        this.body = body;
        this.suspicious = suspicious;
        this.parsed = parsed;
    }
}

/*
 * The chime played before an announcement; NONE plays nothing.
 */
package app.flow;

public enum VoiceTone {
    NONE,
    POSITIVE_VERIFIED,
    NEUTRAL_UNVERIFIED,
    WARNING_SUSPICIOUS;
}

/*
 * Three detail levels; SmsParser branches on their ordinal, so their order matters.
 */
package app.flow;

/**
 * AnnouncementMode — how much detail is spoken for a received deposit.
 */
public enum AnnouncementMode {
    SILENT,
    ESSENTIAL,
    DETAILED;
}

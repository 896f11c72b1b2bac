/*
 * One note of a chime; a frequency or amplitude of zero is a rest.
 */
package app.flow;

public final class ToneNote {
    public final double freqHz;
    public final int durationMs;
    public final double amplitude;

    public ToneNote(double freqHz, int durationMs, double amplitude) {
        this.freqHz = freqHz;
        this.durationMs = durationMs;
        this.amplitude = amplitude;
    }
}

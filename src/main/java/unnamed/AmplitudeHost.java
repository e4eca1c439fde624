package unnamed;

/**
 * A part of the analytics pipeline that is handed the Amplitude client it runs in.
 */
public interface AmplitudeHost {
    void setAmplitude(Amplitude amplitude);
}

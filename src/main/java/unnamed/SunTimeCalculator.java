package unnamed;

/**
 * Holds the results of the last computeTimes call. sunrise and sunset are epoch milliseconds, or
 * -1 when the sun never crosses -6 degrees that day.
 */
public class SunTimeCalculator {

    public static SunTimeCalculator instance;

    public int polarState;

    public long sunrise, sunset;

    /**
     * Lazily creates one shared instance, so all callers read the values from whichever
     * computeTimes call ran last.
     */
    public static SunTimeCalculator getInstance() {
        if (instance == null) {
            instance = new SunTimeCalculator();
        }

        return instance;
    }

    public void computeTimes(long timeMillis, double latitude, double longitude) {
        // days since 2000-01-01 12:00 UTC
        float day = (timeMillis - 946728000000L) / 8.64E07F;

        float M = 0.01720197F * day + 6.24006F; // mean anomaly
        // ecliptic longitude: mean anomaly + equation of center + perihelion + PI
        double lamda = Math.sin(M) * 0.03341960161924362 + M + Math.sin(2.0F * M) * 0.00034906598739326
                + Math.sin(M * 3.0F) * 5.236000106378924e-06 + 1.796593063 + Math.PI;

        // solar transit
        double longitudeOffset = -longitude / 360.0;
        double Jtransit = Math.round(day - 0.0009F - longitudeOffset) + 0.0009F + longitudeOffset
                + Math.sin(M) * 0.0053 + Math.sin(2.0 * lamda) * -0.0069;

        double delta = Math.asin(Math.sin(lamda) * Math.sin(0.4092797040939331)); // declination of the Sun

        double phi = 0.01745329238474369 * latitude; // observer's latitude
        // cosine of the hour angle for a sun altitude of -6 degrees
        double omega = (Math.sin(-0.10471975803375244) - Math.sin(phi) * Math.sin(delta)) / (Math.cos(phi) * Math.cos(delta));

        // The sun never drops to -6 degrees, so there is no sunrise or sunset and polarState is 1.
        if (omega >= 1.0d) {
            sunrise = -1L;
            sunset = -1L;
            polarState = 1;
            return;
        } else if (omega <= -1d) {
            sunrise = -1L;
            sunset = -1L;
            polarState = 0;
            return;
        }

        // hour angle as a fraction of a day
        double hourAngle = (float) (Math.acos(omega) / 6.283185307179586);

        // 86,400,000 ms per day. For example, an hourAngle of 0.25 moves the time 6 hours away
        // from transit.
        double day2Ms = 24 * 60 * 60 * 1000;
        sunrise = Math.round((Jtransit - hourAngle) * day2Ms) + 946728000000L;
        sunset = Math.round((Jtransit + hourAngle) * day2Ms) + 946728000000L;

        // Uses the same polarState values as the early returns: 0 only when timeMillis falls
        // strictly between the computed sunrise and sunset.
        if (sunrise < timeMillis && sunset > timeMillis) {
            polarState = 0;
        } else {
            polarState = 1;
        }
    }
}

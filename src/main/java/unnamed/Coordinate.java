/*
 * Holds an immutable latitude/longitude pair in decimal degrees and converts between decimal
 * degrees and degrees/minutes/seconds. toDms splits a decimal value, formatDms builds display text
 * from that split, and parseCoordinate goes the other way. Equality and hashing compare both
 * fields bit-wise through Double.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * A pair of latitude/longitude coordinates, stored as degrees.
 */
public final class Coordinate {
    public final double latitude;
    public final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Converts a coordinate to the 60-based number format.
     * The degrees keep their sign; minutes and seconds are positive.
     */
    public static double[] toDms(double dec) {
        // The degrees keep the input's sign and the fraction is turned into positive minutes and
        // seconds. Example: -12.5125 gives degrees -12, then 0.5125 * 60 = 30.75, so minutes 30,
        // then 0.75 * 60 = 45 seconds, which is [-12, 30, 45].
        final double d = Math.copySign((int) dec, dec);
        dec = Math.abs((dec % 1) * 60);
        final int m = (int) dec;
        dec = (dec % 1) * 60;
        return new double[] { d, m, dec };
    }

    /**
     * Returns a human-readable representation of a coordinate.
     */
    public static String formatDms(double dec) {
        final double[] dms = toDms(dec);
        // "0.##" rounds each part to at most two decimals and drops trailing zeros, so the example
        // above prints -12° 30' 45".
        final NumberFormat formatter = new DecimalFormat("0.##");
        return String.format("%s\u00B0 %s' %s\"", formatter.format(dms[0]), formatter.format(dms[1]),
                formatter.format(dms[2]));
    }

    public static Double parseCoordinate(Fraction degrees, Fraction minutes, Fraction seconds,
            boolean isNeg) {
        // Only the degrees are made positive; the sign comes solely from isNeg. Example: 12, 30,
        // 45 with isNeg true gives -(12 + 0.5 + 0.0125) = -12.5125.
        double value = Math.abs(degrees.doubleValue()) + minutes.doubleValue() / 60.0
                + seconds.doubleValue() / 3600.0;
        if (Double.isNaN(value)) {
            return null;
        }
        if (isNeg) {
            value *= -1;
        }
        return value;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Coordinate that = (Coordinate) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
        if (Double.compare(that.latitude, latitude) != 0) return false;
        return Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        long temp;
        // -0.0 != +0.0 is false, so both zeros hash as 0L. That is consistent with equals, because
        // values that differ are allowed to share a hash.
        temp = latitude != +0.0d ? Double.doubleToLongBits(latitude) : 0L;
        int result = (int) (temp ^ (temp >>> 32));
        temp = longitude != +0.0d ? Double.doubleToLongBits(longitude) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return latitude + ", " + longitude;
    }
}

package unnamed;

/**
 * Screen names for analytics that Keys does not hold.
 */
public final class AnalyticsScreens {

    public static Keys thisDay() {
        return new Keys("This Day");
    }
}

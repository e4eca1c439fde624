/*
 * Integer style resource ids for the card view variants, held as compile-time constants.
 */
package unnamed;

public final class CardViewStyles {
    public static final int Base_CardView = 2132017255;
    public static final int CardView = 2132017541;
    public static final int CardView_Dark = 2132017542;
    public static final int CardView_Light = 2132017543;
}

package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads typefaces by font name.
 *
 */
public class TypefaceLoader {


    /**
     * Used only to reach resources when loading.
     */
    public final Context context;

    /**
     * TypefaceLoader constructor.
     *
     * @param context The Context whose resources are used to load typefaces.
     */
    public TypefaceLoader(Context context) {
        this.context = context;
    }

    /**
     * Maps a font name to its typeface code.
     *
     * @param fontName The font name.
     * @return The typeface code, or Integer.MIN_VALUE for an unknown name.
     */
    public static int fontCode(String fontName) {
        // A null name throws NullPointerException in this switch. Names must match exactly,
        // including case and spaces.
        switch (fontName) {
            case "Angelina Regular":
                return 300;

            case "Ubuntu Light":
                return 400;

            case "Ubuntu Regular":
                return 401;

            case "Roboto Light":
                return 200;

            case "Roboto Condensed Light":
                return 201;

            case "Roboto Condensed Regular":
                return 203;

            case "Roboto Regular":
                return 202;

            case "Roboto Thin":
                return 204;

            case "Roboto Bold":
                return 205;

            case "Roboto Medium":
                return 206;


        }

        // Integer.MIN_VALUE marks an unknown name, so no real code may use it.
        return Integer.MIN_VALUE;
    }

    /**
     * Loads the typeface for the given font name.
     *
     * @param typefacePath The font name.
     * @return Returns the typeface, or null if the font name is unknown.
     */
    public Typeface loadTypeface(String typefacePath) {
        final int fontCode = fontCode(typefacePath);
        if (fontCode != Integer.MIN_VALUE) {
            // Only known names reach TypefaceManager; an unknown name returns null without
            // touching resources.
            return TypefaceManager.getTypefaceLegacy(context.getResources(), fontCode);
        }

        // Unknown font name.
        return null;
    }

}

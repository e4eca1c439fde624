package unnamed;

import android.app.Activity;

import com.brirotix.ui.components.TextView;

/**
 * Binds a cell to two text views and abbreviates underscore-separated names.
 */
public abstract class NameAbbreviatingBinder {

    public abstract void bindView(Activity context, CellLayoutParams cell, TextView label, TextView group);

    /**
     * Produce an abbreviated name from the supplied name.
     * @param name The name to abbreviate.
     * @return The abbreviated name.
     */
    public String abbreviateName(String name) {
        // Splits on runs of underscores: "ada__lovelace" gives "ada l.". A name without
        // underscores, or with only trailing ones, comes back unchanged; one of only underscores
        // splits to an empty array and the index below throws.
        String[] nameComponents = name.split("_+");
        if (nameComponents.length == 1) {
            return name;
        }
        nameComponents[nameComponents.length-1] = nameComponents[nameComponents.length-1].charAt(0) + ".";
        StringBuilder shortName = new StringBuilder();
        for (String namePart : nameComponents) {
            shortName.append(namePart).append(" ");
        }
        // Drops the space added after the last part.
        shortName.deleteCharAt(shortName.length()-1);
        return shortName.toString();
    }
}

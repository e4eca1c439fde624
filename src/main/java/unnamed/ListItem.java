/*
 * A serializable list entry with an id, a name and two ints, all final. Equality and hashing use
 * only the name, so two items with different ids but the same name are equal. The Builder starts
 * from empty strings and -1 ints.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

public class ListItem
        implements Serializable {

    public final String id;
    public final String name;
    public final int minWidth;
    public final int minHeight;

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    /** A Dropbox folder's item keeps its subfolder count in minWidth (see ParallelItemFetcher). */
    public int getFoldersCount() {
        return minWidth;
    }

    /** ... and its file count in minHeight. */
    public int getFilesCount() {
        return minHeight;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ListItem)) {
            return false;
        }

        ListItem that = (ListItem)o;
        // TextUtils.equals treats two null names as equal, which matches hashCode returning 0 for
        // a null name.
        return TextUtils.equals(getName(), that.getName());
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Returns the name as is, which can be null when built with a null name.
        return getName();
    }

    public ListItem(String id, String name, int minWidth, int minHeight) {
        this.id = id;
        this.name = name;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public static class Builder {

        public String id = "";
        public String name = "";
        /**
         * -1 is what build passes for either int whose setter was never called.
         */
        public int minWidth = -1;
        public int minHeight = -1;

        public ListItem build() {
            return new ListItem(id, name, minWidth, minHeight);
        }

        public Builder setMinWidth(int width) {
            this.minWidth = width;
            return this;
        }

        public Builder setMinHeight(int height) {
            this.minHeight = height;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }
}

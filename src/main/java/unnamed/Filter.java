package unnamed;

/**
 * A filter that Filters.combine chains with another; NONE is the filter that adds nothing, so
 * combining with it keeps the receiver as it is.
 */
public interface Filter {

    Filter NONE = new Filter() {
        @Override
        public String toString() {
            return "Filter.NONE";
        }
    };
}

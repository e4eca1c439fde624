package unnamed;

/**
 * Options for a PageSectionLoader; the loader takes none yet, so callers pass null.
 */
public interface SectionLoaderOptions {
}

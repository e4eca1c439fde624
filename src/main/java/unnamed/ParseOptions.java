package unnamed;

/**
 * Options for parsing a record table; null options parse with the defaults.
 */
public class ParseOptions {
}

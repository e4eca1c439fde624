/*
 * An IO exception that keeps the parser that raised it, with the parser's location; a null parser
 * gives a null location.
 */
package unnamed;

public class SourcedException extends DetailedIOException {
    public transient InputParser source;

    public SourcedException(InputParser parser, String str) {
        super(str, parser == null ? null : parser.getLocation());
        this.source = parser;
    }

    public SourcedException(InputParser parser, String str, Throwable cause) {
        super(str, parser == null ? null : parser.getLocation(), cause);
        this.source = parser;
    }
}

/*
 * Builds one ElementCursor, or several, from input bits and a text range, signalling failure with
 * ValidationException.
 */
package unnamed;

public interface ExtractorFactory {
    ElementCursor createExtractor(ByteBuffer2 inputBits, TextRange2 textReference) throws ValidationException;

    ElementCursor[] createExtractors(ByteBuffer2 inputBits, TextRange2 textReference) throws ValidationException;
}

/*
 * Static entry points that parse bytes or a string into a RecordTable through ParserImpl; the
 * variants without options pass null options. It also holds a public static ProtocolProvider.
 */
package unnamed;

public final class ParserFacade {
    public static ProtocolProvider provider;

    public static ProtocolProvider getProvider() {
        return provider;
    }

    public static RecordTable parseBytes(byte[] data) throws ParseException2 {
        return parseBytesWithOptions(data, null);
    }

    public static RecordTable parseBytesWithOptions(byte[] data, ParseOptions options) throws ParseException2 {
        return ParserImpl.parseBytes(data, options);
    }

    public static RecordTable parseString(String data) throws ParseException2 {
        return parseStringWithOptions(data, null);
    }

    public static RecordTable parseStringWithOptions(String data, ParseOptions options) throws ParseException2 {
        return ParserImpl.parseString(data, options);
    }
    static {
        // Runs when the class is first initialized, so getProvider returns a
        // DefaultProtocolProvider until some code reassigns the public field.
        provider = new DefaultProtocolProvider();
    }
}

package unnamed;

import java.io.IOException;

/**
 * Reads a value of type {@code T} from the given reader.
 */
public interface Parser2<T>
{
	/**
	 * Throws ParserException for malformed input and IOException when reading fails.
	 */
	T parse(SourceReader reader) throws ParserException, IOException;
}

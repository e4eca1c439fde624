package unnamed;

/**
 * Where a Parser2 reads its input from.
 */
public interface SourceReader {
}

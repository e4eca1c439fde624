/*
 * Gives a finished load's tag, response object, and the start, length and total of its range.
 */
package unnamed;

public interface LoadResult {
    Object getTag();

    Object getResponse();

    int getStart();

    int getLength();

    int getTotal();
}

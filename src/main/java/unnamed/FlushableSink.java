/*
 * A ResultCallback5 that also offers flush().
 */
package unnamed;

public interface FlushableSink extends ResultCallback5 {
    public void flush();
}

/*
 * Declares a start/stop pair taking no arguments and returning nothing.
 */
package unnamed;

public interface Lifecycle3 {
    void start();

    void stop();
}

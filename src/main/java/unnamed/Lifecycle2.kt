/*
 * Declares something that can be stopped and that reports an integer count.
 */
package unnamed

interface Lifecycle2 {
    fun stop();
    fun count(): Int;
}

/*
 * Singleton Clock4 whose nanoTime reads the JVM's monotonic System.nanoTime.
 */
package unnamed

object NanoClock : Clock4() {
    override fun nanoTime(): Long {
        return System.nanoTime()
    }
}

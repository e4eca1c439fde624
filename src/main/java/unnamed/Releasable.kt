/*
 * Extends ResourceOwner with a single release method for implementers to provide.
 */
package unnamed

interface Releasable : ResourceOwner {
    fun release()
}

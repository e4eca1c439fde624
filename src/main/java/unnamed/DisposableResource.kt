/*
 * Contract with a single dispose method returning nothing.
 */
package unnamed

 interface DisposableResource {
    fun dispose();
}

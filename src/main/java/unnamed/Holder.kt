/*
 * Exposes a shared default Component, created through ComponentFactory when the companion is
 * initialized.
 */
package unnamed

interface Component {

    companion object Holder {
        val DEFAULT: Component = ComponentFactory.create()
    }
}

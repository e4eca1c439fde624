/*
 * Declares a typed get by Key2 key; the Empty object returns null for every key.
 */
package unnamed

abstract class AttributeHolder {

    interface Key2<T> {
    }

    val values = mutableMapOf<Key2<*>, Any>()

    object Empty : AttributeHolder() {
        override fun <T> get(key: Key2<T>): T? = null
    }

    abstract fun <T> get(key: Key2<T>): T?
}

package unnamed

internal object ObjectFactory {
    /**
     * T is chosen by the caller and is not checked at runtime.
     */
    public fun <T : Any> create(): qj8<Any, T> = be7()
}

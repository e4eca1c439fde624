package unnamed

/**
 * For something that holds a value of type T that can also be set
 *
 * @param <T> Type of the value
 */
interface ValueHolder3<T> : ValueSource<T> {
    /**
     * Get the held value
     *
     * @return The value
     */
    override fun getValue(): T

    /**
     * Set the held value
     */
    fun setValue(value: T)
}

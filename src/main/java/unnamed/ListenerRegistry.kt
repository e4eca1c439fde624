package unnamed

class ListenerRegistry {
    /**
     * Adding a listener twice keeps both entries; removeListener drops one occurrence.
     */
    private val listeners = ArrayList<m38>()

    fun addListener(listener: m38) {
        listeners.add(listener)
    }

    fun removeListener(listener: m38) {
        listeners.remove(listener)
    }
}

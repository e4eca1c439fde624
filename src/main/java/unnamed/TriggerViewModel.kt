/*
 * A ViewModel whose LiveData gets a new Any object on each notifyTrigger call.
 */
package unnamed

class TriggerViewModel : androidx.lifecycle.ViewModel() {
    private val trigger = EventData<Any>()

    fun notifyTrigger() = trigger.setValue(Any())
    fun getTrigger(): androidx.lifecycle.LiveData<Any> = trigger
}

package unnamed

/**
 * One shared HandlerScheduler2, created on first access.
 */
object SchedulerHolder {
    @JvmField
    val scheduler: Scheduler = HandlerScheduler2()
}

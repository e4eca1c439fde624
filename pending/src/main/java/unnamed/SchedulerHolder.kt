package unnamed

/**
 * One shared DefaultScheduler, created on first access.
 */
object SchedulerHolder {
    @JvmField
    val scheduler: Scheduler = DefaultScheduler()
}

package unnamed

import android.view.MotionEvent

/**
 * Interface that sees every touch before it is passed on to [dispatchTouchEvent]'s dispatch function.
 */
interface TouchInterceptor : TouchBase {
    fun onMotionEvent(motionEvent: MotionEvent)


    override fun dispatchTouchEvent(
        motionEvent: MotionEvent,
        dispatch: (MotionEvent) -> TouchResult
    ): TouchResult {
        // Observes every event first. The result always comes from dispatch, so this cannot
        // consume events.
        onMotionEvent(motionEvent)
        return dispatch(motionEvent)
    }

}

package unnamed;

import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

/**
 * Estimates the velocity of scroll-axis motion events.
 */
public class ScrollVelocityTracker {
    private static final int NUM_PAST = 20;
    private static final int MAX_AGE_MILLISECONDS = 100;
    private static final int HORIZON_MILLISECONDS = 40;

    public final float[] mPastX = new float[NUM_PAST];
    public final long[] mPastTime = new long[NUM_PAST];
    public float mVelocity = 0;
    public int mPointerCount;
    public int mIndex;

    public static float signedSqrt(float v) {
        float sign = v < 0 ? -1f : 1f;
        return sign * (float) Math.sqrt(Math.abs(v) * 2);
    }
    public void addMovement(MotionEvent event) {
        final long time = event.getEventTime();
        if (mPointerCount != 0 && time - mPastTime[mIndex] > HORIZON_MILLISECONDS) {
            reset();
        }
        mIndex = (mIndex + 1) % NUM_PAST;
        if (mPointerCount != NUM_PAST) {
            mPointerCount += 1;
        }
        mPastX[mIndex] = event.getAxisValue(MotionEventCompat.AXIS_SCROLL);
        mPastTime[mIndex] = time;
    }

    public final void reset() {
        mPointerCount = 0;
        mVelocity = 0;
    }
    /**
     * Update the current velocity, reference time is
     * event timestamp of the last movement added to helper.
     *
     * @param units The units you would like the velocity in.  A value of 1
     *              provides pixels per millisecond, a value of 1000 provides
     *              pixels per second, etc.
     * @param maxVelocity The maximum velocity that can be computed by this method.
     *
     */
    public void updateVelocity(int units, float maxVelocity) {
        mVelocity = calculateVelocity() * units;

        if (mVelocity < -Math.abs(maxVelocity)) {
            mVelocity = -Math.abs(maxVelocity);
        } else if (mVelocity > Math.abs(maxVelocity)) {
            mVelocity = Math.abs(maxVelocity);
        }
    }

    /**
     * Retrieve a previously computed velocity.
     * Call {@link #updateVelocity(int, float)} before reading the velocity.
     *
     * @param axis The axis of the velocity to return.
     *
     * @return The previously computed velocity for this axis. You must call
     * {@link #updateVelocity(int, float)} before reading the velocity.
     */
    public float getVelocity(int axis) {
        if (axis != MotionEventCompat.AXIS_SCROLL) {
            return 0;
        }
        return mVelocity;
    }

    public final float calculateVelocity() {
        if (mPointerCount < 2) {
            return 0;
        }
        int oldestId = (mIndex + NUM_PAST - (mPointerCount - 1)) % NUM_PAST;

        long prevTime = mPastTime[mIndex];
        long oldTime = mPastTime[oldestId];
        while (prevTime - oldTime > MAX_AGE_MILLISECONDS) {
            --mPointerCount;
            oldestId = ++oldestId % NUM_PAST;
            oldTime = mPastTime[oldestId];
        }

        if (mPointerCount < 2) {
            return 0;
        }

        if (mPointerCount == 2) {
            int nextId = (oldestId + 1) % NUM_PAST;
            long nextTime = mPastTime[nextId];
            if (oldTime == nextTime) {
                return 0;
            }
            return mPastX[nextId] / ((float) (nextTime - oldTime));
        }

        float work = 0;
        int count = 0;
        for (int i = 0; i < mPointerCount - 1; i++) {
            final int currentId = (oldestId + i) % NUM_PAST;
            final long currentTime = mPastTime[currentId];
            final long nextTime = mPastTime[(currentId + 1) % NUM_PAST];
            if (nextTime == currentTime) {
                continue;
            }

            count++;
            final float prevVelocity = signedSqrt(work);

            final float diffPosition = mPastX[(currentId + 1) % NUM_PAST];

            final float velocity = diffPosition / (nextTime - currentTime);

            final float diffVelocity = velocity - prevVelocity;
            final float factor = diffVelocity * Math.abs(velocity);
            work += factor;
            if (count == 1) {
                work *= 0.5f; // Initial sensitivity adjustment.
            }
        }
        return signedSqrt(work);
    }
}

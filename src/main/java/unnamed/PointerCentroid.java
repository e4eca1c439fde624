package unnamed;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

/**
 * A PointF that also tracks the spread (largest distance between any two
 * active pointers) of all active pointers.
 */
public class PointerCentroid extends PointF
{
    /**
     * Builds an empty instance and fills x, y, then spread, in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<PointerCentroid> CREATOR = new Parcelable.Creator<PointerCentroid>()
    {
        @Override
        public PointerCentroid createFromParcel(final Parcel in) {
            final PointerCentroid p = new PointerCentroid();
            p.readFromParcel(in);
            return p;
        }

        @Override
        public PointerCentroid[] newArray(final int size) {
            return new PointerCentroid[size];
        }
    };

    public float spread;

    /**
     * Squared, so no square root is taken per pair. The root is taken once on the maximum.
     * Example: dx 3, dy 4 gives 25.
     */
    public static float distanceSquared(final MotionEvent e, final int pi1, final int pi2)
    {
        final float dx = e.getX(pi1) - e.getX(pi2);
        final float dy = e.getY(pi1) - e.getY(pi2);
        return dx * dx + dy * dy;
    }

    public void setCentroidAndSpread(final float x, final float y, final float spread)
    {
        this.set(x, y);
        this.spread = spread;
    }

    public void copyFrom(final PointerCentroid src)
    {
        this.setCentroidAndSpread(src.x, src.y, src.spread);
    }

    /**
     * Calculates the centroid and the spread values.
     */
    public void updateFromEvent(final MotionEvent e)
    {
        final int pointerCount = e.getPointerCount();
        int removePointerIndex = -1;
        // If a pointer went up, we don't want to count it.
        int countedPointerCount = pointerCount;
        // The lifting pointer is still in this event. It is left out of both the mean and the
        // spread. With ACTION_POINTER_UP at least one pointer remains, so the counted count stays
        // at least 1.
        if (e.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            removePointerIndex = e.getActionIndex();
            countedPointerCount -= 1;
        }
        // For each pointer count x and y individually to the final result. This averages
        // the position of the pointers.
        float sumX = 0;
        float sumY = 0;
        float spreadSquared = 0;
        for (int i = 0; i < pointerCount; ++i) {
            if (i == removePointerIndex) {
                continue;
            }
            // Divides while summing instead of after. Example: x 100 and 300 with count 2 gives 50
            // + 150 = 200.
            sumX += e.getX(i) / countedPointerCount;
            sumY += e.getY(i) / countedPointerCount;
            // For each pair of pointers get the maximum distance and count it into the final result.
            for (int j = i + 1; j < pointerCount; ++j) {
                if (j == removePointerIndex) {
                    continue;
                }
                spreadSquared = Math.max(spreadSquared, distanceSquared(e, i, j));
            }
        }
        // A single counted pointer has no pair, so its spread is 0.
        final float spread = (float) Math.sqrt(spreadSquared);
        this.setCentroidAndSpread(sumX, sumY, spread);
    }

    @Override
    public void readFromParcel(final Parcel in)
    {
        // PointF's fields come first, then spread. This must match writeToParcel.
        super.readFromParcel(in);

        this.spread = in.readFloat();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags)
    {
        super.writeToParcel(out, flags);

        out.writeFloat(this.spread);
    }
}

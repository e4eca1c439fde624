/*
 * Holds one keyframe of a view in a constraint-based motion: position, size, path rotation, easing
 * and numeric custom attributes, plus buffers used when applying interpolated values. States sort
 * by time. A state is either loaded from a ConstraintSet constraint and given bounds through
 * setBounds, or built between a start and an end state from a PositionKeyframe using one of three
 * layouts. Spline-facing methods read and write values through id arrays where 0 is time, 1 x, 2
 * y, 3 width, 4 height and 5 path rotation. applyToView turns those values into the view's
 * rotation, measurement and layout.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintAttribute;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class ViewMotionState implements Comparable<ViewMotionState> {
    public int transitionType = 0;
    public float time;
    public float boxWidth;
    public float boxHeight;
    /**
     * NaN means "not set". isDifferent treats two NaNs as equal.
     */
    public float pathRotate = Float.NaN;
    public float alpha = Float.NaN;
    public float posX;
    public float posY;
    public float progress;
    public LinkedHashMap<String, ConstraintAttribute> customAttributes = new LinkedHashMap<>();
    /**
     * Set from the motion's mPathMotionArc in loadFrom, or from the keyframe's easingType when
     * interpolated.
     */
    public int easingType = ViewConstraintSet.UNSET;
    public int layoutType = 0; // 1 delta, 2 standard, 3 cartesian
    public EasingCurve curve;
    /**
     * Indexed by property id. applyToView replaces both arrays when an id reaches 18 or more.
     */
    public double[] values = new double[18];
    public double[] velocities = new double[18];
    /**
     * The order matches the ids used by getPositions and applyToView.
     */
    public static String[] PROPERTY_NAMES = {"position", "x", "y", "width", "height", "pathRotate"};

    public ViewMotionState() {
    }

    public void loadFrom(ConstraintSet.Constraint constraints) {
        curve = EasingCurve.fromString(constraints.motion.mTransitionEasing);
        ConstraintSet.Motion motion = constraints.motion;
        easingType = motion.mPathMotionArc;
        pathRotate = motion.mPathRotate;
        transitionType = motion.mDrawPath;
        progress = constraints.propertySet.mProgress;

        // String attributes are dropped, so getCustomData and getCustomCount only see attributes
        // with numeric interpolation values.
        for (String aname : constraints.mCustomConstraints.keySet()) {
            ConstraintAttribute attr = constraints.mCustomConstraints.get(aname);
            if (attr.getType() == ConstraintAttribute.AttributeType.STRING_TYPE) {
                continue;
            }
            this.customAttributes.put(aname, attr);
        }
    }

    @Override
    public int compareTo(ViewMotionState other) {
        // Sorting by time puts keyframes in timeline order. Equal times compare as 0.
        return Float.compare(time, other.time);
    }

    /**
     * A NaN against a number counts as different, and two NaNs as equal. Otherwise values differ
     * only by more than 1e-6, so 0.5 and 0.5000005 count as equal.
     */
    public final boolean isDifferent(float o1, float o2) {
        if (Float.isNaN(o1) || Float.isNaN(o2)) {
            return Float.isNaN(o1) != Float.isNaN(o2);
        }
        return Math.abs(o1 - o2) > 1e-6f;
    }

    /**
     * The OR keeps flags set by earlier states, so calling this across several state pairs gives
     * the union of changed properties. Path motion forces x and y on. Only indices 0 to 4 are
     * written, so mask needs at least 5 entries.
     */
    public void markChanges(ViewMotionState end, boolean[] mask, String[] custom, boolean hasPathMotion) {
        mask[0] |= isDifferent(time, end.time);
        mask[1] |= isDifferent(posX, end.posX) | hasPathMotion;
        mask[2] |= hasPathMotion | isDifferent(posY, end.posY);
        mask[3] |= isDifferent(boxWidth, end.boxWidth);
        mask[4] |= isDifferent(boxHeight, end.boxHeight);
    }

    public void getPositions(double[] mSpatialLocation, int[] toUse) {
        float t = time;
        float x = posX;
        float y = posY;
        float w = boxWidth;
        float h = boxHeight;
        float pr = pathRotate;

        float[] pos = new float[]{t, x, y, w, h, pr};
        int k = 0;
        // Ids of 6 or more are skipped and the output is packed without gaps. For example, toUse
        // {1, 2, 9} writes x and y to slots 0 and 1.
        for (int i : toUse) {
            if (i < pos.length) {
                mSpatialLocation[k] = pos[i];
                k++;
            }
        }
    }

    /**
     * Ids 1 to 4 in the id array override the stored bounds with the matching spatial values;
     * other ids are ignored. The center is written at index and index+1, so x=10, w=20 gives 20.
     */
    public void getCenter(int[] mSpatialCoordinatesId, double[] mSpatialLocation, float[] point, int index) {
        float x = posX;
        float y = posY;
        float w = boxWidth;
        float h = boxHeight;
        for (int i = 0; i < mSpatialCoordinatesId.length; i++) {
            float c = (float) mSpatialLocation[i];
            switch (mSpatialCoordinatesId[i]) {
                case 1:
                    x = c;
                    break;
                case 2:
                    y = c;
                    break;
                case 3:
                    w = c;
                    break;
                case 4:
                    h = c;
                    break;
            }
        }

        float dx = 0;
        float dy = 0;

        point[index] = x + w / 2 + dx;
        point[index + 1] = y + h / 2 + dy;
    }

    /**
     * Returns the number of slots written starting at index. The name must be present; an absent
     * name makes get return null and the call throw NullPointerException.
     */
    public int getCustomData(String aname, double[] mSpatialLocation, int index) {
        ConstraintAttribute customAttribute = customAttributes.get(aname);
        if (customAttribute.noOfInterpValues() == 1) {
            mSpatialLocation[index] = customAttribute.getValueToInterpolate();
            return 1;
        }
        int n = customAttribute.noOfInterpValues();
        float[] output = new float[n];
        customAttribute.getValuesToInterpolate(output);
        for (int j = 0; j < n; j++) {
            mSpatialLocation[index++] = output[j];
        }
        return n;
    }

    public int getCustomCount(String aname) {
        ConstraintAttribute customAttribute = customAttributes.get(aname);
        return customAttribute.noOfInterpValues();
    }

    /**
     * Uses the same override rule as getCenter, then writes 8 floats starting at index: top-left,
     * top-right, bottom-right, bottom-left.
     */
    public void getCorners(int[] mSpatialCoordinatesId, double[] mSpatialLocation, float[] point, int index) {
        float x = posX;
        float y = posY;
        float w = boxWidth;
        float h = boxHeight;
        for (int i = 0; i < mSpatialCoordinatesId.length; i++) {
            float c = (float) mSpatialLocation[i];
            switch (mSpatialCoordinatesId[i]) {
                case 1:
                    x = c;
                    break;
                case 2:
                    y = c;
                    break;
                case 3:
                    w = c;
                    break;
                case 4:
                    h = c;
                    break;
            }
        }

        float dx = 0;
        float dy = 0;

        point[index++] = x + dx;
        point[index++] = y + dy;
        point[index++] = x + w + dx;
        point[index++] = y + dy;
        point[index++] = x + w + dx;
        point[index++] = y + h + dy;
        point[index++] = x + dx;
        point[index++] = y + h + dy;
    }

    public boolean hasCustomAttribute(String aname) {
        return customAttributes.containsKey(aname);
    }

    /**
     * framePosition is in percent, so 50 gives progress 0.5. Width and height blend by
     * percentWidth and percentHeight, or by progress when those are NaN. Size changes are spread
     * evenly around the moving center.
     */
    public void interpolateStandard(PositionKeyframe key, ViewMotionState s, ViewMotionState e) {
        progress = key.framePosition / 100f;
        transitionType = key.transitionType;

        time = progress;

        float k = progress;

        float kx = Float.isNaN(key.percentWidth) ? k : key.percentWidth;
        float ky = Float.isNaN(key.percentHeight) ? k : key.percentHeight;

        float w1 = e.boxWidth, w2 = s.boxWidth;
        float h1 = e.boxHeight, h2 = s.boxHeight;

        float s_x = s.posX;
        float s_y = s.posY;
        float e_x = e.posX + w1 / 2.0f;
        float e_y = e.posY + h1 / 2.0f;
        float d_x = e_x - (s_x + w2 / 2.0f);
        float d_y = e_y - (s_y + h2 / 2.0f);
        float dw2 = (w1 - w2) * kx;
        float dh2 = (h1 - h2) * ky;

        posX = (int) (s_x + d_x * k - dw2 / 2.0f);
        posY = (int) (s_y + d_y * k - dh2 / 2.0f);

        boxWidth = (int) (w2 + dw2);
        boxHeight = (int) (h2 + dh2);

        float kw = (Float.isNaN(key.percentX)) ? k : key.percentX;
        float kh = (Float.isNaN(key.altPercentY)) ? 0.0f : key.altPercentY;
        float kw2 = (Float.isNaN(key.percentY)) ? k : key.percentY;
        float kh2 = (Float.isNaN(key.altPercentX)) ? 0.0f : key.altPercentX;

        layoutType = 2;
        // Final position: percentX scales the x distance between centers and altPercentX adds a
        // share of the y distance. percentY and altPercentY do the same for y. Example: start at
        // (0,0) and end at (200,0), both 100x100, at progress 0.5 give posX 100 and posY 0.
        // Results are truncated to int.
        posX = (int) (s.posX + (kw * d_x) + (kh2 * d_y) - dw2 / 2.0f);
        posY = (int) (s.posY + (d_x * kh) + (d_y * kw2) - dh2 / 2.0f);

        curve = EasingCurve.fromString(key.transitionEasing);
        easingType = key.easingType;
    }

    /**
     * Moves the center along the line between the start and end centers by percentX (or progress
     * when NaN). percentY shifts it sideways along that line turned 90 degrees.
     */
    public void interpolateDelta(PositionKeyframe key, ViewMotionState s, ViewMotionState e) {
        progress = key.framePosition / 100f;
        transitionType = key.transitionType;

        float dw = e.boxWidth - s.boxWidth;
        float dh = e.boxHeight - s.boxHeight;
        float k = (Float.isNaN(key.percentWidth)) ? progress : key.percentWidth;
        float km = (Float.isNaN(key.percentHeight)) ? progress : key.percentHeight;

        time = progress;

        float k1 = (Float.isNaN(key.percentX)) ? progress : key.percentX;

        float s_x = s.posX;
        float s_y = s.posY;
        float e_x = e.posX + e.boxWidth / 2.0f;
        float e_y = e.posY + e.boxHeight / 2.0f;
        float d_x = e_x - (s_x + s.boxWidth / 2.0f);
        float d_y = e_y - (s_y + s.boxHeight / 2.0f);
        float d_width = dw * k;
        float d_height = dh * km;
        posX = (int) ((s_x + d_x * k1) - d_width / 2.0f);
        posY = (int) ((s_y + d_y * k1) - d_height / 2.0f);
        boxWidth = (int) (s.boxWidth + d_width);
        boxHeight = (int) (s.boxHeight + d_height);
        float kd = (Float.isNaN(key.percentY)) ? 0.0f : key.percentY;
        // Example: d_x=200, d_y=0 and percentY=0.25 give dx=0 and dy=50, so the view is pushed 50
        // down from the straight path. The offset is added after the int truncation.
        float dx = kd * -d_y;
        float dy = kd * d_x;
        layoutType = 1;
        posX = (int) (s.posX + (d_x * k1) - d_width / 2.0f);
        posY = (int) (s.posY + (d_y * k1) - d_height / 2.0f);
        posX += dx;
        posY += dy;
        curve = EasingCurve.fromString(key.transitionEasing);
        easingType = key.easingType;
    }

    /**
     * Size blends as in the other layouts. percentX and percentY, when set, place the box as a
     * fraction of the free space in a w-by-h container instead of along the center line.
     */
    public void interpolateCartesian(int w, int h, PositionKeyframe key, ViewMotionState s, ViewMotionState e) {
        progress = key.framePosition / 100f;
        transitionType = key.transitionType;
        float k = (Float.isNaN(key.percentWidth)) ? progress : key.percentWidth;
        float km1 = (Float.isNaN(key.percentHeight)) ? progress : key.percentHeight;
        float w1 = e.boxWidth, w2 = s.boxWidth;
        float h1 = e.boxHeight, h2 = s.boxHeight;
        time = progress;

        float s_x = s.posX;
        float s_y = s.posY;
        float e_x = e.posX + e.boxWidth / 2.0f;
        float e_y = e.posY + e.boxHeight / 2.0f;
        float d_x = e_x - (s_x + s.boxWidth / 2.0f);
        float d_y = e_y - (s_y + s.boxHeight / 2.0f);
        float dw = (w1 - w2) * k;
        float dh = (h1 - h2) * km1;
        posX = (int) ((s_x + d_x * progress) - dw / 2.0f);
        posY = (int) ((s_y + d_y * progress) - dh / 2.0f);
        boxWidth = (int) (w2 + dw);
        boxHeight = (int) (s.boxHeight + dh);
        layoutType = 3;

        if (!Float.isNaN(key.percentX)) {
            int scrollX = (int) (w - this.boxWidth);
            // Example: w=1080, boxWidth=80 and percentX=0.5 give posX=500.
            posX = (int) (key.percentX * scrollX);
        }
        if (!Float.isNaN(key.percentY)) {
            int scrollY = (int) (h - this.boxHeight);
            posY = (int) (key.percentY * scrollY);
        }

        curve = EasingCurve.fromString(key.transitionEasing);
        easingType = key.easingType;
    }

    public void setBounds(float x, float y, float w, float h) {
        posX = x;
        posY = y;
        this.boxWidth = w;
        this.boxHeight = h;
    }

    /**
     * positionType 2 selects cartesian and 1 selects delta; any other value selects standard.
     * These codes differ from the layoutType values each method stores (3, 1 and 2).
     */
    public ViewMotionState(int w, int h, PositionKeyframe key1, ViewMotionState startState, ViewMotionState endState) {

        switch (key1.positionType) {
            case 2:
                interpolateCartesian(w, h, key1, startState, endState);
                break;
            case 1:
                interpolateDelta(key1, startState, endState);
                break;
            default:
                interpolateStandard(key1, startState, endState);
        }
    }

    /**
     * Takes x, y, width and height from points by id, with missing ones at 0, and writes the point
     * at fractions x0 and y0 across the box. For example, x=10, w=100, x0=0.5 gives 60.
     */
    public void interpolatePoint(float x0, float y0, float[] velocityVector, int[] offset, double[] points, double[] slope) {
        float x = 0;
        float y = 0;
        float w = 0;
        float h = 0;
        for (int j = 0; j < offset.length; j++) {
            float val = (float) points[j];
            double v = slope[j];
            switch (offset[j]) {
                case 1:
                    x = val;
                    break;
                case 2:
                    y = val;
                    break;
                case 3:
                    w = val;
                    break;
                case 4:
                    h = val;
                    break;
            }
        }
        float startX = x - 0 * w / 2;
        float startY = y - 0 * h / 2;
        velocityVector[0] = startX * (1 - x0) + (w * 1 + startX) * x0 + 0;
        velocityVector[1] = startY * (1 - y0) + (h * 1 + startY) * y0 + 0;
    }

    /**
     * Starts from the stored bounds, overrides them with interpolated values and deltas by id,
     * then sets rotation, measures if needed and lays out the view.
     */
    public void applyToView(View view, int[] offset, double[] points, double[] p, double[] delta) {
        float q1 = posX;
        float q2 = posY;
        float q3 = boxWidth;
        float q4 = boxHeight;
        float rotate = Float.NaN;
        float vr = Float.NaN;
        float vl = 0;
        float vt = 0;
        float vw = 0;
        float vh = 0;
        // The new size comes from the last id only, so offset must be ascending for every id to
        // fit.
        if (offset.length != 0 && values.length <= offset[offset.length - 1]) {
            int i = offset[offset.length - 1] + 1;
            values = new double[i];
            velocities = new double[i];
        }
        // NaN marks ids with no interpolated value in this frame, so only ids listed in offset
        // count as set.
        Arrays.fill(values, Double.NaN);
        for (int i2 = 0; i2 < offset.length; i2++) {
            values[offset[i2]] = points[i2];
            velocities[offset[i2]] = p[i2];
        }

        for (int j = 0; j < values.length; j++) {
            // An id is applied when it has a value or a nonzero delta; a delta alone is added to
            // 0. A non-null delta must be at least as long as values.
            if (!Double.isNaN(values[j]) || delta != null && (delta[j] != 0)) {
                double v = (delta == null) ? 0 : delta[j];
                if (!Double.isNaN(values[j])) {
                    v += values[j];
                }

                float velocity = (float) velocities[j];

                float fv = (float) v;
                switch (j) {
                    case 1:
                        q1 = fv;
                        vl = velocity;
                        break;
                    case 2:
                        q2 = fv;
                        vt = velocity;
                        break;
                    case 3:
                        q3 = fv;
                        vw = velocity;
                        break;
                    case 4:
                        q4 = fv;
                        vh = velocity;
                        break;
                    case 5:
                        rotate = fv;
                        break;
                }
            }
        }

        if (Float.isNaN(rotate)) {
            if (!Float.isNaN(vr)) {
                view.setRotation(vr + 90);
            }
        } else {
            rotate += Float.isNaN(vr) ? 0 : vr;
            // When a path rotation is set, the view also turns to follow the direction of the
            // center's velocity. For example, vl=1 and vt=1 with no size velocity add 45 degrees.
            view.setRotation((float) (rotate + Math.toDegrees(Math.atan2(vt + vh / 2, vl + vw / 2))));
        }

        // Edges are rounded separately and the size is taken from the rounded edges. For example,
        // x=10.4 and w=20.4 give l=10, r=31 and width 21, so adjacent edges stay consistent.
        int l = (int) (0.5f + q1);
        int t = (int) (0.5f + q2);
        int r = (int) (0.5f + q1 + q3);
        int b = (int) (0.5f + q2 + q4);
        int width = r - l;
        int height = b - t;
        // Remeasuring only when the size changes avoids a measure pass on frames where only the
        // position moves.
        if (width != view.getMeasuredWidth() || height != view.getMeasuredHeight()) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            view.measure(widthSpec, heightSpec);
        }
        view.layout(l, t, r, b);
    }
}

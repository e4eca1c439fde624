package unnamed;

/**
 * A keyframe that moves a view's path: at framePosition (0-100) of the transition the view is at
 * percentX/percentY of the way, sized percentWidth/percentHeight of the change. NaN leaves a
 * percentage to follow the progress. positionType 0 is standard, 1 delta, 2 cartesian.
 */
public class PositionKeyframe {
    public int framePosition;
    public int positionType = 0;
    public String transitionEasing = null;
    public int easingType = ViewConstraintSet.UNSET;
    public int transitionType = 0;
    public float percentWidth = Float.NaN;
    public float percentHeight = Float.NaN;
    public float percentX = Float.NaN;
    public float percentY = Float.NaN;
    public float altPercentX = Float.NaN;
    public float altPercentY = Float.NaN;
}

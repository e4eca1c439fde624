/*
 * Builds a closed outline from two cubic curves scaled by one size value s, reporting its width as
 * 1.2 times s.
 */
package unnamed;

import android.graphics.Path;

public final class TeardropShape
  extends ScalableShape
{
  @Override
  public float getWidthForSize(float paramFloat)
  {
    return paramFloat * 1.2F;
  }
  
  @Override
  public Path createPath(float paramFloat)
  {
    Path localPath = newPath();
    // For s = 30: f1 = 60, f2 = 20, f3 = 15; the path starts at (30,20), curves up to (30,0) and
    // back to (30,20), then everything shifts right by 15.
    float f1 = paramFloat * 2.0F;
    float f2 = f1 / 3.0F;
    localPath.moveTo(paramFloat, f2);
    float f3 = paramFloat / 2.0F;
    localPath.cubicTo(f2, paramFloat, 0.0F, f3, paramFloat, 0.0F);
    localPath.cubicTo(f1, f3, paramFloat * 4.0F / 3.0F, paramFloat, paramFloat, f2);
    localPath.offset(f3, 0.0F);
    return localPath;
  }
}

package unnamed;

import com.google.android.exoplayer2.source.MediaPeriod;

import java.util.Collections;
import java.util.List;

/** Helper that returns an empty {@link List} for a media period. */
public final class EmptyMediaPeriodHelper {

  /**
   * Ignores both arguments and always returns the immutable empty list.
   */
  public static List createEmptyList(MediaPeriod mediaPeriod, List mediaPeriods)
  {
    return Collections.emptyList();
  }
}

/*
 * Immutable video segment that is put together through its Builder. Setters return the builder so
 * calls chain, and build copies each builder field into the final fields through the static
 * getters. Fields left unset stay 0, and ratio stays null. No setter exists for ratio, so it is
 * only set by assigning the public field. Values are copied as given, with no checks.
 */
package unnamed;

public final class VideoSegment {

  public final long startMillis;
  public final long endMillis;
  public final int  frameCount;
  public final int  frameRate;
  public final int  bitRate;
  /**
   * Nullable; null means no ratio was assigned on the builder.
   */
  public final Float ratio;

  /**
   * Reads the builder's values at construction time, so later builder changes do not affect this
   * segment.
   */
  public VideoSegment(Builder builder) {
    startMillis = Builder.getStartMillis(builder);
    endMillis = Builder.getEndMillis(builder);
    frameCount = Builder.getFrameCount(builder);
    frameRate = Builder.getFrameRate(builder);
    bitRate = Builder.getBitRate(builder);
    ratio = Builder.getRatio(builder);
  }

  public static class Builder {
    public long startMillis;
    public long endMillis;
    public int  frameCount;
    public int  frameRate;
    public int  bitRate;
    public Float ratio;

    public Builder setFrameRate(int frameRate) {
      this.frameRate = frameRate;
      return this;
    }

    public Builder setStartMillis(long startMillis) {
      this.startMillis = startMillis;
      return this;
    }

    public Builder setEndMillis(long endMillis) {
      this.endMillis = endMillis;
      return this;
    }

    public Builder setFrameCount(int frameCount) {
      this.frameCount = frameCount;
      return this;
    }

    public Builder setBitRate(int bitRate) {
      this.bitRate = bitRate;
      return this;
    }

    public static long getStartMillis(Builder builder) {
      return builder.startMillis;
    }

    public static long getEndMillis(Builder builder) {
      return builder.endMillis;
    }

    public static int getFrameCount(Builder builder) {
      return builder.frameCount;
    }

    public static int getFrameRate(Builder builder) {
      return builder.frameRate;
    }

    public static int getBitRate(Builder builder) {
      return builder.bitRate;
    }

    public static Float getRatio(Builder builder) {
      return builder.ratio;
    }

    /**
     * Each call makes a new segment from the builder's current values, so one builder can produce
     * several segments.
     */
    public VideoSegment build() {
      return new VideoSegment(this);
    }
  }
}

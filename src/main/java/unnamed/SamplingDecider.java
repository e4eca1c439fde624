/*
 * Decides once per user id whether that user is sampled, and caches the answer in a map whose
 * entries are never removed. The id's decimal string is hashed into a bucket from 0.00 to 0.99,
 * and the user is sampled when the bucket is below sampleRate. So a rate of 1.0 samples every id
 * and 0 samples none.
 */
package unnamed;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class SamplingDecider {

  public final LinkedHashMap cache;
  public final double sampleRate;

  public SamplingDecider(Number sampleRate) {
    Intrinsics.checkNotNullParameter(sampleRate, "sampleRate");
    this.sampleRate = sampleRate.doubleValue();
    this.cache = new LinkedHashMap();
  }

  public final boolean shouldSample(long userId) {
    if (this.cache.containsKey(userId)) {
      Object cached = this.cache.get(userId);
      Intrinsics.checkNotNull(cached);
      return (Boolean) cached;
    } else {
      String str = String.valueOf(userId);
      Intrinsics.checkNotNullParameter(str, "str");
      long hash = 0L;
      if (str.length() > 0) {

        for (int i = 0; i < str.length(); ++i) {
          // Computes hash = 31 * hash + char over the digits, wrapping on long overflow.
          hash = str.charAt(i) + ((hash << 5) - hash);
        }
      }

      // Example for userId 5: the string "5" hashes to 53 ('5' is 53), and 53 % 100 * 31 = 1643.
      // floorMod 100 then gives 43, so the value is 0.43. floorMod keeps the bucket in 0 to 99.
      double value = Math.floorMod(Math.abs(hash) % 100 * 31, 100L) / 100.0D;
      boolean sampled = value < this.sampleRate;
      Long key = userId;
      Boolean result = sampled;
      this.cache.put(key, result);
      return sampled;
    }
  }

}

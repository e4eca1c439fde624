/*
 * Gson-serialized record of capture durations and error messages, with two transient fields that
 * Gson leaves out of its output.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PerformanceStats {

    @SerializedName("captureMs")
    public List<Long> captureTimesMs = new ArrayList<>();

    @SerializedName("errorMessages")
    public Set<String> errorMessages = new LinkedHashSet<>();

    /** Transient member of Gson serialization */
    public transient long startTimeMs;

    /** Transient member of Gson serialization */
    public transient int sampleCount;
}

/*
 * Collects CPU facts into a KeyValueBuilder under fixed labels: the supported, 32-bit and 64-bit
 * ABI lists from Build, each rendered with Arrays.toString, plus the runtime's available processor
 * count, and reports "CPU" as its name.
 */
package unnamed;

import android.os.Build;

import java.util.Arrays;

public class CpuInfoProvider implements NamedCallable {

    @Override
    public KeyValueBuilder call() {
        KeyValueBuilder builder = new KeyValueBuilder();
        String abis = "abis";
        String bit32 = "32 bit";
        String bit64 = "64 bit";
        builder.put(abis, Arrays.toString(Build.SUPPORTED_ABIS));
        builder.put(bit32, Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
        builder.put(bit64, Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
        String availableProcessors = "available processors";

        builder.put(availableProcessors, Runtime.getRuntime().availableProcessors());
        return builder;
    }

    @Override
    public String getName() {
        return "CPU";
    }
}

/*
 * Queues chains and runs them as one batch. For each chain, the primary source reads data with the
 * stored context, each converter in items transforms it in list order, and the secondary
 * processor's output becomes that chain's result. runAll returns results in queue order.
 * hasPermissions lets a caller first check that each permission listed by the chain's build() is
 * granted.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.ArrayList;

public final class ContentBatch {
    public final ArrayList<ChainBuilder> pending = new ArrayList<>();
    public Context context;

    public ContentBatch(Context context) {
        this.context = context;
    }

    public void add(ChainBuilder chainBuilder) {
        pending.add(chainBuilder);
    }

    public boolean hasPermissions(ChainBuilder chainBuilder) {
        for (String permission : chainBuilder.build()) {
            if (ColorCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A missing reader, writer or converter, or a throwing read or process, aborts the loop before
     * clear(). The whole queue stays, including chains that already ran, so the next call runs
     * them again.
     */
    public Object[] runAll() throws IOException, SecurityException {
        Object[] results = new Object[pending.size()];
        for (int i = 0; i < pending.size(); i++) {
            ChainBuilder chainBuilder = pending.get(i);
            BackupSource source = chainBuilder.primary;
            if (source == null) throw new IllegalArgumentException("no reader object found");
            DataProcessor target = chainBuilder.secondary;
            if (target == null) throw new IllegalArgumentException("no writer object found");
            Object data = source.read(context);
            ArrayList<ContextConverter> transformers = chainBuilder.items;
            // A null items list sends the read data to the writer unchanged.
            if (transformers != null) {
                for (int j = 0; j < transformers.size(); j++) {
                    ContextConverter converter = transformers.get(j);
                    if (converter == null) throw new IllegalArgumentException("null transformer function found");
                    data = converter.convert(data, context);
                }
            }
            results[i] = target.process(data, context);
        }
        pending.clear();
        return results;
    }
}

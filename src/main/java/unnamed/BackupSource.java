package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.List;

/**
 * The first step of a backup or restore chain: reads the records that the chain passes on.
 */
public interface BackupSource<T> extends ContextLoader {
    List<T> read(Context context) throws IOException, SecurityException;
}

/*
 * Kotlin lambda that builds a log line with the path and byte length of the File held in holder,
 * reading both when invoked rather than when created.
 */
package unnamed;

import java.io.File;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FileWriteLogMessage extends Lambda implements Function0 {

    public final ValueHolder2 holder;

    public FileWriteLogMessage(ValueHolder2 holder) {
        super(0);
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        return "Wrote to file: " + ((File) this.holder.value).getPath() + " size=" + ((File) this.holder.value).length();
    }
}

/*
 * Base filter that answers both the directory-plus-name query and the file query by turning the
 * name form into one abstract file check.
 */
package unnamed;

import java.io.File;

public abstract class AbstractFileFilter implements FileAndNameFilter {

    @Override
    public boolean accept(final File dir, final String name) {
        return accept(new File(dir, name));
    }

    @Override
    public abstract boolean accept(File file);

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}

/*
 * Holds a single mutable FileBatchProgress reference, null until assigned.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class ProgressHolder implements KeepFields {
	public FileBatchProgress progress;
}

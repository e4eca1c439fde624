/*
 * DataSetObservable with nothing added; it only gives collection observers their own type.
 */
package unnamed;

import android.database.DataSetObservable;

public class CollectionDataObservable extends DataSetObservable {
}

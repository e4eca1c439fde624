package unnamed;

import com.brirotix.util.proguard.KeepFields;

import java.util.HashMap;

/**
 * The server's answer to a bulk request: the HTTP status of each item, by the item's cloud id.
 */
public class BulkStatusMap extends HashMap<Long, Integer> implements KeepFields {
}

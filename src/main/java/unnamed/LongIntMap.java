package unnamed;

import java.util.HashMap;

/**
 * Long-to-Integer map typed as an ApiModel. It adds nothing to HashMap, so null keys and values
 * are allowed.
 */
public class LongIntMap extends HashMap<Long, Integer> implements ApiModel {
}

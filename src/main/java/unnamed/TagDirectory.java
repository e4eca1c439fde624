package unnamed;

import java.util.HashMap;

/**
 * A directory that names itself and its tags through getFormatName and getTagNames; a subclass
 * may instead override getName and getTagNameMap, as with any Directory.
 */
public abstract class TagDirectory extends Directory {

    public String getFormatName() {
        return getClass().getSimpleName();
    }

    public HashMap<Integer, String> getTagNames() {
        return new HashMap<>();
    }

    @Override
    public String getName() {
        return getFormatName();
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return getTagNames();
    }
}

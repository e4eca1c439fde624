package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Children are looked up by a yp3 key; filtering takes a Boolean-valued function.
 */
public interface MediaItemSource {

    List<pp7> getChildren(yp3 fqName);

    Collection<yp3> filterChildren(
        yp3 fqName,
        av3<? super f77, Boolean> function1
    );
}

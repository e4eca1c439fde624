package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders visibilities by how far they reach: private before internal and protected, and those
 * before public. Two different visibilities of the same rank, or one of unknown rank, are not
 * comparable (null).
 */
public final class VisibilityComparator {
    public static final VisibilityComparator INSTANCE = new VisibilityComparator();

    private final Map<String, Integer> ranks = new HashMap<>();

    private VisibilityComparator() {
        this.ranks.put("private_to_this", 0);
        this.ranks.put("private", 0);
        this.ranks.put("internal", 1);
        this.ranks.put("protected", 1);
        this.ranks.put("public", 2);
    }

    public Integer compare(Visibility first, Visibility second) {
        if (first == second) {
            return 0;
        }
        Integer firstRank = this.ranks.get(first.name);
        Integer secondRank = this.ranks.get(second.name);
        if (firstRank == null || secondRank == null || firstRank.equals(secondRank)) {
            return null;
        }
        return firstRank - secondRank;
    }
}

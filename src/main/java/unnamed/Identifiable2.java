package unnamed;

/**
 * A declaration below the root of the descriptor tree: it has a containing declaration.
 */
public interface Identifiable2 extends SocialClientRef2, VisitableNode2 {
    VisitableNode2 getContext();
}

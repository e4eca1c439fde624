package unnamed;

/**
 * What the Java annotations of one module are mapped with (LazyAnnotations2): the module, whose
 * classes give the annotations' types, and the resolver's components, whose storage keeps what is
 * computed.
 */
public final class AnnotationContext {
    public final Components components;
    public final TreeNode2 module;

    public AnnotationContext(Components components, TreeNode2 module) {
        this.components = components;
        this.module = module;
    }

    public Components getComponents() {
        return components;
    }

    public TreeNode2 getModule() {
        return module;
    }

    public ResolverStorage getStorageManager() {
        return components.getStorageManager();
    }

    /** The resolver's parts that the annotations use: its storage. */
    public static final class Components {
        public final ResolverStorage storageManager;

        public Components(ResolverStorage storageManager) {
            this.storageManager = storageManager;
        }

        public ResolverStorage getStorageManager() {
            return storageManager;
        }
    }
}

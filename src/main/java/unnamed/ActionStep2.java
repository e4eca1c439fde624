package unnamed;

/**
 * A step that takes the upload's type.
 */
public interface ActionStep2<Next extends Step> extends Step {
    Next withUploadType(int uploadType);
}

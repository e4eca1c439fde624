package unnamed;

/**
 * A step that takes a code: for an upload, the step at which it failed.
 */
public interface ActionStep3<Next extends Step> extends Step {
    Next withCode(int code);
}

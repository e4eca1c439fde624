package unnamed;

/**
 * One check of FunctionResolver: matches tells whether it applies to a function, resolve gives its result.
 */
public interface Resolver {
    boolean matches(FunctionDescriptor functionDescriptor);

    Result resolve(FunctionDescriptor functionDescriptor);
}

package unnamed;

/**
 * A component of a record: its type, and b(), whether it takes a variable number of arguments.
 */
public interface JavaRecordComponent {
    boolean b();

    ReflectJavaType getType();
}

package unnamed;

/**
 * Finds the serialized data of a class by its id (a package fragment's classes, or a class file's); null when it
 * holds no such class.
 */
public interface ClassResolver {
    ClassData resolveClass(ClassId classId);
}

/*
 * Declares one factory method that builds a Schema for a given class.
 */
package unnamed;

public interface SchemaFactory {
  <T> Schema<T> createSchema(Class<T> type);
}

/*
 * A value node whose value is a String and which also has a path.
 */
package unnamed;

public interface  PathValue extends ValueNode {
  String getPath();

  @Override
  String getValue();
}

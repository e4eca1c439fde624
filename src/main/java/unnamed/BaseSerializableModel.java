/*
 * Marker base type joining Model with Java serialization.
 */
package unnamed;

import java.io.Serializable;

public abstract class BaseSerializableModel implements Model, Serializable {}

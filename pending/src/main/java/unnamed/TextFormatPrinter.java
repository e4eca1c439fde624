/*
 * Renders a message as text-format debug output by reflecting over the message class's own
 * declared methods. appendMessage groups each no-argument "get" accessor with its "set" and "has"
 * siblings to decide which fields to print. It then prints any extensions and unknown fields.
 * printField writes one "name: value" line or a nested "name { ... }" block, and for sub-messages
 * it calls appendMessage again with two more spaces of indent. toSnakeCase turns accessor names
 * into field names, and isDefaultValue decides presence when there is no "has" method. All output
 * goes into the caller's StringBuilder; the class keeps no state.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class TextFormatPrinter {

  /**
   * Returns the message in text format, preceded by a "# " line holding
   * the given title. Uses
   * {@link #appendMessage(MessageLite, StringBuilder, int)}.
   */
  public static String toDebugString(MessageLite message, String title) {
    StringBuilder debugString = new StringBuilder();
    // The title line has no trailing newline; every printed field begins with '\n', so the first
    // field starts on the next line.
    debugString.append("# ").append(title);
    appendMessage(message, debugString, 0);
    return debugString.toString();
  }

  /**
   * Append the given {@link MessageLite} contents to the {@link StringBuilder}.
   */
  public static void appendMessage(MessageLite message,
                                   StringBuilder buffer, int indentLevel) {
    // Build a map of the no-argument methods declared in this class.
    Map<String, Method> getters = new HashMap<String, Method>();
    // All methods declared in the message class.
    Map<String, Method> allFields = new HashMap<String, Method>();

    // A TreeSet sorts fields by getter name, so the output order does not depend on the order
    // getDeclaredMethods returns.
    Set<String> nonRepeatedAccessors = new TreeSet<String>();
    for (Method method : message.getClass().getDeclaredMethods()) {
      // Methods with parameters go in as well, because the "set" lookup below searches this map;
      // among overloads with the same name, the last one seen wins.
      allFields.put(method.getName(), method);
      if (method.getParameterTypes().length != 0) {
        continue;
      }
      getters.put(method.getName(), method);

      // Collect the names of all no-argument getters, sorted.
      if (method.getName().startsWith("get")) {
        nonRepeatedAccessors.add(method.getName());
      }
    }

    for (String name : nonRepeatedAccessors) {
      // Since the name starts with "get", this removes just that prefix; for example
      // "getFooBarList" becomes "FooBarList".
      String capitalizedName = name.replaceFirst("get", "");

      // Print repeated field values.

      if (capitalizedName.endsWith("List") &&
          !capitalizedName.endsWith("OrBuilderList") &&
          !capitalizedName.equals("List")) {

        // Find the list name.
        String listName = capitalizedName.substring(0, 1).toLowerCase() +
            capitalizedName.substring(1, capitalizedName.length() - 4);

        // Fetch the list.
        Method getter = getters.get(name);
        // Only a getter whose return type is exactly java.util.List counts as repeated; for
        // example "FooBarList" gives listName "fooBar", printed as "foo_bar". Any other getter
        // falls through to the map and scalar checks.
        if (getter != null && getter.getReturnType().equals(List.class)) {
          printField(buffer, indentLevel, toSnakeCase(listName),
              GeneratedMessageLite.invokeOrDie(getter, message));
          continue;
        }

      }

      // For example "getTagsMap" gives mapName "tags". The getter must return exactly Map, be
      // public and not be @Deprecated; otherwise the name is treated as a scalar below.
      if (capitalizedName.endsWith("Map") && !capitalizedName.equals("Map")) {
        // Find the map name.
        String mapName = capitalizedName.substring(0, 1).toLowerCase() +
            capitalizedName.substring(1, capitalizedName.length() - 3);
        Method getter = getters.get(name);
        if (getter != null && getter.getReturnType().equals(Map.class)) {
          if (!getter.isAnnotationPresent(Deprecated.class) &&
              Modifier.isPublic(getter.getModifiers())) {

            printField(buffer, indentLevel, toSnakeCase(mapName),
                GeneratedMessageLite.invokeOrDie(getter, message));
            continue;
          }
        }

      }

      // Try to find the name of a "set" method, so we know if the field
      // is mutable.  Only collect the field if the field is mutable.
      Method set = allFields.get("set" + capitalizedName);
      // A name reaching this point is printed only if a matching "set" method exists.
      if (set == null) {
        continue; // Field is not mutable.
      }

      // Skip the Bytes accessor of a field that also has a plain getter
      boolean skip = false;
      // For "getNameBytes", capitalizedName is "NameBytes" and the check looks for "getName"; if
      // it exists, the bytes form is skipped so the field is not printed twice.
      if (capitalizedName.endsWith("Bytes")) {

        if (getters.containsKey(
            "get" + capitalizedName.substring(0, capitalizedName.length() - 5))) {
          skip = true;
        }

      }

      if (skip) {
        continue;
      }

      String fieldName = capitalizedName.substring(0, 1).toLowerCase()
          + capitalizedName.substring(1);

      Method getter = getters.get("get" + capitalizedName);
      Method has = getters.get("has" + capitalizedName);

      if (getter != null) {

        boolean hasValue;
        Object value = GeneratedMessageLite.invokeOrDie(getter, message);
        // Without a "has" method, presence means a non-default value, so an int 0 or an empty
        // string is left out.
        if (has == null) {
          hasValue = !isDefaultValue(value);
        } else {
          // The "has" method's result is cast to Boolean and unboxed.
          hasValue = (Boolean) GeneratedMessageLite.invokeOrDie(has, message);
        }
        if (hasValue) {
          printField(buffer, indentLevel, toSnakeCase(fieldName), value);
        }

      }

    }


    // Extensions come after the regular fields and are named by their field number in brackets;
    // number 100, for example, prints as "[100]".
    if (message instanceof GeneratedMessageLite.ExtendableMessage) {
      // Add lines for any set extensions.

      for (Iterator<?> iter = ((GeneratedMessageLite.ExtendableMessage) message).extensions.s();
           iter.hasNext(); ) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
        GeneratedMessageLite.ExtensionDescriptor extension
            = (GeneratedMessageLite.ExtensionDescriptor) entry.getKey();
        printField(buffer, indentLevel, "[" + extension.getNumber() + "]",
            entry.getValue());
      }
    }

    // Print Unknown fields.
    UnknownFieldSetLite unknownFields = ((GeneratedMessageLite) message).unknownFields;
    // Unknown fields are printed last, at the same indent.
    if (unknownFields != null) {
      unknownFields.printWithIndent(buffer, indentLevel);
    }
  }

  /**
   * Print a single field.
   */
  public static final void printField(StringBuilder buffer, int indentLevel, String name, Object value) {
    // Each list element is printed as its own field under the same name, so an empty list prints
    // nothing.
    if (value instanceof List<?>) {
      // Repeated field.  Print each element.
      for (Iterator<?> iter = ((List<?>) value).iterator(); iter.hasNext(); ) {
        Object element = iter.next();
        printField(buffer, indentLevel, name, element);
      }

      return;
    }


    // Each map entry goes through the Map.Entry branch below and becomes one key/value block.
    if (value instanceof Map<?, ?>) {
      // Map field.  Print each entry.
      for (Iterator<?> iter = ((Map<?, ?>) value).entrySet().iterator(); iter.hasNext(); ) {
        Object element = iter.next();
        printField(buffer, indentLevel, name, element);
      }

      return;
    }

    // Every field starts on a new line indented by indentLevel spaces.
    buffer.append('\n');
    for (int i = 0; i < indentLevel; ++i) {
      buffer.append(' ');
    }

    buffer.append(name);

    if (value instanceof String) {
      buffer.append(": \"")
          .append(TextFormatEscaper.c((String) value))
          .append('"');
    } else if (value instanceof ByteString) {
      buffer.append(": \"")
          .append(TextFormatEscaper.escapeBytes(
              (ByteString) value))
          .append('"');
    } else if (value instanceof GeneratedMessageLite) {
      // At indentLevel 0, a sub-message prints "\nchild {", then its fields at indent 2, then
      // "\n}" back at indent 0.
      buffer.append(" {");
      appendMessage((GeneratedMessageLite) value, buffer, indentLevel + 2);
      buffer.append("\n");
      for (int i = 0; i < indentLevel; ++i) {
        buffer.append(' ');
      }
      buffer.append("}");
    } else if (value instanceof Map.Entry) {
      // The key and value are printed as two fields named "key" and "value", two spaces deeper
      // than the entry.
      buffer.append(" {");
      Map.Entry<?, ?> entry = (Map.Entry) value;
      printField(buffer, indentLevel + 2, "key", entry.getKey());
      printField(buffer, indentLevel + 2, "value", entry.getValue());
      buffer.append("\n");
      for (int i = 0; i < indentLevel; ++i) {
        buffer.append(' ');
      }
      buffer.append("}");
    } else {
      buffer.append(": ").append(value.toString());
    }
  }

  /**
   * Any type not checked here, such as Long, returns false and therefore counts as set.
   */
  public static boolean isDefaultValue(Object object) {
    if (object instanceof Boolean) {
      return ((Boolean) object) ? false : true;
    }
    if (object instanceof Integer) {
      return ((Integer) object) == 0;
    }
    if (object instanceof Float) {
      return ((Float) object) == 0f;
    }
    if (object instanceof Double) {
      return ((Double) object) == 0.0d;
    }
    if (object instanceof String) {
      return object.equals("");
    }
    if (object instanceof ByteString) {
      return object.equals(ByteString.EMPTY);
    }
    if (object instanceof MessageLite) {
      // A message counts as default only if it is the very default instance, compared by identity
      // rather than by contents.
      return object == ((MessageLite) object).getDefaultInstanceForType();
    }
    if (object instanceof Enum) {
      // An enum counts as default when its ordinal is 0.
      return ((Enum<?>) object).ordinal() == 0;
    }
    return false;
  }

  /**
   * Puts "_" before each uppercase letter and lowercases it: "fooBarBaz" becomes "foo_bar_baz". A
   * leading capital would give "_foo", which is why callers lowercase the first character first.
   */
  public static final String toSnakeCase(String oldName) {
    StringBuilder buffer = new StringBuilder();
    for (int n = 0; n < oldName.length(); n++) {
      char c = oldName.charAt(n);
      if (Character.isUpperCase(c)) {
        buffer.append("_");
      }

      buffer.append(Character.toLowerCase(c));
    }

    return buffer.toString();
  }
}

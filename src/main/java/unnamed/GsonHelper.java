/*
 * Wraps one shared Gson instance to write objects as JSON and to read JSON from readers, strings
 * or API response bodies. A read can first step through a dotted key path, so that only a nested
 * value is parsed. When a parse fails because of an I/O error that is not malformed JSON, that
 * error is rethrown as IOException; every other parse error becomes WrappedException. With debug
 * on, each type is checked first: every reachable class must be primitive, a java. or com.android.
 * class, a JsonElement, or an ApiModel.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;

public final class GsonHelper {
    public static final ContentType JSON_MEDIA_TYPE = ContentType.parse("application/json; charset=utf-8");

    /**
     * Holds types that passed a full check and is shared by every call, so a type that passed is
     * not walked again.
     */
    public static final HashSet<Type> checkedTypes = new HashSet<>();
    public static boolean debug;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    /**
     * Leaves the reader just before the value of the last segment. For example, the path
     * "data.items" on {"meta":1,"data":{"items":[]}} skips "meta", enters data and stops before
     * the array. If a segment is not found, that object is closed and the loop goes on to the next
     * segment.
     */
    public static void seekToPath(JsonReader reader, String path) throws IOException {
        for (String name : path.split("\\.")) {
            boolean found = false;
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals(name)) {
                    found = true;
                    break;
                } else {
                    reader.skipValue();
                }
            }
            if (!found) {
                reader.endObject();
            }
        }
    }

    /**
     * The check runs on the runtime class, so a null object is written without any check.
     */
    public static String toJson(Object object) {
        if (debug && object != null) {
            validateType(object.getClass());
        }
        return GsonHolder.GSON.toJson(object);
    }

    public static <T> T readJson(ApiResponse response, Class<? super T> clazz) throws IOException, WrappedException {
        return readJsonFrom(response.getBody().charStream(), clazz, null);
    }

    public static <T> T readJsonAtPath(ApiResponse response, Class<? super T> clazz, String path) throws IOException, WrappedException {
        return readJsonFrom(response.getBody().charStream(), clazz, path);
    }

    public static <T> T readJsonType(ApiResponse response, Type clazz, String path) throws IOException, WrappedException {
        return readJsonFrom(response.getBody().charStream(), clazz, path);
    }

    /**
     * With a null path the whole document is parsed; otherwise parsing starts at the value where
     * seekToPath stops.
     */
    public static <T> T readJsonFrom(Reader reader, Type clazz, String path) throws IOException, WrappedException {
        if (debug) {
            validateType(clazz);
        }
        Gson gson = GsonHolder.GSON;
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            if (path != null) {
                seekToPath(jsonReader, path);
            }
            return gson.fromJson(jsonReader, clazz);
        } catch (JsonParseException e) {
            // detach IOException
            Throwable cause = e.getCause();
            // MalformedJsonException extends IOException but means the input is bad, so it is
            // wrapped like any other parse error.
            if (cause instanceof IOException && !(cause instanceof MalformedJsonException)) {
                throw (IOException)cause;
            }
            // all other errors are unexpected
            throw new WrappedException(e);
        } catch (NumberFormatException | IllegalStateException e) {
            // The beginObject and endObject calls in seekToPath throw IllegalStateException when
            // the token kind does not match, so a path through a value that is not an object also
            // ends up here.
            throw new WrappedException(e);
        }
    }

    public static <T> T fromJsonString(String json, Class<? super T> clazz) throws WrappedException {
        try {
            return readJsonFrom(new StringReader(json), clazz, null);
        } catch (IOException e) {
            // A StringReader does not fail on reads, so the checked exception is only turned into
            // a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static void validateType(Type type) {
        validateTypeRecursive(type, "$", null);
    }

    /**
     * history stops cycles within one walk, such as a class with a field of its own type;
     * checkedTypes skips types that earlier walks accepted.
     */
    public static void validateTypeRecursive(Type type, String path, HashSet<Type> history) {
        if (history == null) {
            history = new HashSet<>();
        }

        if (history.contains(type) || checkedTypes.contains(type)) {
            return;
        }

        // mark this type as visited
        history.add(type);

        // Only the type arguments are checked: List<Foo> checks Foo at path "$<>". The
        // parameterized type itself is never cached.
        if (type instanceof ParameterizedType) {
            Type[] subTypes = ((ParameterizedType) type).getActualTypeArguments();
            for (Type t : subTypes) {
                validateTypeRecursive(t, path + "<>", history);
            }
            return;
        }

        // Wildcards, type variables and generic array types are not Class objects, so they are
        // rejected here.
        if (!(type instanceof Class<?>)) {
            throw new RuntimeException("unknown type: " + type + "; path=" + path);
        }

        Class<?> clazz = (Class<?>) type;

        // Only one array level is unwrapped, and "[]" is added to the path for error messages.
        if (clazz.isArray()) {
            path += "[]";
            clazz = clazz.getComponentType();
        }

        if (clazz.isPrimitive()) {
            return;
        }

        if (clazz.getName().startsWith("java.") || clazz.getName().startsWith("com.android.")) {
            return;
        }

        if (JsonElement.class.isAssignableFrom(clazz)) {
            return;
        }

        if (!ApiModel.class.isAssignableFrom(clazz)) {
            throw new AppRuntimeException(clazz.getName() + " does not implement Json interface (path=" + path + ")");
        }

        // getFields returns public fields only, inherited ones included. For example, a field Foo
        // item on Bar is checked at "$.item".
        for (Field field : clazz.getFields()) {
            String fieldPath = path + "." + field.getName();
            validateTypeRecursive(field.getGenericType(), fieldPath, history);
        }

        // This line is reached only when no nested check threw, so a type that fails is never
        // cached.
        checkedTypes.add(type);
    }

    /**
     * Holds the Gson instance used for every read and write; it is created when the holder is
     * first used.
     */
    public interface GsonHolder {
        Gson GSON = new Gson();
    }
}

/*
 * Keeps cached property maps, a user id and the app version in versioned SharedPreferences. Each
 * saveX wraps a static cacheX in edit, which writes the map as a JSON string under its own key;
 * each getX reads that string back through parseJson and jsonToProperties. The round trip keeps
 * booleans and numbers, turns lists into lists of strings and other values into their string form,
 * and drops nested JSON objects and nulls on reading. onUpgrade clears entries from older schemas,
 * and checkAppVersion records version changes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Persists cached values for future application runs.
 */
public final class PropertyStore extends VersionedPreferences {
  private static final String KEY_APP_VERSION = "appVersion";

  private static final String KEY_CACHED_DEVICE_PROPERTIES = "cachedDeviceProperties";
  private static final String KEY_CACHED_LOCATION_PROPERTIES = "cachedLocationProperties";
  /**
   * Read nowhere in this class; only onUpgrade removes it.
   */
  private static final String KEY_CACHED_PEOPLE_PROPERTIES = "cachedPeopleProperties";
  private static final String KEY_CACHED_PROFILE = "profile";
  private static final String KEY_CACHED_SUPER_PROPERTIES = "cachedSuperProperties";
  private static final String KEY_CACHED_USER_ID = "cachedUserId";
  private static final String KEY_CACHED_USER_PROPERTIES = "cachedUserProperties";

  public PropertyStore(Context context, String name) {
    // 2 is the schema version that onUpgrade compares stored versions against.
    super(context, name, 2);
  }

  /**
   * Booleans and numbers stay JSON primitives; list elements become strings, so [1, true] is
   * stored as ["1", "true"]; anything else, null included, is stored as its String.valueOf text,
   * such as "null".
   */
  public static void addJsonProperty(
    JsonObject json, String key, Object value) {
    if (value instanceof Boolean) {
      json.addProperty(key, (Boolean) value);
    } else if (value instanceof Number) {
      json.addProperty(key, (Number) value);
    } else if (value instanceof List) {
      JsonArray array = new JsonArray();
      for (Object item : (List<?>) value) {
        array.add(new JsonPrimitive(String.valueOf(item)));
      }
      json.add(key, array);
    } else {
      json.addProperty(key, String.valueOf(value));
    }
  }

  public static void cacheAppVersion(
    int version, SharedPreferences.Editor editor) {
    editor.putInt(KEY_APP_VERSION, version);
  }

  public static ImmutableArrayMap<String, Object> jsonToProperties(
    JsonObject json) {
    Map<String, Object> properties = new LinkedHashMap<>(json.entrySet().size());
    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
      String key = entry.getKey();
      JsonElement value = entry.getValue();
      if (value.isJsonPrimitive()) {
        if (value.getAsJsonPrimitive().isBoolean()) {
          properties.put(key, value.getAsBoolean());
        } else if (value.getAsJsonPrimitive().isNumber()) {
          // getAsNumber returns a Gson Number, not necessarily the boxed type that was saved.
          properties.put(key, value.getAsNumber());
        } else {
          properties.put(key, value.getAsString());
        }
      } else if (value.isJsonArray()) {
        List<Object> list = new ArrayList<>(value.getAsJsonArray().size());
        for (JsonElement item : value.getAsJsonArray()) {
          list.add(item.getAsString());
        }
        properties.put(key, list);
      }
    }
    return ImmutableArrayMap.copyOf(properties);
  }

  public static JsonObject parseJson(String value) {
    // Null, empty or unparsable input (JsonHelper returning null) yields an empty object, so the
    // getters return an empty map rather than null.
    if (!StringUtils.isEmpty(value)) {
      JsonObject json = JsonHelper.fromJson(value, JsonObject.class);
      if (json != null) {
        return json;
      }
    }
    return new JsonObject();
  }

  public static JsonObject propertiesToJson(ImmutableArrayMap<String, Object> props) {
    JsonObject json = new JsonObject();
    props.forEach((key, value) -> addJsonProperty(json, key, value));
    return json;
  }

  public static void cacheDeviceProperties(
    ImmutableArrayMap properties, SharedPreferences.Editor editor) {
    editor.putString(
      KEY_CACHED_DEVICE_PROPERTIES, propertiesToJson(properties)
              .toString());
  }

  public static void cacheLocationProperties(
    ImmutableArrayMap properties, SharedPreferences.Editor editor) {
    editor.putString(
      KEY_CACHED_LOCATION_PROPERTIES, propertiesToJson(properties)
              .toString());
  }

  public static void cacheSuperProperties(
    ImmutableArrayMap properties, SharedPreferences.Editor editor) {
    editor.putString(
      KEY_CACHED_SUPER_PROPERTIES, propertiesToJson(properties)
              .toString());
  }

  public static void cacheUserId(String userId, SharedPreferences.Editor editor) {
    // A null id removes the key instead of storing anything.
    if (userId == null) {
      editor.remove(KEY_CACHED_USER_ID);
    } else {
      editor.putString(KEY_CACHED_USER_ID, userId);
    }
  }

  public static void cacheUserProperties(
    ImmutableArrayMap properties, SharedPreferences.Editor editor) {
    editor.putString(
      KEY_CACHED_USER_PROPERTIES, propertiesToJson(properties).toString());
  }

  public void saveDeviceProperties(
    ImmutableArrayMap<String, Object> properties) {
    edit(editor -> cacheDeviceProperties(properties, editor));
  }

  public void saveLocationProperties(
    ImmutableArrayMap<String, Object> properties) {
    edit(editor -> cacheLocationProperties(properties, editor));
  }

  public void saveSuperProperties(
    ImmutableArrayMap<String, Object> properties) {
    edit(editor -> cacheSuperProperties(properties, editor));
  }

  public void saveUserId(String userId) {
    edit(editor -> cacheUserId(userId, editor));
  }

  public void saveUserProperties(ImmutableArrayMap<String, Object> properties) {
    edit(editor -> cacheUserProperties(properties, editor));
  }

  @Override
  public void onUpgrade(int oldVersion, SharedPreferences.Editor editor) {
    // Stores older than schema 2 lose their super and people properties.
    if (oldVersion < 2) {
      editor.remove(KEY_CACHED_SUPER_PROPERTIES);
      editor.remove(KEY_CACHED_PEOPLE_PROPERTIES);
    }
  }

  /**
   * Returns the previous version when it differs from currentVersion, else 0, and stores
   * currentVersion when it differs. With no stored version but a stored user id, previous counts
   * as 1: with currentVersion 5 it writes 5 and returns 1, and the next call returns 0. A store
   * with neither also returns 0 while writing 5, so 0 covers both an unchanged version and a first
   * run.
   */
  public int checkAppVersion(int currentVersion) {
    SharedPreferences store = getPreferences();
    int previousVersion = store.getInt(KEY_APP_VERSION, 0);
    // A stored user id without a stored version counts as version 1.
    if (previousVersion == 0 && !StringUtils.isEmpty(getUserId())) {
      previousVersion = 1;
    }
    if (previousVersion != currentVersion) {
      edit(editor -> cacheAppVersion(currentVersion, editor));
    }
    return previousVersion != currentVersion ? previousVersion : 0;
  }

  public ImmutableArrayMap<String, Object> getDeviceProperties() {
    return jsonToProperties(parseJson(getPreferences().getString(KEY_CACHED_DEVICE_PROPERTIES, null)));
  }

  public ImmutableArrayMap<String, Object> getLocationProperties() {
    return jsonToProperties(parseJson(getPreferences().getString(KEY_CACHED_LOCATION_PROPERTIES, null)));
  }

  public ImmutableArrayMap<String, Object> getSuperProperties() {
    return jsonToProperties(parseJson(getPreferences().getString(KEY_CACHED_SUPER_PROPERTIES, null)));
  }

  public String getUserId() {
    return getPreferences().getString(KEY_CACHED_USER_ID, null);
  }

  public ImmutableArrayMap<String, Object> getUserProperties() {
    return jsonToProperties(parseJson(getPreferences().getString(KEY_CACHED_USER_PROPERTIES, null)));
  }

  public IntegrationSettings getProfile() {
    return JsonHelper.fromJson(getPreferences().getString(KEY_CACHED_PROFILE, null), IntegrationSettings.class);
  }
}

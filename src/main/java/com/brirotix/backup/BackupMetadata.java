/*
 * Holds the version, platform, device id and name, and the contact, call and SMS counts of a
 * backup as an immutable value. Values are collected in the mutable Builder through chained
 * setters and copied into a BackupMetadata by build. Adapter lets Gson embed the object in other
 * JSON as a single string.
 */
package com.brirotix.backup;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.brirotix.util.proguard.KeepFields;

import java.io.IOException;

import unnamed.JsonHelper;

@SuppressWarnings("unused")
public final class BackupMetadata implements KeepFields {
  private final int version;
  private final String platform;
  private final String deviceId;
  private final String deviceName;
  private final int contactsCount;
  private final int callsCount;
  private final int smsCount;

  /**
   * Copies the builder's fields once, so later setter calls on the same Builder do not change an
   * instance already built.
   */
  public BackupMetadata(Builder builder) {
    version = builder.version;
    platform = builder.platform;
    deviceId = builder.deviceId;
    deviceName = builder.deviceName;
    contactsCount = builder.contactsCount;
    callsCount = builder.callsCount;
    smsCount = builder.smsCount;
  }

  public final int getCallsCount() {
    return callsCount;
  }

  public final int getContactsCount() {
    return contactsCount;
  }

  public final String getDeviceName() {
    return deviceName;
  }

  public final int getSmsCount() {
    return smsCount;
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("BackupMetadata");
    sb.append("{version=").append(version);
    sb.append(" platform=").append(platform);
    sb.append(" deviceId=").append(deviceId);
    sb.append(" deviceName=").append(deviceName);
    sb.append(" contactsCount=").append(contactsCount);
    sb.append(" callsCount=").append(callsCount);
    sb.append(" smsCount=").append(smsCount);
    sb.append('}');
    return sb.toString();
  }

  /**
   * Only the three counts have getters here; a field that is never set keeps the Java default, 0
   * for counts and null for strings.
   */
  public static final class Builder {
    private int version;
    private String platform;
    private String deviceId;
    private String deviceName;
    private int contactsCount;
    private int callsCount;
    private int smsCount;

    public final BackupMetadata build() {
      return new BackupMetadata(this);
    }

    public final int getCallsCount() {
      return callsCount;
    }

    public final int getContactsCount() {
      return contactsCount;
    }

    public final int getSmsCount() {
      return smsCount;
    }

    public final Builder setCallsCount(int callsCount) {
      this.callsCount = callsCount;
      return this;
    }

    public final Builder setContactsCount(int contactsCount) {
      this.contactsCount = contactsCount;
      return this;
    }

    public final Builder setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public final Builder setDeviceName(String deviceName) {
      this.deviceName = deviceName;
      return this;
    }

    public final Builder setPlatform(String platform) {
      this.platform = platform;
      return this;
    }

    public final Builder setSmsCount(int smsCount) {
      this.smsCount = smsCount;
      return this;
    }

    public final Builder setVersion(int version) {
      this.version = version;
      return this;
    }

    /**
     * Builds a fresh BackupMetadata on each call just to format it, so the text reflects the
     * current setter values.
     */
    @Override
    public final String toString() {
      return build().toString();
    }
  }

  /**
   * Stores the whole metadata as one JSON string value holding the text from JsonHelper.toJson,
   * not as a nested object, so the enclosing document shows it quoted, with its inner quotes
   * escaped.
   */
  public static final class Adapter extends TypeAdapter<BackupMetadata> {
    @Override
    public final BackupMetadata read(JsonReader reader) throws IOException {
      // A JSON null is consumed and mapped to null; any other token is read with nextString, which
      // throws unless the token is a string or a number.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      } else {
        return JsonHelper.fromJson(reader.nextString(), BackupMetadata.class);
      }
    }

    @Override
    public final void write(JsonWriter writer, BackupMetadata value) throws IOException {
      writer.value(JsonHelper.toJson(value));
    }
  }
}

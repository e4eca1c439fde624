/*
 * Converts one row of the Android contacts data table to and from a JSON object. A row holds an
 * id, two primary flags, a mimetype and fifteen generic slots for data1 to data15. fromCursor
 * copies a cursor row as-is, while fromJson picks a parse method from the JSON "mimeType" tag;
 * that method sets the mimetype and fills the slots. toJson reverses this, choosing a serializer
 * by mimetype and turning numeric codes in data2 (and data5 for IM service) back into labels. The
 * type setters store an unmatched label as code 0 plus raw text in data3; the IM service setter
 * uses -1 plus data6.
 */
package unnamed;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

public final class ContactData {
    /**
     * Lists exactly the columns fromCursor reads by name, so a query projecting all of them
     * satisfies its getColumnIndexOrThrow calls. fromCursor looks columns up by name, so the order
     * here does not matter to it.
     */
    public static final String[] COLUMN_NAMES = new String[]{
        "_id",
        "mimetype",
        "is_primary",
        "is_super_primary",
        "data1",
        "data2",
        "data3",
        "data4",
        "data5",
        "data6",
        "data7",
        "data8",
        "data9",
        "data10",
        "data11",
        "data12",
        "data13",
        "data14",
        "data15"
    };
    /**
     * Only fromCursor sets this, and toJson never writes it, so a row rebuilt through fromJson
     * keeps 0.
     */
    public long dataId;
    public boolean isPrimary;
    public boolean isSuperPrimary;
    public String mimeType;
    /**
     * Slot i holds column data(i+1). Values from a cursor arrive as Long, Float, String, byte[] or
     * null, while the setters store Integer, String or byte[]. Accessors convert on read, so code
     * must not assume one Java type per slot.
     */
    public final Object[] values = new Object[15];

    // Maps "dataN" to its slot N - 1 in values.
    public static int dataColumnIndex(String str) {
        switch (str) {
            case "data1":
                return 0;
            case "data2":
                return 1;
            case "data3":
                return 2;
            case "data4":
                return 3;
            case "data5":
                return 4;
            case "data6":
                return 5;
            case "data7":
                return 6;
            case "data8":
                return 7;
            case "data9":
                return 8;
            case "data10":
                return 9;
            case "data11":
                return 10;
            case "data12":
                return 11;
            case "data13":
                return 12;
            case "data14":
                return 13;
            case "data15":
                return 14;
            default:
                // Any other name, including _id or mimetype, throws here. Every get and set call
                // therefore fails before touching values when given a mistyped column.
                throw new IllegalArgumentException("dataColumn=" + str);
        }
    }

    /**
     * Reads the cursor's current row without moving it. Every column named below must be in the
     * projection, or getColumnIndexOrThrow throws IllegalArgumentException. Both flags treat any
     * nonzero integer as true.
     */
    public static ContactData fromCursor(Cursor cursor) {
        ContactData contactData = new ContactData();
        contactData.dataId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        contactData.isPrimary = cursor.getInt(cursor.getColumnIndexOrThrow("is_primary")) != 0;
        contactData.isSuperPrimary = cursor.getInt(cursor.getColumnIndexOrThrow("is_super_primary")) != 0;
        // The raw provider mimetype is kept as-is, and toJson later switches on this exact string.
        contactData.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
        contactData.values[0] = cursorValue(cursor, "data1");
        contactData.values[1] = cursorValue(cursor, "data2");
        contactData.values[2] = cursorValue(cursor, "data3");
        contactData.values[3] = cursorValue(cursor, "data4");
        contactData.values[4] = cursorValue(cursor, "data5");
        contactData.values[5] = cursorValue(cursor, "data6");
        contactData.values[6] = cursorValue(cursor, "data7");
        contactData.values[7] = cursorValue(cursor, "data8");
        contactData.values[8] = cursorValue(cursor, "data9");
        contactData.values[9] = cursorValue(cursor, "data10");
        contactData.values[10] = cursorValue(cursor, "data11");
        contactData.values[11] = cursorValue(cursor, "data12");
        contactData.values[12] = cursorValue(cursor, "data13");
        contactData.values[13] = cursorValue(cursor, "data14");
        contactData.values[14] = cursorValue(cursor, "data15");
        return contactData;
    }

    /**
     * dataId stays 0, and mimeType stays null until the chosen parse method sets it. A missing,
     * non-string or unknown tag returns null rather than throwing. For example,
     * {"mimeType":"PHONE","value":"555","type":"work"} yields a phone_v2 row with data1 "555" and
     * data2 3. Only the PHOTO branch can throw, with the loader's IOException.
     */
    public static ContactData fromJson(JsonObject object, BytesLoader bytesLoader) throws IOException {
        ContactData contactData = new ContactData();

        contactData.isPrimary = jsonBoolean(object, "isPrimary");
        contactData.isSuperPrimary = jsonBoolean(object, "isSuperPrimary");

        String str = StringUtils.nullToEmpty(jsonString(object, "mimeType"));
        switch (str) {
            case "NICKNAME":
                return contactData.parseNickname(object);
            case "TYPE_WEBSITE":
                return contactData.parseWebsite(object);
            case "NOTE":
                return contactData.parseNote(object);
            case "IM":
                return contactData.parseIm(object);
            case "NAME":
                return contactData.parseName(object);
            case "SIP":
                return contactData.parseSip(object);
            case "RELATION":
                return contactData.parseRelation(object);
            case "PHOTO":
                return contactData.parsePhoto(object, bytesLoader);
            case "PHONE":
                return contactData.parsePhone(object);
            case "POSTAL_ADDRESS":
                return contactData.parsePostal(object);
            case "EVENT":
                return contactData.parseEvent(object);
            case "EMAIL":
                return contactData.parseEmail(object);
            case "ORGANIZATION":
                return contactData.parseOrganization(object);
            default:
                return null;
        }
    }

    /**
     * Gson returns true for a JSON true or for a string that Boolean.parseBoolean accepts, such as
     * "TRUE". A number such as 1, a missing key, or JSON null all give false.
     */
    public static boolean jsonBoolean(JsonObject object, String str) {
        JsonElement jsonElement = object.get(str);
        return jsonElement != null && jsonElement.isJsonPrimitive() && jsonElement.getAsBoolean();
    }

    // Reads the column according to its Cursor field type (null, integer, float, string, blob).
    public static Object cursorValue(Cursor cursor, String str) {
        // Throws IllegalArgumentException when the column is absent from the cursor's projection.
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow(str);
        switch (cursor.getType(columnIndexOrThrow)) {
            case 0:
                return null;
            case 1:
                return cursor.getLong(columnIndexOrThrow);
            case 2:
                // Floating columns come back as Float, so getInt truncates them: 2.9 reads as 2.
                return cursor.getFloat(columnIndexOrThrow);
            case 3:
                return cursor.getString(columnIndexOrThrow);
            case 4:
                return cursor.getBlob(columnIndexOrThrow);
            default:
                String str2 = "type=";
                throw new AssertionError(str2 + cursor.getType(columnIndexOrThrow));
        }
    }

    /**
     * Returns null for a missing key, JSON null, an object or an array. Numbers and booleans come
     * back in string form, so 42 becomes "42".
     */
    public static String jsonString(JsonObject object, String str) {
        JsonElement jsonElement = object.get(str);
        if (jsonElement == null || !jsonElement.isJsonPrimitive()) {
            return null;
        }
        return jsonElement.getAsString();
    }

    /**
     * home, work and other map to 1, 2 and 3 in data2. Any other label, including null, stores 0
     * and puts the raw label (possibly null) in data3, which getImTypeLabel then returns. A known
     * label leaves whatever data3 already held untouched.
     */
    public final void setImType(String str) {
        switch (StringUtils.nullToEmpty(str)) {
            case "home":
                setInt("data2", 1);
                return;
            case "work":
                setInt("data2", 2);
                return;
            case "other":
                setInt("data2", 3);
                return;
            default:
                setInt("data2", 0);
                setString("data3", str);
                return;
        }
    }

    /**
     * The case order differs from the code order, but each label maps one-to-one with
     * getNicknameTypeLabel. As a result, "maiden_name" stores 3 and reads back unchanged.
     */
    public final void setNicknameType(String str) {
        switch (StringUtils.nullToEmpty(str)) {
            case "short_name":
                setInt("data2", 4);
                return;
            case "initials":
                setInt("data2", 5);
                return;
            case "default":
                setInt("data2", 1);
                return;
            case "other_name":
                setInt("data2", 2);
                return;
            case "maiden_name":
                setInt("data2", 3);
                return;
            default:
                setInt("data2", 0);
                setString("data3", str);
                return;
        }
    }

    /**
     * Same contract as the switch-based setters, written with a hash-code prefilter. c starts at
     * 65535, meaning no match; it becomes 0 for "other" and 1 for "work" only after equals
     * confirms the string. Result: work stores 1, other stores 2, and anything else stores 0 with
     * the raw label in data3. A string whose hash matches but whose equals check fails takes the
     * default branch.
     */
    public final void setOrganizationType(String str) {
        String nullToEmpty = StringUtils.nullToEmpty(str);
        char c = 65535;
        int hashCode = nullToEmpty.hashCode();
        if (hashCode != 3655441) {
            if (hashCode == 106069776 && nullToEmpty.equals("other")) {
                c = 0;
            }
        } else if (nullToEmpty.equals("work")) {
            c = 1;
        }
        if (c != 0) {
            if (c != 1) {
                setInt("data2", 0);
                setString("data3", str);
                return;
            }
            setInt("data2", 1);
            return;
        }
        setInt("data2", 2);
    }

    /**
     * Twenty fixed labels map to codes 1 to 20, the inverse of getPhoneTypeLabel. For example,
     * "work_mobile" stores 17 and reads back as "work_mobile". Any other label stores 0, with the
     * label in data3.
     */
    public final void setPhoneType(String str) {
        switch (StringUtils.nullToEmpty(str)) {
            case "fax_work":
                setInt("data2", 4);
                return;
            case "fax_home":
                setInt("data2", 5);
                return;
            case "pager":
                setInt("data2", 6);
                return;
            case "other":
                setInt("data2", 7);
                return;
            case "callback":
                setInt("data2", 8);
                return;
            case "car":
                setInt("data2", 9);
                return;
            case "company_main":
                setInt("data2", 10);
                return;
            case "isdn":
                setInt("data2", 11);
                return;
            case "main":
                setInt("data2", 12);
                return;
            case "other_fax":
                setInt("data2", 13);
                return;
            case "radio":
                setInt("data2", 14);
                return;
            case "telex":
                setInt("data2", 15);
                return;
            case "tty_tdd":
                setInt("data2", 16);
                return;
            case "work_mobile":
                setInt("data2", 17);
                return;
            case "work_pager":
                setInt("data2", 18);
                return;
            case "assistant":
                setInt("data2", 19);
                return;
            case "mms":
                setInt("data2", 20);
                return;
            case "home":
                setInt("data2", 1);
                return;
            case "mobile":
                setInt("data2", 2);
                return;
            case "work":
                setInt("data2", 3);
                return;
            default:
                setInt("data2", 0);
                setString("data3", str);
                return;
        }
    }

    /**
     * Only home, work and other are recognised. A label such as "mobile" takes the default branch
     * and is kept as custom text in data3.
     */
    public final void setPostalType(String str) {
        switch (StringUtils.nullToEmpty(str)) {
            case "home":
                setInt("data2", 1);
                return;
            case "work":
                setInt("data2", 2);
                return;
            case "other":
                setInt("data2", 3);
                return;
            default:
                setInt("data2", 0);
                setString("data3", str);
                return;
        }
    }

    /**
     * Codes 1 to 14 run alphabetically from assistant to spouse, mirroring getRelationTypeLabel.
     * For example, "friend" stores 6.
     */
    public final void setRelationType(String str) {
        switch (StringUtils.nullToEmpty(str)) {
            case "sister":
                setInt("data2", 13);
                return;
            case "spouse":
                setInt("data2", 14);
                return;
            case "assistant":
                setInt("data2", 1);
                return;
            case "brother":
                setInt("data2", 2);
                return;
            case "child":
                setInt("data2", 3);
                return;
            case "domestic_partner":
                setInt("data2", 4);
                return;
            case "father":
                setInt("data2", 5);
                return;
            case "friend":
                setInt("data2", 6);
                return;
            case "manager":
                setInt("data2", 7);
                return;
            case "mother":
                setInt("data2", 8);
                return;
            case "parent":
                setInt("data2", 9);
                return;
            case "partner":
                setInt("data2", 10);
                return;
            case "referred_by":
                setInt("data2", 11);
                return;
            case "relative":
                setInt("data2", 12);
                return;
            default:
                setInt("data2", 0);
                setString("data3", str);
                return;
        }
    }

    /**
     * Uses the same three-label scheme as the postal and IM setters and is read back by
     * getSipTypeLabel.
     */
    public final void setSipType(String str) {
        switch (StringUtils.nullToEmpty(str)) {
            case "home":
                setInt("data2", 1);
                return;
            case "work":
                setInt("data2", 2);
                return;
            case "other":
                setInt("data2", 3);
                return;
            default:
                setInt("data2", 0);
                setString("data3", str);
                return;
        }
    }

    /**
     * Here "home" stores 4 and "homepage" stores 1, unlike the other kinds, where home is 1. The
     * label getter uses the same table, so labels still round-trip.
     */
    public final void setWebsiteType(String str) {
        switch (StringUtils.nullToEmpty(str)) {
            case "profile":
                setInt("data2", 3);
                return;
            case "home":
                setInt("data2", 4);
                return;
            case "work":
                setInt("data2", 5);
                return;
            case "ftp":
                setInt("data2", 6);
                return;
            case "other":
                setInt("data2", 7);
                return;
            case "homepage":
                setInt("data2", 1);
                return;
            case "blog":
                setInt("data2", 2);
                return;
            default:
                setInt("data2", 0);
                setString("data3", str);
                return;
        }
    }

    /**
     * Sets mimeType so that toJson later routes back to emailToJson. A missing "value" key leaves
     * data1 null.
     */
    public final ContactData parseEmail(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/email_v2";
        setString("data1", jsonString(object, "value"));
        setEmailType(jsonString(object, "type"));
        return this;
    }

    /**
     * The date string is copied into data1 as given, with no parsing or validation.
     */
    public final ContactData parseEvent(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/contact_event";
        setString("data1", jsonString(object, "date"));
        setEventType(jsonString(object, "type"));
        return this;
    }

    /**
     * Fills three slot groups: data1 holds the address, data2/data3 the type, and data5/data6 the
     * service. The two setters write disjoint slots, so their order does not matter.
     */
    public final ContactData parseIm(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/im";
        setString("data1", jsonString(object, "value"));
        setImType(jsonString(object, "type"));
        setImService(jsonString(object, "service"));
        return this;
    }

    /**
     * Writes data2 to data9 only. data1 stays null because no JSON key maps to it, and nameToJson
     * never reads it.
     */
    public final ContactData parseName(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/name";
        setString("data2", jsonString(object, "name"));
        setString("data3", jsonString(object, "family_name"));
        setString("data4", jsonString(object, "name_prefix"));
        setString("data5", jsonString(object, "middle_name"));
        setString("data6", jsonString(object, "name_suffix"));
        setString("data7", jsonString(object, "phonetic_name"));
        setString("data8", jsonString(object, "phonetic_middle_name"));
        setString("data9", jsonString(object, "phonetic_family_name"));
        return this;
    }

    public final ContactData parseNickname(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/nickname";
        setString("data1", jsonString(object, "nickname"));
        setNicknameType(jsonString(object, "type"));
        return this;
    }

    public final ContactData parseNote(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/note";
        setString("data1", jsonString(object, "note"));
        return this;
    }

    /**
     * setOrganizationType may write a custom label into data3. The later fields go to data4 to
     * data9, so nothing overwrites that label.
     */
    public final ContactData parseOrganization(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/organization";
        setString("data1", jsonString(object, "display_name"));
        setOrganizationType(jsonString(object, "type"));
        setString("data4", jsonString(object, "job_title"));
        setString("data5", jsonString(object, "department"));
        setString("data6", jsonString(object, "job_description"));
        setString("data7", jsonString(object, "symbol"));
        setString("data8", jsonString(object, "phonetic_name"));
        setString("data9", jsonString(object, "location"));
        return this;
    }

    public final ContactData parsePhone(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/phone_v2";
        setString("data1", jsonString(object, "value"));
        setPhoneType(jsonString(object, "type"));
        return this;
    }

    /**
     * Only data15 is filled. Without a "photo" key the loader is never called and data15 stays
     * null. An IOException from loadBytes propagates out of fromJson, and no row is returned.
     */
    public final ContactData parsePhoto(JsonObject object, BytesLoader bytesLoader) throws IOException {
        this.mimeType = "vnd.android.cursor.item/photo";
        String jsonString = jsonString(object, "photo");
        if (jsonString != null) {
            setBlob("data15", bytesLoader.loadBytes(jsonString));
        }
        return this;
    }

    /**
     * Apart from the type in data2/data3, the JSON fields go to data4 to data10; data1 stays null.
     */
    public final ContactData parsePostal(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/postal-address_v2";
        setPostalType(jsonString(object, "type"));
        setString("data4", jsonString(object, "street"));
        setString("data5", jsonString(object, "post_office_box_number"));
        setString("data6", jsonString(object, "neighborhood"));
        setString("data7", jsonString(object, "city"));
        setString("data8", jsonString(object, "state"));
        setString("data9", jsonString(object, "postal_code"));
        setString("data10", jsonString(object, "country"));
        return this;
    }

    public final ContactData parseRelation(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/relation";
        setString("data1", jsonString(object, "value"));
        setRelationType(jsonString(object, "type"));
        return this;
    }

    public final ContactData parseSip(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/sip_address";
        setString("data1", jsonString(object, "value"));
        setSipType(jsonString(object, "type"));
        return this;
    }

    /**
     * The JSON tag is TYPE_WEBSITE, and websiteToJson writes that same tag, so output from toJson
     * parses back.
     */
    public final ContactData parseWebsite(JsonObject object) {
        this.mimeType = "vnd.android.cursor.item/website";
        setWebsiteType(jsonString(object, "type"));
        setString("data1", jsonString(object, "url"));
        return this;
    }

    /**
     * The flags are written before dispatch. A null or unrecognised mimeType returns null, and the
     * partly built object is dropped. The emitted tags are the ones fromJson switches on, so
     * fromJson on this output rebuilds the same kind of row, without dataId or any slot the JSON
     * form does not carry.
     */
    public JsonObject toJson(ByteArrayConverter byteArrayConverter) throws IOException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isPrimary", isPrimary);
        jsonObject.addProperty("isSuperPrimary", isSuperPrimary);

        String str = StringUtils.nullToEmpty(mimeType);
        switch (str) {
            case "vnd.android.cursor.item/nickname":
                return nicknameToJson(jsonObject);
            case "vnd.android.cursor.item/website":
                return websiteToJson(jsonObject);
            case "vnd.android.cursor.item/note":
                return noteToJson(jsonObject);
            case "vnd.android.cursor.item/im":
                return imToJson(jsonObject);
            case "vnd.android.cursor.item/name":
                return nameToJson(jsonObject);
            case "vnd.android.cursor.item/sip_address":
                return sipToJson(jsonObject);
            case "vnd.android.cursor.item/relation":
                return relationToJson(jsonObject);
            case "vnd.android.cursor.item/photo":
                return photoToJson(jsonObject, byteArrayConverter);
            case "vnd.android.cursor.item/phone_v2":
                return phoneToJson(jsonObject);
            case "vnd.android.cursor.item/postal-address_v2":
                return postalToJson(jsonObject);
            case "vnd.android.cursor.item/contact_event":
                return eventToJson(jsonObject);
            case "vnd.android.cursor.item/email_v2":
                return emailToJson(jsonObject);
            case "vnd.android.cursor.item/organization":
                return organizationToJson(jsonObject);
            default:
                return null;
        }
    }

    /**
     * addProperty turns a null value into JSON null, so empty slots appear as null keys rather
     * than being omitted. jsonString reads them back as null.
     */
    public final JsonObject emailToJson(JsonObject object) {
        object.addProperty("mimeType", "EMAIL");
        object.addProperty("value", getString("data1"));
        object.addProperty("type", getEmailTypeLabel());
        return object;
    }

    public final JsonObject eventToJson(JsonObject object) {
        object.addProperty("mimeType", "EVENT");
        object.addProperty("date", getString("data1"));
        object.addProperty("type", getEventTypeLabel());
        return object;
    }

    /**
     * The type and the service are resolved independently, from data2/data3 and from data5/data6.
     */
    public final JsonObject imToJson(JsonObject object) {
        object.addProperty("mimeType", "IM");
        object.addProperty("value", getString("data1"));
        object.addProperty("type", getImTypeLabel());
        object.addProperty("service", getImService());
        return object;
    }

    public final JsonObject nameToJson(JsonObject object) {
        object.addProperty("mimeType", "NAME");
        object.addProperty("name", getString("data2"));
        object.addProperty("family_name", getString("data3"));
        object.addProperty("name_prefix", getString("data4"));
        object.addProperty("middle_name", getString("data5"));
        object.addProperty("name_suffix", getString("data6"));
        object.addProperty("phonetic_name", getString("data7"));
        object.addProperty("phonetic_middle_name", getString("data8"));
        object.addProperty("phonetic_family_name", getString("data9"));
        return object;
    }

    public final JsonObject nicknameToJson(JsonObject object) {
        object.addProperty("mimeType", "NICKNAME");
        object.addProperty("nickname", getString("data1"));
        object.addProperty("type", getNicknameTypeLabel());
        return object;
    }

    /**
     * Inverse of setEmailType. Code 0, or any code outside 1 to 4, returns the raw data3 text,
     * which may be null. A data2 holding non-numeric text makes getInt throw
     * NumberFormatException.
     */
    public final String getEmailTypeLabel() {
        switch (getInt("data2")) {
            case 1:
                return "home";
            case 2:
                return "work";
            case 3:
                return "other";
            case 4:
                return "mobile";
            default:
                return getString("data3");
        }
    }

    public final JsonObject noteToJson(JsonObject object) {
        object.addProperty("mimeType", "NOTE");
        object.addProperty("note", getString("data1"));
        return object;
    }

    /**
     * A nested-if form of a switch: 1 is anniversary, 2 is other, 3 is birthday, and any other
     * code returns data3.
     */
    public final String getEventTypeLabel() {
        int i = getInt("data2");
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    return getString("data3");
                }
                return "birthday";
            }
            return "other";
        }
        return "anniversary";
    }

    public final JsonObject organizationToJson(JsonObject object) {
        object.addProperty("mimeType", "ORGANIZATION");
        object.addProperty("display_name", getString("data1"));
        object.addProperty("type", getOrganizationTypeLabel());
        object.addProperty("job_title", getString("data4"));
        object.addProperty("department", getString("data5"));
        object.addProperty("job_description", getString("data6"));
        object.addProperty("symbol", getString("data7"));
        object.addProperty("phonetic_name", getString("data8"));
        object.addProperty("location", getString("data9"));
        return object;
    }

    /**
     * Codes 0 to 8 name built-in services. The custom code -1 from setImService, or any other
     * value, falls back to the name in data6. Because getInt reads null as 0, a row with no data5
     * value is reported as aim.
     */
    public final String getImService() {
        switch (getInt("data5")) {
            case 0:
                return "aim";
            case 1:
                return "msn";
            case 2:
                return "yahoo";
            case 3:
                return "skype";
            case 4:
                return "qq";
            case 5:
                return "google_talk";
            case 6:
                return "icq";
            case 7:
                return "jabber";
            case 8:
                return "netmeeting";
            default:
                return getString("data6");
        }
    }

    public final JsonObject phoneToJson(JsonObject object) {
        object.addProperty("mimeType", "PHONE");
        object.addProperty("value", getString("data1"));
        object.addProperty("type", getPhoneTypeLabel());
        return object;
    }

    /**
     * 1, 2 and 3 give home, work and other. Code 0 and any unknown code return data3.
     */
    public final String getImTypeLabel() {
        int i = getInt("data2");
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    return getString("data3");
                }
                return "other";
            }
            return "work";
        }
        return "home";
    }

    /**
     * The photo key is omitted entirely when data15 is null, whereas the text kinds write null
     * keys.
     */
    public final JsonObject photoToJson(JsonObject object, ByteArrayConverter byteArrayConverter) throws IOException {
        object.addProperty("mimeType", "PHOTO");
        byte[] blob = getBlob("data15");
        if (blob != null) {
            object.addProperty("photo", byteArrayConverter.convert(blob));
        }
        return object;
    }

    /**
     * Checks codes 1 to 5 in turn. Anything else, including 0 for a custom label, returns data3.
     */
    public final String getNicknameTypeLabel() {
        int i = getInt("data2");
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            return getString("data3");
                        }
                        return "initials";
                    }
                    return "short_name";
                }
                return "maiden_name";
            }
            return "other_name";
        }
        return "default";
    }

    public final JsonObject postalToJson(JsonObject object) {
        object.addProperty("mimeType", "POSTAL_ADDRESS");
        object.addProperty("type", getPostalTypeLabel());
        object.addProperty("street", getString("data4"));
        object.addProperty("post_office_box_number", getString("data5"));
        object.addProperty("neighborhood", getString("data6"));
        object.addProperty("city", getString("data7"));
        object.addProperty("state", getString("data8"));
        object.addProperty("postal_code", getString("data9"));
        object.addProperty("country", getString("data10"));
        return object;
    }

    /**
     * Here work is 1 and other is 2, the reverse of the IM, postal and SIP kinds, where work is 2.
     */
    public final String getOrganizationTypeLabel() {
        int i = getInt("data2");
        if (i != 1) {
            if (i != 2) {
                return getString("data3");
            }
            return "other";
        }
        return "work";
    }

    public final JsonObject relationToJson(JsonObject object) {
        object.addProperty("mimeType", "RELATION");
        object.addProperty("value", getString("data1"));
        object.addProperty("type", getRelationTypeLabel());
        return object;
    }

    /**
     * getInt narrows the stored value first, so a code read from a cursor as a Long 3 still
     * returns "work".
     */
    public final String getPhoneTypeLabel() {
        switch (getInt("data2")) {
            case 1:
                return "home";
            case 2:
                return "mobile";
            case 3:
                return "work";
            case 4:
                return "fax_work";
            case 5:
                return "fax_home";
            case 6:
                return "pager";
            case 7:
                return "other";
            case 8:
                return "callback";
            case 9:
                return "car";
            case 10:
                return "company_main";
            case 11:
                return "isdn";
            case 12:
                return "main";
            case 13:
                return "other_fax";
            case 14:
                return "radio";
            case 15:
                return "telex";
            case 16:
                return "tty_tdd";
            case 17:
                return "work_mobile";
            case 18:
                return "work_pager";
            case 19:
                return "assistant";
            case 20:
                return "mms";
            default:
                return getString("data3");
        }
    }

    public final JsonObject sipToJson(JsonObject object) {
        object.addProperty("mimeType", "SIP");
        object.addProperty("value", getString("data1"));
        object.addProperty("type", getSipTypeLabel());
        return object;
    }

    /**
     * 1, 2 and 3 give home, work and other. Anything else returns the custom text in data3.
     */
    public final String getPostalTypeLabel() {
        int i = getInt("data2");
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    return getString("data3");
                }
                return "other";
            }
            return "work";
        }
        return "home";
    }

    public final JsonObject websiteToJson(JsonObject object) {
        object.addProperty("mimeType", "TYPE_WEBSITE");
        object.addProperty("type", getWebsiteTypeLabel());
        object.addProperty("url", getString("data1"));
        return object;
    }

    /**
     * The inverse of setRelationType. An unknown code returns data3.
     */
    public final String getRelationTypeLabel() {
        switch (getInt("data2")) {
            case 1:
                return "assistant";
            case 2:
                return "brother";
            case 3:
                return "child";
            case 4:
                return "domestic_partner";
            case 5:
                return "father";
            case 6:
                return "friend";
            case 7:
                return "manager";
            case 8:
                return "mother";
            case 9:
                return "parent";
            case 10:
                return "partner";
            case 11:
                return "referred_by";
            case 12:
                return "relative";
            case 13:
                return "sister";
            case 14:
                return "spouse";
            default:
                return getString("data3");
        }
    }

    public final String getSipTypeLabel() {
        int i = getInt("data2");
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    return getString("data3");
                }
                return "other";
            }
            return "work";
        }
        return "home";
    }

    /**
     * Code 4 is "home" and 1 is "homepage", matching setWebsiteType.
     */
    public final String getWebsiteTypeLabel() {
        switch (getInt("data2")) {
            case 1:
                return "homepage";
            case 2:
                return "blog";
            case 3:
                return "profile";
            case 4:
                return "home";
            case 5:
                return "work";
            case 6:
                return "ftp";
            case 7:
                return "other";
            default:
                return getString("data3");
        }
    }

    /**
     * Returns null for an empty slot. A slot holding anything other than a byte array, such as a
     * string read from a cursor, makes the cast throw ClassCastException.
     */
    public final byte[] getBlob(String str) {
        return (byte[]) this.values[dataColumnIndex(str)];
    }

    /**
     * null reads as 0, which every label getter except getImService treats as the custom code.
     * Numbers are narrowed with intValue, so a Long beyond int range keeps only its low 32 bits
     * and 2.9f becomes 2. Any other object is parsed from its text: "3" gives 3, while "abc"
     * throws NumberFormatException.
     */
    public final int getInt(String str) {
        Object obj = this.values[dataColumnIndex(str)];
        if (obj == null) {
            return 0;
        }
        return obj instanceof Number ? ((Number) obj).intValue() : Integer.parseInt(obj.toString());
    }

    /**
     * Any non-null slot is stringified. A numeric code reads as "3", and a byte array yields
     * Object.toString text, not its contents.
     */
    public final String getString(String str) {
        Object obj = this.values[dataColumnIndex(str)];
        if (obj == null) {
            return null;
        }
        return String.valueOf(obj);
    }

    /**
     * Each setter replaces the slot whatever type it held. An unknown column name throws in
     * dataColumnIndex before anything is written.
     */
    public final void setBlob(String str, byte[] bArr) {
        this.values[dataColumnIndex(str)] = bArr;
    }

    public final void setInt(String str, int i) {
        this.values[dataColumnIndex(str)] = Integer.valueOf(i);
    }

    public final void setString(String str, String str2) {
        this.values[dataColumnIndex(str)] = str2;
    }

    /**
     * Adds mobile as code 4 on top of the home/work/other trio. Any other label keeps its text in
     * data3 with code 0.
     */
    public final void setEmailType(String str) {
        switch (StringUtils.nullToEmpty(str)) {
            case "home":
                setInt("data2", 1);
                return;
            case "work":
                setInt("data2", 2);
                return;
            case "other":
                setInt("data2", 3);
                return;
            case "mobile":
                setInt("data2", 4);
                return;
            default:
                setInt("data2", 0);
                setString("data3", str);
                return;
        }
    }

    /**
     * Stores anniversary as 1, other as 2 and birthday as 3, matching getEventTypeLabel. An
     * unmatched or null label stores 0 and copies the label to data3.
     */
    public final void setEventType(String str) {
        switch (StringUtils.nullToEmpty(str)) {
            case "anniversary":
                setInt("data2", 1);
                return;
            case "other":
                setInt("data2", 2);
                return;
            case "birthday":
                setInt("data2", 3);
                return;
            default:
                setInt("data2", 0);
                setString("data3", str);
                return;
        }
    }

    /**
     * Unlike the type setters, the no-match code here is -1, and the raw name goes to data6, since
     * code 0 is already aim. For example, "custom_chat" stores -1 and "custom_chat", and
     * getImService returns "custom_chat".
     */
    public final void setImService(String str) {
        switch (StringUtils.nullToEmpty(str)) {
            case "qq":
                setInt("data5", 4);
                return;
            case "aim":
                setInt("data5", 0);
                return;
            case "skype":
                setInt("data5", 3);
                return;
            case "jabber":
                setInt("data5", 7);
                return;
            case "icq":
                setInt("data5", 6);
                return;
            case "msn":
                setInt("data5", 1);
                return;
            case "yahoo":
                setInt("data5", 2);
                return;
            case "netmeeting":
                setInt("data5", 8);
                return;
            case "google_talk":
                setInt("data5", 5);
                return;
            default:
                setInt("data5", -1);
                setString("data6", str);
                return;
        }
    }
}

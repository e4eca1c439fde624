package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import server.BriroTixServer.Request;
import server.BriroTixServer.Response;

/**
 * Part of the stand-in for the app's backend (see {@link BriroTixServer}): what it keeps in
 * memory (accounts, sessions, media items with their files, uploads under way, the changes that
 * the delta list reports, collections, tags, drives, shares, published versions, the cloud check's
 * exceptions), the calls that a test or run makes on it directly, and the JSON of the models that
 * the app parses. Failures are answered as the client reads them: 401 for a wrong session or
 * password, 403 for what the account may not do, 404 for what is not there, 409 for a clash, 400
 * with {"errors":[{"invalidEntity":...}]} for a field that can't be taken.
 */
public abstract class ServerData {
    /** Failed sign-ins in a row after which an account answers as locked. */
    public static final int LOCK_AFTER_FAILURES = 5;
    public static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    public static final Pattern CONTENT_RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/.*");
    public static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    public static final class Account {
        public long id;
        public String firstName;
        public String lastName;
        public String email;
        public String password;
        /** "socialNetworkType:code" of an account made by a social sign-in. */
        public String socialIdentity;
        public String refreshToken;
        public long createdOn;
        public boolean confirmed;
        public boolean twoFactor;
        public int failedLogins;
        public int passwordResetRequests;
        /** The end of a paid plan, set only by a test's own call (setPurchase); 0 is unpaid. */
        public long paidUntil;
        public boolean canceled;
        public String referralCode;
        public String telephoneNumber;
        public String backupTelephoneNumber;
        /** The code ({type, code}) that opens the account's protected items; null before one is set. */
        public String[] securityCode;
        /** The security question's id (accounts/securityquestions) and its answer; null before one is set. */
        public Long securityQuestionId;
        public String securityAnswer;
        /** What a right answer gave (accounts/securityquestion/check), taken once by a reset of the code. */
        public String verificationToken;
        /** The account whose referral code this one signed up with; 0 for none. */
        public long referredBy;
        public String pushToken;
        public final List<JsonObject> feedback = new ArrayList<>();
        public int analyticsEvents;
        /** The backup zips that the account sent (mobileData), by id. */
        public final Map<Long, byte[]> backups = new LinkedHashMap<>();
        public final Map<Long, Long> backupDates = new HashMap<>();
        /** When the account last saw content ("mediaContentType:contentId"), as accounts/access says. */
        public final Map<String, Long> accessTimes = new HashMap<>();
        /** The item that accounts/avatar named the account's picture, and that picture's download address; 0 and null for none. */
        public long avatarFileId;
        public String avatarUrl;
    }

    public static final class Item {
        public long fileId;
        public long accountId;
        public String name;
        public String mediaType;
        public String md5;
        public long byteCount;
        public long encodedOn;
        public long modifiedOn;
        public long uploadedOn;
        public Integer width;
        public Integer height;
        /** The faces that the upload found (MediaSyncUploader's "faces"), as it sent them. */
        public JsonArray faces;
        /** A music item's tags (title, album, artist, track, duration in seconds), as its upload named them. */
        public JsonObject audio;
        /** Where a photo was taken ({latitude, longitude}), as its file's EXIF GPS tags give it; null when they don't. */
        public double[] location;
        /** A video's length in seconds, as its MP4's movie header gives it; null for a photo, or where none is read. */
        public Double duration;
        public boolean deleted;
        public boolean favorite;
        public boolean locked;
        public String caption;
        public int version = 1;
        /** Lets the item's image URLs load without a session, as image loaders fetch them. */
        public String key;
        public byte[] data;
    }

    public static final class Upload {
        public long id;
        public long accountId;
        public JsonObject meta;
        public byte[] data = new byte[0];
    }

    public static final class Change {
        public long fileId;
        public long accountId;
        public String type;
        public long time;
    }

    public static final class Collection {
        public long id;
        public long accountId;
        public String name;
        public String localPath;
        public long createdOn;
        public boolean hidden;
        /** The key of the link that shows these items (a link to several items), else null: in no account's lists. */
        public String shareKey;
        /** fileId to {collectionItemId, addedOn}, in the order added. */
        public final LinkedHashMap<Long, long[]> items = new LinkedHashMap<>();
    }

    /** A tag of an account's items. */
    public static final class Tag {
        public long id;
        public long accountId;
        public String name;
        public String createdBy;
        /** A place's level (a geotag: "COUNTRY", "LOCALITY"); null for the other tags. */
        public String level;
        public final Set<Long> fileIds = new java.util.LinkedHashSet<>();
    }

    /**
     * A shared drive: its members (the owner first), its pages in order, each with its items (media
     * items and text cards), and its comments.
     */
    public static final class Drive {
        public long id;
        public String name;
        public long createdOn;
        public final List<Member> members = new ArrayList<>();
        public final List<Page> pages = new ArrayList<>();
        public final Map<Long, JsonObject> comments = new LinkedHashMap<>();
        /** The tags whose items the drive takes in by itself (its filter). */
        public final Set<String> filterTags = new java.util.LinkedHashSet<>();
        public String sortType;
        /** A new drive lays its items out in three columns, the fewest that the app shows. */
        public int columnsCount = 3;
        public Long defaultStyleId;
        public Long defaultTextCardStyleId;
        public Long defaultPageStyleId;
        /** The cover: an item of the drive and the part of it shown ({upperLeft, lowerRight}). */
        public Long coverItemId;
        public JsonElement coverUpperLeft;
        public JsonElement coverLowerRight;
    }

    /** A drive suggested from an account's items taken on one day, and the user's answer to it. */
    public static final class Suggestion {
        public long id;
        public long accountId;
        public String day;
        public long createdOn;
        public String userResponse;
    }

    public static final class Page {
        public String id;
        public int version = 1;
        public String headerText;
        /** PageData.PageItem objects: itemId, itemType ("mediaItem", "textCard"), column, position. */
        public final List<JsonObject> items = new ArrayList<>();
    }

    public static final class Member {
        public long contributorId;
        /** 0 until an invitation is accepted. */
        public long accountId;
        public String role;
        public String invited;
        /** The key of an invitation not accepted yet (acceptedOn 0). */
        public String inviteKey;
        public long createdOn;
        public long acceptedOn;
    }

    public final String clientId;
    public final SecureRandom random = new SecureRandom();
    public final Map<Long, Account> accounts = new LinkedHashMap<>();
    /** Session key to account id; 0 while the session has not signed in. */
    public final Map<String, Long> sessions = new HashMap<>();
    public final Map<Long, Item> items = new LinkedHashMap<>();
    public final Map<Long, Upload> uploads = new HashMap<>();
    public final List<Change> changes = new ArrayList<>();
    public final Map<Long, Collection> collections = new LinkedHashMap<>();
    public final Map<Long, Tag> tags = new LinkedHashMap<>();
    /** Published app versions by app name: version to its description (publishVersion). */
    public final Map<String, Map<String, String>> clientVersions = new HashMap<>();
    /** The codes that text messages would carry, by number: the last one sent to each. */
    public final Map<String, String> sentCodes = new HashMap<>();
    /** A number to confirm, by account: {number, code}, and "tfa" when the code turns two-factor sign-in on. */
    public final Map<Long, String[]> phoneChallenges = new HashMap<>();
    /** A two-factor sign-in that waits for its code, by session key: {accountId, code}. */
    public final Map<String, String[]> loginChallenges = new HashMap<>();
    public final Map<Long, Drive> drives = new LinkedHashMap<>();
    public final Map<Long, Suggestion> suggestions = new LinkedHashMap<>();
    /** Share keys: {accountId, "MEDIAITEM" or "COLLECTION", the ids shared, comma-separated}. */
    public final Map<String, String[]> shares = new HashMap<>();
    /** Device models ("manufacturer model") whose cloud check answers no cloud. */
    public final Set<String> noCloudModels = new HashSet<>();
    public long nextId = 1;

    public ServerData(String clientId) {
        this.clientId = clientId;
    }

    // ---- calls for a test or the start command, never over HTTP ----

    /** Marks the account paid until the given time, as only a test's own call may. */
    public synchronized void setPurchase(long accountId, long paidUntil) {
        Account account = accounts.get(accountId);
        if (account != null) {
            account.paidUntil = paidUntil;
            account.canceled = false;
        }
    }

    /** Publishes a version of an app, with what it brings, as only a test's or run's call does. */
    public synchronized void publishVersion(String app, String version, String description) {
        clientVersions.computeIfAbsent(app, name -> new LinkedHashMap<>()).put(version, description);
    }

    public synchronized void setCloudAvailable(String manufacturer, String model, boolean available) {
        String key = manufacturer + " " + model;
        if (available) {
            noCloudModels.remove(key);
        } else {
            noCloudModels.add(key);
        }
    }

    /**
     * Makes a drive owned by the account, as no call of the app does (its drives are made on the
     * server's side); returns its id.
     */
    public synchronized long createDrive(long ownerId, String name) {
        Drive drive = new Drive();
        drive.id = nextId++;
        drive.name = name;
        drive.createdOn = System.currentTimeMillis();
        Member owner = new Member();
        owner.contributorId = nextId++;
        owner.accountId = ownerId;
        owner.role = "owner";
        owner.acceptedOn = drive.createdOn;
        drive.members.add(owner);
        drives.put(drive.id, drive);
        return drive.id;
    }

    public synchronized Account findAccount(String email) {
        for (Account account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    /** The account's items that are not deleted, newest encodedOn first. */
    public synchronized List<Item> listItems(long accountId) {
        List<Item> list = new ArrayList<>();
        for (Item item : items.values()) {
            if (item.accountId == accountId && !item.deleted) {
                list.add(item);
            }
        }
        list.sort((a, b) -> Long.compare(b.encodedOn, a.encodedOn));
        return list;
    }

    /** The member is an invitation of the account (by its account or its address) that it has not accepted. */
    public boolean invites(Member member, Account account) {
        return member.acceptedOn == 0 && (member.accountId == account.id
                || (account.email != null && account.email.equalsIgnoreCase(member.invited)));
    }

    /** The item is the cover of a drive that the account is invited to and has not joined: its invitation's card shows it. */
    public boolean invitedToCover(Item item, Account account) {
        for (Drive drive : drives.values()) {
            for (Member member : drive.members) {
                if (invites(member, account) && Long.valueOf(item.fileId).equals(drive.coverItemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPaid(Account account) {
        return account.paidUntil > System.currentTimeMillis();
    }

    // ---- JSON of the models that the app parses ----

    /** AccountStatus: the session and the account (with a social sign-in's refresh token). */
    public JsonObject signInJson(String key, Account account, boolean withRefreshToken) {
        JsonObject session = new JsonObject();
        session.addProperty("id", key);
        session.addProperty("accountId", account.id);
        JsonObject acc = new JsonObject();
        acc.addProperty("id", account.id);
        if (withRefreshToken) {
            acc.addProperty("refreshToken", account.refreshToken);
        }
        JsonObject json = new JsonObject();
        json.add("session", session);
        json.add("account", acc);
        return json;
    }

    /** UserProfile2. */
    public JsonObject accountJson(Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("id", account.id);
        json.addProperty("firstName", account.firstName);
        json.addProperty("lastName", account.lastName);
        json.addProperty("emailAddress", account.email);
        json.addProperty("createdOn", iso(account.createdOn));
        json.addProperty("twoFactor", account.twoFactor);
        json.addProperty("referralCode", account.referralCode);
        json.addProperty("telephoneNumber", account.telephoneNumber);
        json.addProperty("backupTelephoneNumber", account.backupTelephoneNumber);
        if (account.avatarUrl != null) {
            json.addProperty("avatarFileId", account.avatarFileId);
            JsonObject avatar = new JsonObject();
            avatar.addProperty("url", account.avatarUrl);
            json.add("avatarImageUrl", avatar);
        }
        JsonObject status = new JsonObject();
        status.addProperty("unconfirmed", !account.confirmed);
        status.addProperty("readOnly", false);
        json.add("status", status);
        return json;
    }

    /** MediaItem5; its image URLs are the file's download with the item's key. */
    public JsonObject itemJson(Item item, boolean idOnly, String base) {
        JsonObject json = new JsonObject();
        json.addProperty("fileId", item.fileId);
        if (idOnly) {
            return json;
        }
        json.addProperty("accountId", item.accountId);
        json.addProperty("name", item.name);
        json.addProperty("mediaType", item.mediaType);
        json.addProperty("version", item.version);
        json.addProperty("md5", item.md5);
        json.addProperty("byteCount", item.byteCount);
        json.addProperty("encodedOn", iso(item.encodedOn));
        json.addProperty("modifiedOn", iso(item.modifiedOn));
        json.addProperty("uploadedOn", iso(item.uploadedOn));
        json.addProperty("caption", item.caption);
        json.addProperty("favorite", item.favorite);
        json.addProperty("hidden", item.locked); // a protected item, as the media syncs keep its state's bit 8192
        JsonArray itemTags = new JsonArray();
        for (Tag tag : tags.values()) {
            if (tag.fileIds.contains(item.fileId)) {
                JsonObject tagJson = new JsonObject();
                tagJson.addProperty("collectionId", tag.id);
                tagJson.addProperty("label", tag.name);
                itemTags.add(tagJson);
            }
        }
        json.add("tags", itemTags);
        JsonObject attributes = new JsonObject();
        attributes.addProperty("width", item.width);
        attributes.addProperty("height", item.height);
        if (item.duration != null && item.duration > 0) { // seconds, and bits a second, as SyncedMediaWriter reads them
            attributes.addProperty("duration", item.duration);
            attributes.addProperty("bitrate", (long) (item.byteCount * 8 / item.duration));
        }
        if (item.location != null) {
            attributes.addProperty("locationLatitude", item.location[0]);
            attributes.addProperty("locationLongitude", item.location[1]);
        }
        if (item.audio != null) {
            for (Map.Entry<String, JsonElement> tag : item.audio.entrySet()) {
                attributes.add(tag.getKey(), tag.getValue());
            }
        }
        json.add("fileAttributes", attributes);
        if (base != null && item.audio != null) {
            JsonObject streaming = new JsonObject();
            streaming.addProperty("hls", base + "/music/stream/" + item.fileId + "?key=" + item.key);
            json.add("streaming", streaming);
        }
        if (base != null && item.mediaType.equals("video")) {
            JsonObject streaming = new JsonObject();
            streaming.addProperty("adaptive", base + "/video/stream/" + item.fileId + "?key=" + item.key);
            json.add("streaming", streaming);
        }
        if (base != null) {
            JsonObject url = new JsonObject();
            // a video's image is a frame of it (video/frame), a photo's the photo itself
            url.addProperty("url", base + (item.mediaType.equals("video") ? "/video/frame/" : "/mediaitems/download/") + item.fileId + "?key=" + item.key);
            JsonObject urls = new JsonObject();
            urls.add("medium", url);
            urls.add("large", url);
            urls.add("xlarge", url);
            json.add("imageUrls", urls);
        }
        return json;
    }

    public Response mediaList(Request r, List<Item> list, boolean idOnly) {
        JsonArray array = new JsonArray();
        for (Item item : list) {
            array.add(itemJson(item, idOnly, r.base()));
        }
        JsonObject mediaList = new JsonObject();
        mediaList.addProperty("totalCount", list.size());
        mediaList.add("mediaItems", array);
        JsonObject json = new JsonObject();
        json.add("mediaList", mediaList);
        return Response.json(200, json);
    }

    // ---- helpers ----

    public Account signedIn(Request r) {
        Long id = sessions.get(String.valueOf(r.header("x-brirotix-session-key")));
        return id != null ? accounts.get(id) : null;
    }

    /** The account whose confirmation link ends in this token: "tok" and its id. */
    public Account byConfirmationToken(String token) {
        return token.startsWith("tok") ? accounts.get(parseLong(token.substring(3))) : null;
    }

    public void change(Item item, String type) {
        Change change = new Change();
        change.fileId = item.fileId;
        change.accountId = item.accountId;
        change.type = type;
        change.time = System.currentTimeMillis();
        changes.add(change);
    }

    public static Response invalid(String entity) {
        JsonObject error = new JsonObject();
        error.addProperty("invalidEntity", entity);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject json = new JsonObject();
        json.add("errors", errors);
        return Response.json(400, json);
    }

    public static Response locked() {
        JsonObject json = new JsonObject();
        json.addProperty("lockout_status", "locked");
        return Response.json(401, json);
    }

    public String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    public static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder text = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                text.append(String.format("%02x", b));
            }
            return text.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String iso(long time) {
        return utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date(time));
    }

    public static long parseIso(String text, long fallback) {
        if (text == null) {
            return fallback;
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss"}) {
            try {
                return utc(pattern).parse(text).getTime();
            } catch (ParseException e) {
                // the next form
            }
        }
        return fallback;
    }

    /** The list requests' "yyyy-MM-dd HH:mm:ss" dates, in UTC; none is 0. */
    public static long parseQueryDate(String text) {
        try {
            return text == null ? 0 : utc("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

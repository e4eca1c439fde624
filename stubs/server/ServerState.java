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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BriroTixServer.Request;
import server.BriroTixServer.Response;

/**
 * Part of the stand-in for the app's backend (see {@link BriroTixServer}): what it keeps in
 * memory, accounts, sessions, media items with their files, uploads under way, the changes that
 * the delta list reports, collections, billing and the cloud check, and the answer to each path
 * that the app calls, computed from what was sent before. Sign-in failures are answered as the
 * client reads them: 401 for wrong credentials or session, 409 for a second account with one
 * e-mail address, 400 with {"errors":[{"invalidEntity":...}]} for a field that can't be taken.
 */
public final class ServerState {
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
        /** fileId to {collectionItemId, addedOn}, in the order added. */
        public final LinkedHashMap<Long, long[]> items = new LinkedHashMap<>();
    }

    /** A tag of an account's items. */
    public static final class Tag {
        public long id;
        public long accountId;
        public String name;
        public String createdBy;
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
        public int columnsCount;
        public Long defaultStyleId;
        public Long defaultTextCardStyleId;
        public Long defaultPageStyleId;
        /** The cover: an item of the drive and the part of it shown ({upperLeft, lowerRight}). */
        public Long coverItemId;
        public JsonElement coverUpperLeft;
        public JsonElement coverLowerRight;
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
    /** A number to confirm, by account: {number, code}. */
    public final Map<Long, String[]> phoneChallenges = new HashMap<>();
    /** A two-factor sign-in that waits for its code, by session key: {accountId, code}. */
    public final Map<String, String[]> loginChallenges = new HashMap<>();
    public final Map<Long, Drive> drives = new LinkedHashMap<>();
    /** Share keys: {accountId, "MEDIAITEM" or "COLLECTION", the ids shared, comma-separated}. */
    public final Map<String, String[]> shares = new HashMap<>();
    /** Device models ("manufacturer model") whose cloud check answers no cloud. */
    public final Set<String> noCloudModels = new HashSet<>();
    public long nextId = 1;

    public ServerState(String clientId) {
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

    // ---- routing ----

    public synchronized Response route(Request r) {
        String s0 = r.segment(0);
        switch (s0) {
            case "session":
                return r.is("POST", 1) ? newSession() : null;
            case "accounts":
                return accounts(r);
            case "mediaitems":
                return mediaItems(r);
            case "uploadsegment":
                return r.is("POST", 1) ? uploadSegment(r) : null;
            case "collections":
                return collections(r);
            case "tags":
                return tags(r);
            case "familydrive":
                return drives(r);
            case "device":
                return r.is("POST", 2) && r.segment(1).equals("token") ? pushToken(r) : null;
            case "analytics":
                return r.is("POST", 2) && r.segment(1).equals("events") ? received(r) : null;
            case "feedback":
                return r.is("POST", 1) ? received(r) : null;
            case "mobileData":
                return backups(r);
            case "share":
                return r.is("POST", 2) && r.segment(1).equals("key") ? shareKey(r) : null;
            case "clientversions":
                return r.is("GET", 2) ? clientVersions(r) : null;
            case "cloud":
                return r.is("GET", 2) && r.segment(1).equals("check") ? cloudCheck(r) : null;
            case "billing":
                return billing(r);
            default:
                return null;
        }
    }

    public Response accounts(Request r) {
        if (r.is("POST", 1)) {
            return createAccount(r);
        }
        if (r.is("GET", 1)) {
            Account account = signedIn(r);
            return account == null ? Response.status(401) : Response.json(200, accountJson(account));
        }
        if (r.is("HEAD", 1)) {
            Account account = signedIn(r);
            if (account == null) {
                return Response.status(401);
            }
            return Response.status(account.password != null && account.password.equals(r.param("pwd")) ? 200 : 403);
        }
        String s1 = r.segment(1);
        if (r.is("POST", 2) && s1.equals("login")) {
            return login(r);
        }
        if (r.is("POST", 2) && s1.equals("socialLogin")) {
            return socialLogin(r);
        }
        if (r.is("POST", 2) && s1.equals("pwresetrequest")) {
            Account account = findAccount(string(r.jsonObject(), "email"));
            if (account == null) {
                return Response.status(404);
            }
            account.passwordResetRequests++;
            return Response.status(200);
        }
        if (r.is("GET", 3) && s1.equals("confirm") && r.segment(2).equals("resend")) {
            return signedIn(r) != null ? Response.status(200) : Response.status(401);
        }
        if (r.is("GET", 3) && s1.equals("confirm")) {
            Account account = byConfirmationToken(r.segment(2));
            if (account == null) {
                return Response.status(404);
            }
            account.confirmed = true;
            return Response.status(200);
        }
        if (r.is("GET", 2) && s1.equals("authenticationMethod")) {
            Account account = signedIn(r);
            if (account == null) {
                return Response.status(401);
            }
            JsonObject method = new JsonObject();
            method.addProperty("authenticationProviderType",
                    account.socialIdentity != null ? account.socialIdentity.split(":")[0] : "brirotix");
            method.addProperty("firstName", account.firstName);
            method.addProperty("lastName", account.lastName);
            method.addProperty("emailAddress", account.email);
            JsonArray methods = new JsonArray();
            methods.add(method);
            JsonObject json = new JsonObject();
            json.add("authenticationMethods", methods);
            return Response.json(200, json);
        }
        if (r.is("GET", 2) && s1.equals("referralCode")) {
            Account account = signedIn(r);
            if (account == null) {
                return Response.status(401);
            }
            JsonObject json = new JsonObject();
            json.addProperty("referralCode", account.referralCode);
            return Response.json(200, json);
        }
        if (r.is("GET", 3) && s1.equals("referralCode") && r.segment(2).equals("usage")) {
            Account account = signedIn(r);
            if (account == null) {
                return Response.status(401);
            }
            JsonArray profiles = new JsonArray();
            for (Account referred : accounts.values()) {
                if (referred.referredBy == account.id) {
                    JsonObject profile = new JsonObject();
                    profile.addProperty("id", referred.id);
                    profile.addProperty("firstName", referred.firstName);
                    profile.addProperty("lastName", referred.lastName);
                    profile.addProperty("createdOn", iso(referred.createdOn));
                    profiles.add(profile);
                }
            }
            JsonObject usage = new JsonObject();
            usage.addProperty("referralCode", account.referralCode);
            usage.add("publicProfiles", profiles);
            JsonObject json = new JsonObject();
            json.add("referralCodeUsage", usage);
            return Response.json(200, json);
        }
        if (r.is("GET", 2) && s1.equals("productOptions")) {
            // The account's products: none while unpaid; a purchase that a test set is the current one.
            Account account = signedIn(r);
            if (account == null) {
                return Response.status(401);
            }
            JsonArray options = new JsonArray();
            if (isPaid(account)) {
                JsonObject plan = new JsonObject();
                plan.addProperty("name", "paid");
                plan.addProperty("status", account.canceled ? "canceled" : "active");
                JsonArray plans = new JsonArray();
                plans.add(plan);
                JsonObject option = new JsonObject();
                option.addProperty("id", account.id);
                option.addProperty("name", "paid");
                option.addProperty("status", "current");
                option.add("plans", plans);
                options.add(option);
            }
            JsonObject json = new JsonObject();
            json.add("productOptions", options);
            return Response.json(200, json);
        }
        if (r.is("GET", 2) && s1.equals("storageusage")) {
            Account account = signedIn(r);
            return account == null ? Response.status(401) : Response.json(200, storageUsage(account));
        }
        if ((r.is("POST", 2) || r.is("DELETE", 2)) && parseLong(s1) > 0) {
            return updateAccount(r, parseLong(s1));
        }
        if (r.is("POST", 2) && s1.equals("access")) {
            Account account = signedIn(r);
            if (account == null) {
                return Response.status(401);
            }
            JsonObject body = r.jsonObject();
            long time = parseQueryDate(string(body, "accessTime"));
            JsonArray ids = body.has("contentIds") ? body.getAsJsonArray("contentIds") : new JsonArray();
            if (body.has("contentId")) {
                ids.add(body.get("contentId"));
            }
            if (string(body, "mediaContentType") == null || time == 0 || ids.size() == 0) {
                return invalid("access");
            }
            for (JsonElement id : ids) {
                account.accessTimes.put(string(body, "mediaContentType") + ":" + id.getAsString(), time);
            }
            return Response.status(200);
        }
        if (r.is("POST", 2) && s1.equals("securitycode")) {
            return securityCode(r);
        }
        if (r.is("GET", 2) && s1.equals("protectionStatus")) {
            Account account = signedIn(r);
            if (account == null) {
                return Response.status(401);
            }
            JsonObject status = new JsonObject();
            status.addProperty("enabled", account.securityCode != null);
            JsonObject json = new JsonObject();
            json.add("status", status);
            return Response.json(200, json);
        }
        if (s1.equals("telephone") || (r.is("POST", 3) && s1.equals("tfa") && r.segment(2).equals("challenge"))) {
            return phoneCodes(r);
        }
        if (r.is("POST", 2) && s1.equals("tfa")) {
            return twoFactor(r);
        }
        return null;
    }

    /**
     * accounts/{id}, for the signed-in account alone: POST changes names and numbers, and, with
     * the current "password", the address or the password (403 without it, 409 for an address that
     * another account has); a promo code ("access_code") is refused, as this server knows none.
     * DELETE deletes the account with its items, collections, tags, drive places and sessions.
     * Both answer AccountInfo.
     */
    public Response updateAccount(Request r, long id) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        if (account.id != id) {
            return Response.status(403);
        }
        JsonObject result = new JsonObject();
        if (r.method.equals("DELETE")) {
            result.add("account", accountJson(account));
            accounts.remove(id);
            sessions.values().removeIf(accountId -> accountId == id);
            items.values().removeIf(item -> item.accountId == id);
            collections.values().removeIf(collection -> collection.accountId == id);
            tags.values().removeIf(tag -> tag.accountId == id);
            for (Drive drive : drives.values()) {
                drive.members.removeIf(member -> member.accountId == id);
            }
            drives.values().removeIf(drive -> drive.members.stream().noneMatch(member -> member.role.equals("owner")));
            return Response.json(200, result);
        }
        JsonObject body = r.jsonObject();
        JsonObject codes = body.has("accountCreationCodes") ? body.getAsJsonObject("accountCreationCodes") : null;
        if (codes != null && codes.has("access_code")) {
            return invalid("access_code");
        }
        JsonObject changes = body.has("account") ? body.getAsJsonObject("account") : new JsonObject();
        String email = string(changes, "emailAddress");
        String password = string(changes, "password");
        boolean emailChanges = email != null && !email.equalsIgnoreCase(account.email);
        if ((emailChanges || password != null) && (account.password == null || !account.password.equals(string(body, "password")))) {
            return Response.status(403);
        }
        if (emailChanges && !EMAIL.matcher(email).matches()) {
            return invalid("emailAddress");
        }
        if (emailChanges && findAccount(email) != null) {
            return Response.status(409);
        }
        if (emailChanges) {
            account.email = email;
            account.confirmed = false;
        }
        if (password != null) {
            if (password.isEmpty()) {
                return invalid("password");
            }
            account.password = password;
        }
        if (changes.has("firstName")) {
            account.firstName = string(changes, "firstName");
        }
        if (changes.has("lastName")) {
            account.lastName = string(changes, "lastName");
        }
        if (changes.has("telephoneNumber")) {
            account.telephoneNumber = string(changes, "telephoneNumber");
        }
        if (changes.has("backupTelephoneNumber")) {
            account.backupTelephoneNumber = string(changes, "backupTelephoneNumber");
        }
        result.add("account", accountJson(account));
        return Response.json(200, result);
    }

    /**
     * Codes by text message, which this server "sends" by keeping the last code for each number
     * (sentCodes) and printing it: a number to confirm (accounts/telephone/{number}/challenge), a
     * two-factor sign-in's code sent again (accounts/tfa/challenge, to the "primary" or "backup"
     * number), and either completed with the code (PUT accounts/telephone/complete; 401 for a
     * wrong sign-in code, 403 for a wrong confirmation code).
     */
    public Response phoneCodes(Request r) {
        String key = String.valueOf(r.header("x-brirotix-session-key"));
        if (r.is("POST", 3) && r.segment(1).equals("tfa")) {
            JsonObject body = r.jsonObject();
            String[] pending = loginChallenges.get(string(body, "sessionKey"));
            Account account = pending != null ? accounts.get(parseLong(pending[0])) : null;
            if (account == null) {
                return Response.status(404);
            }
            String number = "backup".equals(string(body, "number")) ? account.backupTelephoneNumber : account.telephoneNumber;
            if (number == null) {
                return invalid("number");
            }
            pending[1] = sendCode(number);
            return Response.status(200);
        }
        if (r.is("PUT", 3) && r.segment(2).equals("complete")) {
            String code = string(r.jsonObject(), "code");
            String[] login = loginChallenges.get(key);
            if (login != null) {
                if (!login[1].equals(code)) {
                    return Response.status(401);
                }
                loginChallenges.remove(key);
                Account account = accounts.get(parseLong(login[0]));
                sessions.put(key, account.id);
                JsonObject json = signInJson(key, account, false);
                json.add("account", accountJson(account));
                return Response.json(200, json);
            }
            Account account = signedIn(r);
            String[] challenge = account != null ? phoneChallenges.get(account.id) : null;
            if (challenge == null) {
                return Response.status(account == null ? 401 : 404);
            }
            if (!challenge[1].equals(code)) {
                return Response.status(403);
            }
            phoneChallenges.remove(account.id);
            account.telephoneNumber = challenge[0];
            JsonObject json = new JsonObject();
            json.add("account", accountJson(account));
            return Response.json(200, json);
        }
        if (r.is("POST", 4) && r.segment(3).equals("challenge")) {
            Account account = signedIn(r);
            if (account == null) {
                return Response.status(401);
            }
            String number = r.segment(2);
            if (!number.matches("\\+?[0-9]{6,15}")) {
                return invalid("telephoneNumber");
            }
            phoneChallenges.put(account.id, new String[]{number, sendCode(number)});
            return Response.status(200);
        }
        return null;
    }

    public String sendCode(String number) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sentCodes.put(number, code);
        System.out.println("text message to " + number + ": code " + code);
        return code;
    }

    /** A number as a sign-in shows it: its last two digits. */
    public static String displayDigits(String number) {
        return number == null ? null : number.length() <= 2 ? number : number.substring(number.length() - 2);
    }

    /**
     * accounts/securitycode: sets the code that opens the protected items ({type, code}, only while
     * none is set), or changes it ({type, code, oldCode}, the old one must match); 403 otherwise.
     * A reset with a "verificationToken" is refused: no call of the app gives the server an answer
     * to check one against.
     */
    public Response securityCode(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        JsonObject body = r.jsonObject();
        String type = string(body, "type");
        String code = string(body, "code");
        if (type == null || code == null || ("pin".equals(type) && !code.matches("[0-9]{4}"))) {
            return invalid("code");
        }
        boolean allowed = body.has("oldCode")
                ? codeMatches(account, type, string(body, "oldCode"))
                : account.securityCode == null && !body.has("verificationToken");
        if (!allowed) {
            return Response.status(403);
        }
        account.securityCode = new String[]{type, code};
        return Response.status(200);
    }

    public static boolean codeMatches(Account account, String type, String code) {
        return account.securityCode != null && account.securityCode[0].equals(type) && account.securityCode[1].equals(code);
    }

    public Response newSession() {
        String key = token();
        sessions.put(key, 0L);
        JsonObject session = new JsonObject();
        session.addProperty("id", key);
        JsonObject json = new JsonObject();
        json.add("session", session);
        return Response.json(201, json);
    }

    public Response createAccount(Request r) {
        String key = r.header("x-brirotix-session-key");
        if (key == null || !sessions.containsKey(key)) {
            return Response.status(401);
        }
        JsonObject body = r.jsonObject();
        String email = string(body, "emailAddress");
        String password = string(body, "password");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return invalid("emailAddress");
        }
        if (password == null || password.isEmpty()) {
            return invalid("password");
        }
        if (findAccount(email) != null) {
            return Response.status(409);
        }
        Account account = new Account();
        account.id = nextId++;
        account.firstName = string(body, "firstName");
        account.lastName = string(body, "lastName");
        account.email = email;
        account.password = password;
        account.createdOn = System.currentTimeMillis();
        account.referralCode = "R" + account.id + token().substring(0, 6);
        JsonObject codes = body.has("accountCreationCodes") ? body.getAsJsonObject("accountCreationCodes") : new JsonObject();
        for (Account referrer : accounts.values()) {
            if (referrer.referralCode != null && referrer.referralCode.equals(string(codes, "referralCode"))) {
                account.referredBy = referrer.id;
            }
        }
        accounts.put(account.id, account);
        sessions.put(key, account.id);
        return Response.json(201, signInJson(key, account, false));
    }

    public Response login(Request r) {
        String key = r.header("x-brirotix-session-key");
        if (key == null || !sessions.containsKey(key)) {
            return Response.status(401);
        }
        JsonObject credentials = r.jsonObject().has("account") && r.jsonObject().get("account").isJsonObject()
                ? r.jsonObject().getAsJsonObject("account") : new JsonObject();
        Account account = findAccount(string(credentials, "emailAddress"));
        if (account == null || account.password == null) {
            return Response.status(401);
        }
        if (account.failedLogins >= LOCK_AFTER_FAILURES) {
            return locked();
        }
        if (!account.password.equals(string(credentials, "password"))) {
            account.failedLogins++;
            return account.failedLogins >= LOCK_AFTER_FAILURES ? locked() : Response.status(401);
        }
        account.failedLogins = 0;
        if (account.twoFactor && account.telephoneNumber != null) {
            loginChallenges.put(key, new String[]{String.valueOf(account.id), sendCode(account.telephoneNumber)});
            JsonObject json = new JsonObject();
            json.addProperty("telephoneDisplayDigits", displayDigits(account.telephoneNumber));
            json.addProperty("backupTelephoneDisplayDigits", displayDigits(account.backupTelephoneNumber));
            return Response.json(419, json);
        }
        sessions.put(key, account.id);
        return Response.json(200, signInJson(key, account, false));
    }

    /**
     * A social sign-in: a refresh token that this server gave finds its account; an auth code or
     * access token names an identity of that network, whose account is made on first use.
     */
    public Response socialLogin(Request r) {
        String key = r.header("x-brirotix-session-key");
        if (key == null || !sessions.containsKey(key)) {
            return Response.status(401);
        }
        JsonObject body = r.jsonObject();
        String network = string(body, "socialNetworkType");
        JsonObject codes = body.has("codes") && body.get("codes").isJsonObject() ? body.getAsJsonObject("codes") : new JsonObject();
        String refresh = string(codes, "refresh_token");
        String code = string(codes, "auth_code") != null ? string(codes, "auth_code") : string(codes, "access_token");
        Account account = null;
        if (refresh != null) {
            for (Account a : accounts.values()) {
                if (refresh.equals(a.refreshToken)) {
                    account = a;
                }
            }
        } else if (network != null && code != null) {
            String identity = network + ":" + code;
            for (Account a : accounts.values()) {
                if (identity.equals(a.socialIdentity)) {
                    account = a;
                }
            }
            if (account == null) {
                account = new Account();
                account.id = nextId++;
                account.socialIdentity = identity;
                account.createdOn = System.currentTimeMillis();
                account.referralCode = "R" + account.id + token().substring(0, 6);
                account.confirmed = true;
                accounts.put(account.id, account);
            }
            account.refreshToken = token();
        }
        if (account == null) {
            return Response.status(401);
        }
        sessions.put(key, account.id);
        return Response.json(200, signInJson(key, account, true));
    }

    /** Turns two-factor sign-in on or off; the client id must be the one this server was given. */
    public Response twoFactor(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        JsonObject body = r.jsonObject();
        if (clientId == null || !clientId.equals(string(body, "clientId"))) {
            return Response.status(403);
        }
        if (account.email == null || !account.email.equalsIgnoreCase(string(body, "emailAddress"))) {
            return invalid("emailAddress");
        }
        boolean enabled = body.has("enabled") && body.get("enabled").getAsBoolean();
        if (enabled && account.telephoneNumber == null) {
            return invalid("telephoneNumber");
        }
        account.twoFactor = enabled;
        return Response.status(200);
    }

    public Response mediaItems(Request r) {
        Account account = signedIn(r);
        String s1 = r.segment(1);
        if (r.is("GET", 3) && s1.equals("download")) {
            return download(r, account);
        }
        if (account == null) {
            return Response.status(401);
        }
        if (r.is("POST", 2) && s1.equals("segmentedupload")) {
            JsonObject meta = r.jsonObject();
            if (!meta.has("name") || !meta.has("byteCount")) {
                return invalid(meta.has("name") ? "byteCount" : "name");
            }
            Upload upload = new Upload();
            upload.id = nextId++;
            upload.accountId = account.id;
            upload.meta = meta;
            uploads.put(upload.id, upload);
            JsonObject json = new JsonObject();
            json.addProperty("uploadId", upload.id);
            return Response.json(201, json);
        }
        if (r.is("POST", 3) && s1.equals("segmentedupload")) {
            return finishUpload(account, parseLong(r.segment(2)));
        }
        if (r.is("GET", 3) && s1.equals("bulk")) {
            JsonObject changes = new JsonObject();
            for (String id : r.segment(2).split(",")) {
                Item item = items.get(parseLong(id.trim()));
                boolean found = item != null && item.accountId == account.id && !item.deleted;
                JsonObject change = new JsonObject();
                change.addProperty("statusCode", found ? 200 : 404);
                if (found) {
                    change.add("mediaItem", itemJson(item, false, r.base()));
                }
                changes.add(id.trim(), change);
            }
            return Response.json(200, changes);
        }
        if (r.is("GET", 4) && s1.equals("engagement") && r.segment(2).equals("dayActivity")) {
            return dayActivity(r, account);
        }
        if (r.is("GET", 2) && s1.equals("duplicatecheck")) {
            List<Item> found = new ArrayList<>();
            for (Item item : listItems(account.id)) {
                if (String.valueOf(item.byteCount).equals(r.param("byteCount")) && item.md5.equalsIgnoreCase(String.valueOf(r.param("MD5")))) {
                    found.add(item);
                }
            }
            return mediaList(r, found, false);
        }
        if (r.is("GET", 2) && s1.equals("sortedlist")) {
            return sortedList(r, account);
        }
        if (r.is("GET", 2) && s1.equals("delta")) {
            return delta(r, account);
        }
        if (r.is("POST", 3) && s1.equals("copy")) {
            return copyShared(r, account, "MEDIAITEM");
        }
        Item own = items.get(parseLong(s1));
        if (own != null && (own.accountId != account.id || own.deleted)) {
            own = null;
        }
        if (r.is("PUT", 3) && own != null && (r.segment(2).equals("lock") || r.segment(2).equals("unlock"))) {
            boolean lock = r.segment(2).equals("lock");
            JsonObject body = r.jsonObject();
            if (account.securityCode == null || (!lock && !codeMatches(account, string(body, "type"), string(body, "code")))) {
                return Response.status(403);
            }
            own.locked = lock;
            change(own, "updated");
            return Response.status(200);
        }
        if (r.is("PUT", 2) && own != null) {
            own.caption = string(r.jsonObject(), "caption");
            change(own, "updated");
            return Response.status(200);
        }
        if (r.segments.length == 3 && own != null && r.segment(2).equals("caption") && r.method.equals("DELETE")) {
            own.caption = null;
            change(own, "updated");
            return Response.status(200);
        }
        if (r.segments.length == 3 && own != null && r.segment(2).equals("favorite")
                && (r.method.equals("POST") || r.method.equals("DELETE"))) {
            own.favorite = r.method.equals("POST");
            change(own, "updated");
            return Response.status(200);
        }
        if (r.is("DELETE", 4) && own != null && r.segment(2).equals("tags")) {
            Tag tag = findTag(account.id, r.segment(3));
            if (tag == null || !tag.fileIds.remove(own.fileId)) {
                return Response.status(404);
            }
            change(own, "updated");
            return Response.status(200);
        }
        if (r.is("POST", 2) && s1.equals("permanentdelete")) {
            String ids = string(r.jsonObject(), "deleteMediaItemIds");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                Item item = items.get(parseLong(id.trim()));
                if (item != null && item.accountId == account.id) {
                    items.remove(item.fileId);
                    change(item, "deleted");
                }
            }
            return Response.status(200);
        }
        if (r.is("POST", 2) && (s1.equals("delete") || s1.equals("restore"))) {
            boolean delete = s1.equals("delete");
            String ids = string(r.jsonObject(), delete ? "deleteMediaItemIds" : "restoreMediaItemIds");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                Item item = items.get(parseLong(id.trim()));
                if (item != null && item.accountId == account.id && item.deleted != delete) {
                    item.deleted = delete;
                    change(item, delete ? "deleted" : "added");
                }
            }
            return Response.status(200);
        }
        return null;
    }

    public Response finishUpload(Account account, long uploadId) {
        Upload upload = uploads.get(uploadId);
        if (upload == null || upload.accountId != account.id) {
            return Response.status(404);
        }
        JsonObject meta = upload.meta;
        long byteCount = meta.get("byteCount").getAsLong();
        String md5 = md5(upload.data);
        if (upload.data.length != byteCount || (meta.has("md5") && !md5.equalsIgnoreCase(string(meta, "md5")))) {
            return invalid("segments");
        }
        uploads.remove(uploadId);
        Item item = meta.has("replaceFileId") ? items.get(meta.get("replaceFileId").getAsLong()) : null;
        if (item == null || item.accountId != account.id) {
            item = new Item();
            item.fileId = nextId++;
            item.accountId = account.id;
            item.key = token();
            items.put(item.fileId, item);
        } else {
            item.version++;
        }
        long now = System.currentTimeMillis();
        item.name = string(meta, "name");
        item.mediaType = "videos".equals(string(meta, "fileType")) ? "video" : "photo";
        item.md5 = md5;
        item.byteCount = byteCount;
        item.data = upload.data;
        item.uploadedOn = now;
        item.modifiedOn = parseIso(string(meta, "modifiedOn"), now);
        item.encodedOn = parseIso(string(meta, "encodedOn"), parseIso(string(meta, "createdOn"), now));
        item.width = meta.has("width") ? meta.get("width").getAsInt() : null;
        item.height = meta.has("height") ? meta.get("height").getAsInt() : null;
        item.deleted = false;
        change(item, "added");
        JsonObject json = new JsonObject();
        json.add("mediaItem", itemJson(item, false, null));
        return Response.json(201, json);
    }

    /** One segment of an upload: its bytes go at the Content-Range's start, in order. */
    public Response uploadSegment(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        Upload upload = uploads.get(parseLong(r.header("x-brirotix-upload-id")));
        if (upload == null || upload.accountId != account.id) {
            return Response.status(404);
        }
        Matcher range = CONTENT_RANGE.matcher(String.valueOf(r.header("Content-Range")));
        long start = range.matches() ? Long.parseLong(range.group(1)) : upload.data.length;
        if (start > upload.data.length) {
            return invalid("Content-Range");
        }
        byte[] data = Arrays.copyOf(upload.data, (int) Math.max(upload.data.length, start + r.body.length));
        System.arraycopy(r.body, 0, data, (int) start, r.body.length);
        upload.data = data;
        return Response.status(200);
    }

    public Response download(Request r, Account account) {
        Item item = items.get(parseLong(r.segment(2)));
        boolean allowed = item != null && !item.deleted
                && ((account != null && account.id == item.accountId) || (item.key != null && item.key.equals(r.param("key")))
                || sharedItems(r.param("share_key")).contains(item.fileId));
        if (!allowed) {
            return Response.status(account == null && r.param("key") == null ? 401 : 404);
        }
        Matcher range = RANGE.matcher(String.valueOf(r.header("Range")));
        String type = item.mediaType.equals("video") ? "video/mp4" : "image/jpeg";
        if (range.matches()) {
            int start = (int) Math.min(Long.parseLong(range.group(1)), item.data.length);
            Response response = new Response(206, Arrays.copyOfRange(item.data, start, item.data.length), type);
            return response.header("Content-Range", "bytes " + start + "-" + (item.data.length - 1) + "/" + item.data.length);
        }
        return new Response(200, item.data, type);
    }

    /**
     * The account's items of the asked type (or its favourites), newest first:
     * from a start offset, or uploaded since a start date; "idOnly" gives ids alone.
     */
    public Response sortedList(Request r, Account account) {
        String fileType = r.param("fileType");
        long since = r.param("startDate") != null ? parseQueryDate(r.param("startDate")) : 0;
        List<Item> list = new ArrayList<>();
        for (Item item : listItems(account.id)) {
            boolean typeMatches = fileType == null
                    || (fileType.equals("photos") && item.mediaType.equals("photo"))
                    || (fileType.equals("videos") && item.mediaType.equals("video"));
            if (typeMatches && !item.locked && (item.favorite || !"true".equals(r.param("filterByFavorites"))) && item.uploadedOn >= since) {
                list.add(item);
            }
        }
        int start = (int) Math.min(list.size(), r.param("start") != null ? parseLong(r.param("start")) : 0);
        int length = r.param("length") != null ? (int) parseLong(r.param("length")) : 100;
        return mediaList(r, list.subList(start, Math.min(list.size(), start + length)), "idOnly".equals(r.param("mediaItemSize")));
    }

    /** The changes to the account's items from the start date on, oldest first. */
    public Response delta(Request r, Account account) {
        long since = parseQueryDate(r.param("startDate"));
        int length = r.param("length") != null ? (int) parseLong(r.param("length")) : 100;
        JsonArray delta = new JsonArray();
        for (Change change : changes) {
            if (change.accountId == account.id && change.time >= since && delta.size() < length) {
                JsonObject json = new JsonObject();
                Item item = items.get(change.fileId);
                // An item deleted for good since reads as deleted in its earlier changes too.
                String type = item == null ? "deleted" : change.type;
                json.addProperty("fileId", change.fileId);
                json.addProperty("type", type);
                json.addProperty("deltaTime", iso(change.time));
                if (!type.equals("deleted")) {
                    json.add("mediaItem", itemJson(item, false, r.base()));
                }
                delta.add(json);
            }
        }
        JsonObject json = new JsonObject();
        json.add("delta", delta);
        return Response.json(200, json);
    }

    public Response collections(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        if (r.is("GET", 1)) {
            JsonArray lists = new JsonArray();
            for (Collection collection : collections.values()) {
                if (collection.accountId == account.id) {
                    lists.add(collectionJson(collection, r, 0, 0, false));
                }
            }
            JsonObject list = new JsonObject();
            list.addProperty("listCount", lists.size());
            list.add("mediaLists", lists);
            JsonObject json = new JsonObject();
            json.add("collections", list);
            return Response.json(200, json);
        }
        if (r.is("POST", 1)) {
            JsonObject body = r.jsonObject();
            String name = string(body, "name");
            if (name == null || name.trim().isEmpty()) {
                return invalid("name");
            }
            Collection collection = new Collection();
            collection.id = nextId++;
            collection.accountId = account.id;
            collection.name = name;
            collection.localPath = string(body, "localPath");
            collection.createdOn = System.currentTimeMillis();
            collections.put(collection.id, collection);
            JsonObject json = new JsonObject();
            json.add("collection", collectionJson(collection, r, 0, 0, false));
            return Response.json(201, json);
        }
        if (r.is("POST", 3) && r.segment(1).equals("copy")) {
            return copyShared(r, account, "COLLECTION");
        }
        if (r.is("GET", 2) && r.segment(1).equals("protectedItems")) {
            if (!codeMatches(account, r.param("type"), r.param("code"))) {
                return Response.status(403);
            }
            List<Item> locked = new ArrayList<>();
            for (Item item : listItems(account.id)) {
                if (item.locked) {
                    locked.add(item);
                }
            }
            int start = (int) Math.min(locked.size(), r.param("start") != null ? parseLong(r.param("start")) : 0);
            int length = r.param("length") != null ? (int) parseLong(r.param("length")) : 100;
            JsonArray array = new JsonArray();
            for (Item item : locked.subList(start, Math.min(locked.size(), start + length))) {
                array.add(itemJson(item, "idOnly".equals(r.param("mediaItemSize")), r.base()));
            }
            JsonObject list = new JsonObject();
            list.add("mediaItems", array);
            JsonObject json = new JsonObject();
            json.add("protectedItems", list);
            return Response.json(200, json);
        }
        Collection collection = collections.get(parseLong(r.segment(1)));
        if (collection == null || collection.accountId != account.id) {
            return Response.status(404);
        }
        if (r.is("GET", 2)) {
            int start = r.param("start") != null ? (int) parseLong(r.param("start")) : 0;
            int length = r.param("length") != null ? (int) parseLong(r.param("length")) : 100;
            JsonObject json = new JsonObject();
            json.add("collection", collectionJson(collection, r, start, length, "idOnly".equals(r.param("mediaItemSize"))));
            return Response.json(200, json);
        }
        if (r.is("PUT", 2)) {
            String name = string(r.jsonObject(), "name");
            if (name == null || name.trim().isEmpty()) {
                return invalid("name");
            }
            collection.name = name;
            return Response.status(200);
        }
        if (r.is("DELETE", 2)) {
            collections.remove(collection.id);
            return Response.status(200);
        }
        if (r.is("PUT", 3) && (r.segment(2).equals("hide") || r.segment(2).equals("unhide"))) {
            collection.hidden = r.segment(2).equals("hide");
            return Response.status(200);
        }
        if (r.is("DELETE", 4) && r.segment(2).equals("bulk")) {
            JsonObject statuses = new JsonObject();
            for (String id : r.segment(3).split(",")) {
                boolean removed = collection.items.remove(parseLong(id.trim())) != null;
                statuses.addProperty(id.trim(), removed ? 200 : 404);
            }
            return Response.json(200, statuses);
        }
        if (r.is("POST", 4) && r.segment(2).equals("items") && r.segment(3).equals("bulk")) {
            JsonElement body = r.json();
            JsonObject statuses = new JsonObject();
            for (JsonElement element : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
                long fileId = element.getAsJsonObject().get("fileId").getAsLong();
                Item item = items.get(fileId);
                JsonObject status = new JsonObject();
                if (item == null || item.accountId != account.id || item.deleted) {
                    status.addProperty("statusCode", 404);
                } else {
                    long[] entry = collection.items.get(fileId);
                    if (entry == null) {
                        entry = new long[]{nextId++, System.currentTimeMillis()};
                        collection.items.put(fileId, entry);
                    }
                    status.addProperty("collectionItemId", entry[0]);
                    status.addProperty("statusCode", 200);
                }
                statuses.add(String.valueOf(fileId), status);
            }
            return Response.json(200, statuses);
        }
        return null;
    }

    /** Whether the cloud is available on the asking device's model; yes unless set otherwise. */
    public Response cloudCheck(Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("cloudAvailable", !noCloudModels.contains(r.param("manufacturer") + " " + r.param("model")));
        return Response.json(200, json);
    }

    /**
     * Billing under billing/v3: every account is unpaid unless a test's own call set a purchase;
     * cancelling ends nothing that was not bought.
     */
    public Response billing(Request r) {
        if (!r.segment(1).equals("v3") || !r.segment(2).equals("client")) {
            return null;
        }
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        if (r.is("POST", 3)) {
            JsonObject plan = new JsonObject();
            plan.addProperty("name", isPaid(account) ? "paid" : "free");
            plan.addProperty("status", isPaid(account) ? "active" : "unpaid");
            plan.addProperty("amount", 0);
            JsonObject json = new JsonObject();
            json.add("plan", plan);
            json.add("product", new JsonObject());
            return Response.json(200, json);
        }
        if (r.is("GET", 4) && r.segment(3).equals("status")) {
            return Response.json(200, billingStatus(account));
        }
        if (r.is("POST", 4) && r.segment(3).equals("cancel")) {
            if (isPaid(account)) {
                account.canceled = true;
            }
            return Response.json(200, billingStatus(account));
        }
        return null;
    }

    public boolean isPaid(Account account) {
        return account.paidUntil > System.currentTimeMillis();
    }

    public JsonObject billingStatus(Account account) {
        JsonObject json = new JsonObject();
        json.addProperty("accountId", account.id);
        json.addProperty("userId", String.valueOf(account.id));
        json.addProperty("status", !isPaid(account) ? "unpaid" : account.canceled ? "canceled" : "active");
        if (isPaid(account)) {
            json.addProperty("expireDate", iso(account.paidUntil));
        }
        return json;
    }

    /**
     * The account's items taken on a day's month and day in earlier years, a group a year, newest
     * first; "surpriseMe" picks the day of one of the items at random, and names it in the label.
     */
    public Response dayActivity(Request r, Account account) {
        List<Item> all = listItems(account.id);
        String day = r.segment(3);
        SimpleDateFormat format = utc("yyyy-MM-dd");
        if (day.equals("surpriseMe")) {
            if (all.isEmpty()) {
                return Response.status(404);
            }
            String picked = format.format(new Date(all.get(random.nextInt(all.size())).encodedOn));
            day = format.format(new Date()).substring(0, 4) + picked.substring(4);
        }
        if (parseQueryDate(day + " 00:00:00") == 0) {
            return invalid("date");
        }
        int groupStart = r.param("groupStart") != null ? (int) parseLong(r.param("groupStart")) : 0;
        int groupLength = r.param("groupLength") != null ? (int) parseLong(r.param("groupLength")) : 10;
        int itemStart = r.param("itemStart") != null ? (int) parseLong(r.param("itemStart")) : 0;
        int itemLength = r.param("itemLength") != null ? (int) parseLong(r.param("itemLength")) : 25;
        Map<String, List<Item>> years = new LinkedHashMap<>();
        for (Item item : all) {
            String taken = format.format(new Date(item.encodedOn));
            if (taken.substring(4).equals(day.substring(4)) && taken.substring(0, 4).compareTo(day.substring(0, 4)) < 0) {
                years.computeIfAbsent(taken.substring(0, 4), year -> new ArrayList<>()).add(item);
            }
        }
        JsonArray groups = new JsonArray();
        int index = 0;
        for (Map.Entry<String, List<Item>> year : years.entrySet()) {
            if (index >= groupStart && index < groupStart + groupLength) {
                List<Item> list = year.getValue();
                JsonArray array = new JsonArray();
                for (Item item : list.subList(Math.min(itemStart, list.size()), Math.min(list.size(), itemStart + itemLength))) {
                    array.add(itemJson(item, false, r.base()));
                }
                JsonObject group = new JsonObject();
                group.addProperty("label", year.getKey());
                group.addProperty("displayDate", iso(list.get(0).encodedOn));
                group.addProperty("totalCount", list.size());
                group.add("mediaItems", array);
                groups.add(group);
            }
            index++;
        }
        JsonObject activity = new JsonObject();
        activity.addProperty("label", "dayActivity for " + day);
        activity.addProperty("listCount", groups.size());
        activity.add("mediaLists", groups);
        JsonObject json = new JsonObject();
        json.add("dayActivity", activity);
        return Response.json(200, json);
    }

    /**
     * The published versions of an app (clientversions/{app}): all of them with isAllVersions,
     * else those after curVersion, under "versionFeatures" by version.
     */
    public Response clientVersions(Request r) {
        JsonObject features = new JsonObject();
        String current = r.param("curVersion");
        for (Map.Entry<String, String> version : clientVersions.getOrDefault(r.segment(1), new HashMap<>()).entrySet()) {
            if ("true".equals(r.param("isAllVersions")) || current == null || compareVersions(version.getKey(), current) > 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("version", version.getKey());
                entry.addProperty("description", version.getValue());
                JsonArray list = new JsonArray();
                list.add(entry);
                features.add(version.getKey(), list);
            }
        }
        JsonObject json = new JsonObject();
        json.add("versionFeatures", features);
        return Response.json(200, json);
    }

    /** Compares dotted versions part by part, as numbers where they are numbers. */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parseLong(x[i]) : 0;
            long q = i < y.length ? parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    /**
     * share/key: a key that lets others see and keep the signed-in account's items or collections
     * ("brirotixContentType" MEDIAITEM or COLLECTION, "contentId" or "contentIds"), with the link
     * that carries it.
     */
    public Response shareKey(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        JsonObject body = r.jsonObject();
        String type = string(body, "brirotixContentType");
        JsonArray ids = body.has("contentIds") ? body.getAsJsonArray("contentIds") : new JsonArray();
        if (body.has("contentId")) {
            ids.add(body.get("contentId"));
        }
        if (!"MEDIAITEM".equals(type) && !"COLLECTION".equals(type) || ids.size() == 0) {
            return invalid("brirotixContentType");
        }
        StringBuilder shared = new StringBuilder();
        for (JsonElement id : ids) {
            boolean own = type.equals("MEDIAITEM")
                    ? items.containsKey(id.getAsLong()) && items.get(id.getAsLong()).accountId == account.id
                    : collections.containsKey(id.getAsLong()) && collections.get(id.getAsLong()).accountId == account.id;
            if (!own) {
                return Response.status(404);
            }
            shared.append(shared.length() == 0 ? "" : ",").append(id.getAsLong());
        }
        String key = token();
        shares.put(key, new String[]{String.valueOf(account.id), type, shared.toString()});
        JsonObject json = new JsonObject();
        json.addProperty("shortUrl", r.base() + "/share/" + key);
        return Response.json(200, json);
    }

    /** The items that a share key shows: the items shared, or those of the collections shared. */
    public Set<Long> sharedItems(String key) {
        Set<Long> shared = new HashSet<>();
        String[] share = key != null ? shares.get(key) : null;
        for (String id : share != null ? share[2].split(",") : new String[0]) {
            if (share[1].equals("MEDIAITEM")) {
                shared.add(parseLong(id));
            } else if (collections.containsKey(parseLong(id))) {
                shared.addAll(collections.get(parseLong(id)).items.keySet());
            }
        }
        return shared;
    }

    /**
     * mediaitems/copy/{id} and collections/copy/{id} with a "shareKey": the shared item (or the
     * collection with its items) becomes the signed-in account's own; answers the new id.
     */
    public Response copyShared(Request r, Account account, String type) {
        String[] share = shares.get(string(r.jsonObject(), "shareKey"));
        String id = r.segment(2);
        if (share == null || !share[1].equals(type) || !Arrays.asList(share[2].split(",")).contains(id)) {
            return Response.status(404);
        }
        long newId;
        if (type.equals("MEDIAITEM")) {
            Item copy = copyItem(items.get(parseLong(id)), account);
            if (copy == null) {
                return Response.status(404);
            }
            newId = copy.fileId;
        } else {
            Collection source = collections.get(parseLong(id));
            if (source == null) {
                return Response.status(404);
            }
            Collection collection = new Collection();
            collection.id = nextId++;
            collection.accountId = account.id;
            collection.name = source.name;
            collection.createdOn = System.currentTimeMillis();
            for (Long fileId : source.items.keySet()) {
                Item copy = copyItem(items.get(fileId), account);
                if (copy != null) {
                    collection.items.put(copy.fileId, new long[]{nextId++, collection.createdOn});
                }
            }
            collections.put(collection.id, collection);
            newId = collection.id;
        }
        JsonObject json = new JsonObject();
        json.addProperty("newFileId", newId);
        return Response.json(201, json);
    }

    public Item copyItem(Item source, Account account) {
        if (source == null || source.deleted) {
            return null;
        }
        Item item = new Item();
        item.fileId = nextId++;
        item.accountId = account.id;
        item.key = token();
        item.name = source.name;
        item.mediaType = source.mediaType;
        item.md5 = source.md5;
        item.byteCount = source.byteCount;
        item.data = source.data;
        item.encodedOn = source.encodedOn;
        item.modifiedOn = source.modifiedOn;
        item.uploadedOn = System.currentTimeMillis();
        item.width = source.width;
        item.height = source.height;
        items.put(item.fileId, item);
        change(item, "added");
        return item;
    }

    /** The device's push token (device/token), kept for the signed-in account. */
    public Response pushToken(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        String token = string(r.jsonObject(), "token");
        if (token == null || token.isEmpty()) {
            return invalid("token");
        }
        account.pushToken = token;
        return Response.status(200);
    }

    /** Analytics events (analytics/events, counted) and feedback (feedback, kept). */
    public Response received(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        JsonObject body = r.jsonObject();
        if (r.segment(0).equals("feedback")) {
            if (!body.has("rating")) {
                return invalid("rating");
            }
            account.feedback.add(body);
        } else {
            account.analyticsEvents += body.has("events") ? body.getAsJsonArray("events").size() : 0;
        }
        return Response.status(200);
    }

    /** The backup zips: sent (POST mobileData), listed (GET mobileData) and fetched by id. */
    public Response backups(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        if (r.is("POST", 1)) {
            if (r.body.length == 0) {
                return invalid("mobileData");
            }
            long id = nextId++;
            account.backups.put(id, r.body);
            account.backupDates.put(id, System.currentTimeMillis());
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            return Response.json(201, json);
        }
        if (r.is("GET", 1)) {
            JsonArray list = new JsonArray();
            for (Long id : account.backups.keySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", id);
                entry.addProperty("createdOn", account.backupDates.get(id));
                list.add(entry);
            }
            return Response.json(200, list);
        }
        byte[] zip = r.is("GET", 2) ? account.backups.get(parseLong(r.segment(1))) : null;
        return zip == null ? Response.status(404) : new Response(200, zip, "application/zip");
    }

    /** Tags: made by name, added to items in bulk, listed with their counts, and a tag's items. */
    public Response tags(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        if (r.is("POST", 1)) {
            String name = string(r.jsonObject(), "tag");
            if (name == null || name.trim().isEmpty()) {
                return invalid("tag");
            }
            JsonObject json = new JsonObject();
            json.addProperty("collectionId", tagNamed(account.id, name, "user").id);
            return Response.json(201, json);
        }
        if (r.is("POST", 2) && r.segment(1).equals("bulk")) {
            JsonObject body = r.jsonObject();
            JsonArray files = body.has("files") ? body.getAsJsonArray("files") : new JsonArray();
            JsonArray bundles = body.has("tagBundles") ? body.getAsJsonArray("tagBundles") : new JsonArray();
            for (JsonElement bundle : bundles) {
                String name = string(bundle.getAsJsonObject(), "tag");
                if (name == null || name.trim().isEmpty()) {
                    return invalid("tag");
                }
                Tag tag = tagNamed(account.id, name, string(bundle.getAsJsonObject(), "createdBy"));
                for (JsonElement file : files) {
                    Item item = items.get(file.getAsLong());
                    if (item != null && item.accountId == account.id && tag.fileIds.add(item.fileId)) {
                        change(item, "updated");
                    }
                }
            }
            return Response.status(200);
        }
        if (r.is("GET", 2) && r.segment(1).equals("summary")) {
            JsonArray summary = new JsonArray();
            for (Tag tag : tags.values()) {
                if (tag.accountId == account.id) {
                    JsonObject json = new JsonObject();
                    json.addProperty("collectionId", tag.id);
                    json.addProperty("name", tag.name);
                    json.addProperty("createdBy", tag.createdBy);
                    json.addProperty("subType", "general");
                    json.addProperty("itemCount", tagItems(tag).size());
                    summary.add(json);
                }
            }
            JsonObject json = new JsonObject();
            json.add("summary", summary);
            return Response.json(200, json);
        }
        Tag tag = tags.get(parseLong(r.segment(1)));
        if (r.is("GET", 2) && tag != null && tag.accountId == account.id) {
            JsonArray array = new JsonArray();
            for (Item item : tagItems(tag)) {
                array.add(itemJson(item, "idOnly".equals(r.param("mediaItemSize")), r.base()));
            }
            JsonObject list = new JsonObject();
            list.add("mediaItems", array);
            JsonObject json = new JsonObject();
            json.add("tag", list);
            return Response.json(200, json);
        }
        return tag == null ? Response.status(404) : null;
    }

    public Tag findTag(long accountId, String name) {
        for (Tag tag : tags.values()) {
            if (tag.accountId == accountId && tag.name.equals(name)) {
                return tag;
            }
        }
        return null;
    }

    public Tag tagNamed(long accountId, String name, String createdBy) {
        Tag tag = findTag(accountId, name);
        if (tag == null) {
            tag = new Tag();
            tag.id = nextId++;
            tag.accountId = accountId;
            tag.name = name;
            tag.createdBy = createdBy != null ? createdBy : "user";
            tags.put(tag.id, tag);
        }
        return tag;
    }

    public List<Item> tagItems(Tag tag) {
        List<Item> list = new ArrayList<>();
        for (Item item : listItems(tag.accountId)) {
            if (tag.fileIds.contains(item.fileId)) {
                list.add(item);
            }
        }
        return list;
    }

    /** What the account's items take, by type, against no limit that a plan sets here. */
    public JsonObject storageUsage(Account account) {
        long photos = 0;
        long videos = 0;
        long photoCount = 0;
        long videoCount = 0;
        for (Item item : listItems(account.id)) {
            if (item.mediaType.equals("video")) {
                videos += item.byteCount;
                videoCount++;
            } else {
                photos += item.byteCount;
                photoCount++;
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("usedStorageSpace", photos + videos);
        json.addProperty("photosUsedStorageSpace", photos);
        json.addProperty("videosUsedStorageSpace", videos);
        json.addProperty("musicUsedStorageSpace", 0);
        json.addProperty("documentsUsedStorageSpace", 0);
        json.addProperty("photosCount", photoCount);
        json.addProperty("videosCount", videoCount);
        json.addProperty("musicCount", 0);
        json.addProperty("documentsCount", 0);
        return json;
    }

    /** Drives that the account is a member of: members, items, comments and text cards. */
    public Response drives(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        if (r.is("GET", 1)) {
            JsonArray lists = new JsonArray();
            for (Drive drive : drives.values()) {
                if (member(drive, account.id) != null) {
                    lists.add(driveJson(drive, r));
                }
            }
            JsonObject list = new JsonObject();
            list.addProperty("listCount", lists.size());
            list.add("mediaLists", lists);
            JsonObject json = new JsonObject();
            json.add("midrives", list);
            return Response.json(200, json);
        }
        if (r.is("GET", 2) && r.segment(1).equals("invites")) {
            JsonArray invites = new JsonArray();
            for (Drive d : drives.values()) {
                for (Member member : d.members) {
                    if (member.acceptedOn == 0 && (member.accountId == account.id
                            || (account.email != null && account.email.equalsIgnoreCase(member.invited)))) {
                        JsonObject invite = new JsonObject();
                        invite.addProperty("createdOn", iso(member.createdOn));
                        invite.addProperty("inviteKey", member.inviteKey);
                        invite.addProperty("collectionId", d.id);
                        invite.add("drive", driveJson(d, r));
                        invites.add(invite);
                    }
                }
            }
            JsonObject json = new JsonObject();
            json.add("driveInvites", invites);
            return Response.json(200, json);
        }
        Drive drive = drives.get(parseLong(r.segment(1)));
        Member me = drive != null ? member(drive, account.id) : null;
        Member invited = drive != null ? invitation(drive, r.param("invite_key")) : null;
        if (drive != null && r.is("POST", 4) && r.segment(2).equals("contributors") && r.segment(3).equals("confirmation")) {
            Member member = invitation(drive, string(r.jsonObject(), "inviteKey"));
            if (member == null) {
                return Response.status(404);
            }
            if (me == null) {
                member.accountId = account.id;
                member.acceptedOn = System.currentTimeMillis();
                member.inviteKey = null;
            }
            JsonObject json = new JsonObject();
            json.add("familydrive", driveJson(drive, r));
            return Response.json(200, json);
        }
        if (me == null && invited != null && r.method.equals("GET")) {
            // Someone with an invitation's key sees the drive before accepting it.
            me = invited;
        }
        if (me == null) {
            return Response.status(404);
        }
        if (r.is("GET", 2)) {
            JsonObject json = new JsonObject();
            json.add("familydrive", driveJson(drive, r));
            return Response.json(200, json);
        }
        if (r.is("GET", 4) && r.segment(2).equals("contributors")) {
            // Leaving: the app asks for its own contributor entry to go (LeaveMiDriveTask).
            if (me.contributorId != parseLong(r.segment(3)) || me.acceptedOn == 0) {
                return Response.status(404);
            }
            if (me.role.equals("owner")) {
                return Response.status(403);
            }
            drive.members.remove(me);
            return Response.status(200);
        }
        boolean owner = me.role.equals("owner") || me.role.equals("coowner");
        String s2 = r.segment(2);
        if (r.is("DELETE", 2)) {
            if (!me.role.equals("owner")) {
                return Response.status(403);
            }
            drives.remove(drive.id);
            return Response.status(200);
        }
        if (r.is("PUT", 3) && s2.equals("name")) {
            String name = string(r.jsonObject(), "name");
            if (name == null || name.trim().isEmpty()) {
                return invalid("name");
            }
            drive.name = name;
            return Response.status(200);
        }
        if (r.is("GET", 3) && s2.equals("members")) {
            JsonArray members = new JsonArray();
            for (Member member : drive.members) {
                members.add(memberJson(member));
            }
            return Response.json(200, members);
        }
        if (r.is("POST", 3) && s2.equals("members")) {
            JsonObject body = r.jsonObject();
            JsonArray sent = new JsonArray();
            for (String field : new String[]{"emails", "phoneNumbers"}) {
                for (JsonElement address : body.has(field) ? body.getAsJsonArray(field) : new JsonArray()) {
                    Member member = new Member();
                    member.contributorId = nextId++;
                    member.invited = address.getAsString();
                    member.inviteKey = token();
                    member.createdOn = System.currentTimeMillis();
                    member.role = "contributor";
                    drive.members.add(member);
                    sent.add(memberJson(member));
                }
            }
            return sent.size() == 0 ? invalid("members") : Response.json(200, sent);
        }
        if (r.segments.length == 4 && s2.equals("members")) {
            Member member = null;
            for (Member m : drive.members) {
                if (m.contributorId == parseLong(r.segment(3))) {
                    member = m;
                }
            }
            if (member == null) {
                return Response.status(404);
            }
            if (!owner || member.role.equals("owner")) {
                return Response.status(403);
            }
            if (r.method.equals("PUT")) {
                String role = string(r.jsonObject(), "role");
                if (role == null || role.equals("owner")) {
                    return invalid("role");
                }
                member.role = role;
                return Response.status(200);
            }
            if (r.method.equals("DELETE")) {
                drive.members.remove(member);
                return Response.status(200);
            }
        }
        if (r.is("PUT", 4) && s2.equals("items") && r.segment(3).equals("bulk")) {
            JsonElement body = r.json();
            JsonObject added = new JsonObject();
            Page page = newPage(drive, drive.pages.size(), null);
            for (JsonElement element : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
                Item item = items.get(element.getAsJsonObject().get("fileId").getAsLong());
                if (item != null && item.accountId == account.id && !item.deleted && findItem(drive, String.valueOf(item.fileId)) == null) {
                    JsonObject pageItem = new JsonObject();
                    pageItem.addProperty("itemId", String.valueOf(item.fileId));
                    pageItem.addProperty("itemType", "mediaItem");
                    pageItem.addProperty("column", 0);
                    pageItem.addProperty("position", page.items.size());
                    page.items.add(pageItem);
                    JsonObject json = new JsonObject();
                    json.addProperty("cloudId", String.valueOf(item.fileId));
                    json.addProperty("userId", account.id);
                    json.addProperty("createdOn", iso(System.currentTimeMillis()));
                    json.addProperty("modifiedOn", iso(System.currentTimeMillis()));
                    added.add(String.valueOf(item.fileId), json);
                }
            }
            if (page.items.isEmpty()) {
                drive.pages.remove(page);
            }
            return Response.json(200, added);
        }
        if (s2.equals("pages")) {
            return pages(r, drive);
        }
        if ((r.is("POST", 4) && s2.equals("sort")) || (r.is("GET", 4) && s2.equals("columns"))) {
            // Both answer the drive with its pages' item ids, as DriveFieldsHolder reads it.
            if (s2.equals("sort")) {
                drive.sortType = r.segment(3);
            } else if (parseLong(r.segment(3)) > 0) {
                drive.columnsCount = (int) parseLong(r.segment(3));
            } else {
                return invalid("columns");
            }
            JsonObject json = driveJson(drive, r);
            JsonArray pages = new JsonArray();
            for (Page page : drive.pages) {
                pages.add(pageJson(drive, page, true, true, r));
            }
            json.add("pages", pages);
            JsonObject holder = new JsonObject();
            holder.add("familydrive", json);
            return Response.json(200, holder);
        }
        if (r.is("PUT", 3) && s2.equals("coverImage")) {
            JsonObject body = r.jsonObject();
            if (!body.has("fileId") || findItem(drive, body.get("fileId").getAsString()) == null) {
                return Response.status(404);
            }
            drive.coverItemId = body.get("fileId").getAsLong();
            drive.coverUpperLeft = body.get("upperLeft");
            drive.coverLowerRight = body.get("lowerRight");
            return Response.status(200);
        }
        if (r.is("PUT", 3) && s2.equals("defaultStyle")) {
            JsonObject body = r.jsonObject();
            drive.defaultStyleId = body.has("styleId") ? body.get("styleId").getAsLong() : drive.defaultStyleId;
            drive.defaultTextCardStyleId = body.has("defaultTextCardStyleId") ? body.get("defaultTextCardStyleId").getAsLong() : drive.defaultTextCardStyleId;
            drive.defaultPageStyleId = body.has("defaultSectionStyleId") ? body.get("defaultSectionStyleId").getAsLong() : drive.defaultPageStyleId;
            return Response.status(200);
        }
        if (r.is("POST", 4) && s2.equals("pageitems") && r.segment(3).equals("positioning")) {
            return positioning(r, drive);
        }
        if (r.is("GET", 3) && s2.equals("filter")) {
            JsonArray lists = new JsonArray();
            for (String tag : drive.filterTags) {
                JsonObject list = new JsonObject();
                list.addProperty("label", tag);
                lists.add(list);
            }
            JsonObject tags = new JsonObject();
            tags.add("mediaLists", lists);
            JsonObject filter = new JsonObject();
            filter.add("tags", tags);
            JsonObject json = new JsonObject();
            json.add("filter", filter);
            return Response.json(200, json);
        }
        if (r.segments.length == 4 && s2.equals("filter") && r.segment(3).equals("tags")
                && (r.method.equals("POST") || r.method.equals("DELETE"))) {
            JsonObject body = r.jsonObject();
            if (!owner) {
                return Response.status(403);
            }
            for (JsonElement tag : body.has("tags") ? body.getAsJsonArray("tags") : new JsonArray()) {
                if (r.method.equals("POST")) {
                    drive.filterTags.add(tag.getAsString());
                } else {
                    drive.filterTags.remove(tag.getAsString());
                }
            }
            return Response.status(200);
        }
        if (s2.equals("comments") || (s2.equals("items") && r.segment(4).equals("comments"))) {
            return driveComments(r, drive, account, me);
        }
        if (s2.equals("textcards")) {
            return textCards(r, drive);
        }
        return null;
    }

    public Response driveComments(Request r, Drive drive, Account account, Member me) {
        if (r.method.equals("POST") && (r.segments.length == 3 || r.segments.length == 5)) {
            String message = string(r.jsonObject(), "message");
            if (message == null || message.trim().isEmpty()) {
                return invalid("message");
            }
            long itemId = r.segments.length == 5 ? parseLong(r.segment(3)) : 0;
            if (itemId != 0 && (findItem(drive, String.valueOf(itemId)) == null || items.get(itemId) == null)) {
                return Response.status(404);
            }
            JsonObject comment = new JsonObject();
            long id = nextId++;
            comment.addProperty("id", id);
            comment.addProperty("message", message);
            comment.addProperty("createdOn", iso(System.currentTimeMillis()));
            comment.addProperty("modifiedOn", iso(System.currentTimeMillis()));
            comment.add("contributor", memberJson(me));
            if (itemId != 0) {
                comment.add("mediaItem", itemJson(items.get(itemId), true, null));
            }
            drive.comments.put(id, comment);
            JsonObject json = new JsonObject();
            json.addProperty("commentId", id);
            return Response.json(201, json);
        }
        if (r.is("GET", 3)) {
            JsonArray comments = new JsonArray();
            int length = r.param("length") != null ? (int) parseLong(r.param("length")) : 100;
            for (JsonObject comment : drive.comments.values()) {
                if (comments.size() < length) {
                    comments.add(comment);
                }
            }
            JsonObject json = new JsonObject();
            json.add("comments", comments);
            return Response.json(200, json);
        }
        if (r.is("GET", 4)) {
            JsonArray comments = new JsonArray();
            for (JsonObject comment : drive.comments.values()) {
                JsonObject item = comment.getAsJsonObject("mediaItem");
                if (item != null && item.get("fileId").getAsLong() == parseLong(r.segment(3))) {
                    comments.add(comment);
                }
            }
            JsonObject json = new JsonObject();
            json.add("comments", comments);
            return Response.json(200, json);
        }
        if (r.is("DELETE", 4) || r.is("PUT", 4)) {
            JsonObject comment = drive.comments.get(parseLong(r.segment(3)));
            if (comment == null) {
                return Response.status(404);
            }
            long author = comment.getAsJsonObject("contributor").get("contributorId").getAsLong();
            if (r.method.equals("PUT")) {
                // Only its author edits a comment.
                String message = string(r.jsonObject(), "message");
                if (author != me.contributorId) {
                    return Response.status(403);
                }
                if (message == null || message.trim().isEmpty()) {
                    return invalid("message");
                }
                comment.addProperty("message", message);
                comment.addProperty("modifiedOn", iso(System.currentTimeMillis()));
                return Response.status(200);
            }
            if (author != me.contributorId && !me.role.equals("owner")) {
                return Response.status(403);
            }
            drive.comments.remove(parseLong(r.segment(3)));
            return Response.status(200);
        }
        return null;
    }

    /**
     * A drive's text cards: made (POST, on the page that it names, or the last) or written (PUT)
     * under an id, and deleted; each change is a new version of its page.
     */
    public Response textCards(Request r, Drive drive) {
        JsonObject body = r.jsonObject();
        if (r.is("POST", 3) || r.is("PUT", 4)) {
            String id = r.segments.length == 4 ? r.segment(3) : "t" + nextId++;
            JsonObject card = findItem(drive, id);
            Page page = card != null ? pageOf(drive, id) : findPage(drive, string(body, "pageId"));
            if (page == null) {
                page = drive.pages.isEmpty() ? newPage(drive, 0, null) : drive.pages.get(drive.pages.size() - 1);
            }
            if (card == null) {
                card = new JsonObject();
                card.addProperty("itemId", id);
                card.addProperty("itemType", "textCard");
                card.addProperty("column", body.has("column") ? body.get("column").getAsInt() : 0);
                card.addProperty("position", body.has("position") ? body.get("position").getAsInt() : page.items.size());
                page.items.add(card);
            }
            for (String field : new String[]{"title", "text", "styleId"}) {
                if (body.has(field)) {
                    card.add(field, body.get(field));
                }
            }
            page.version++;
            JsonObject json = new JsonObject();
            json.addProperty("itemId", id);
            json.addProperty("pageVersion", page.version);
            return Response.json(r.method.equals("POST") ? 201 : 200, json);
        }
        if (r.is("DELETE", 4)) {
            Page page = pageOf(drive, r.segment(3));
            if (page == null) {
                return Response.status(404);
            }
            page.items.remove(findItem(drive, r.segment(3)));
            page.version++;
            return Response.status(200);
        }
        return null;
    }

    /**
     * A drive's pages: listed (with their items unless the length is 0), one page, a new page at a
     * position that takes the items shifted into it, a page's position and header, and deleting
     * a page, which answers the versions of the pages that remain.
     */
    public Response pages(Request r, Drive drive) {
        if (r.is("GET", 3)) {
            boolean withItems = r.param("length") == null || parseLong(r.param("length")) > 0;
            boolean idOnly = "idOnly".equals(r.param("mediaItemSize"));
            JsonObject json = driveJson(drive, r);
            JsonArray pages = new JsonArray();
            for (Page page : drive.pages) {
                pages.add(pageJson(drive, page, withItems, idOnly, r));
            }
            json.add("pages", pages);
            JsonObject holder = new JsonObject();
            holder.add("familydrive", json);
            return Response.json(200, holder);
        }
        if (r.is("POST", 3)) {
            JsonObject body = r.jsonObject();
            int position = body.has("position") ? body.get("position").getAsInt() : drive.pages.size();
            Page page = newPage(drive, Math.max(0, Math.min(position, drive.pages.size())), string(body, "headerText"));
            for (JsonElement element : body.has("shiftedItems") ? body.getAsJsonArray("shiftedItems") : new JsonArray()) {
                JsonObject shifted = element.getAsJsonObject();
                String itemId = string(shifted, "itemId");
                Page from = itemId != null ? pageOf(drive, itemId) : null;
                if (from != null && from != page) {
                    JsonObject item = findItem(drive, itemId);
                    from.items.remove(item);
                    from.version++;
                    item.add("column", shifted.get("column"));
                    item.add("position", shifted.get("position"));
                    page.items.add(item);
                }
            }
            JsonObject json = new JsonObject();
            json.addProperty("pageId", page.id);
            return Response.json(201, json);
        }
        Page page = findPage(drive, r.segment(3));
        if (page == null) {
            return Response.status(404);
        }
        if (r.is("GET", 4)) {
            return Response.json(200, pageJson(drive, page, true, false, r));
        }
        if (r.is("PUT", 5) && r.segment(4).equals("position")) {
            JsonObject body = r.jsonObject();
            int position = body.has("position") ? body.get("position").getAsInt() : -1;
            if (position < 0 || position >= drive.pages.size()) {
                return invalid("position");
            }
            drive.pages.remove(page);
            drive.pages.add(position, page);
            return Response.status(200);
        }
        if (r.is("PUT", 5) && r.segment(4).equals("header")) {
            JsonObject body = r.jsonObject();
            page.headerText = body.has("headerText") ? string(body, "headerText") : string(body, "text");
            page.version++;
            return Response.status(200);
        }
        if (r.is("DELETE", 4)) {
            drive.pages.remove(page);
            JsonObject versions = new JsonObject();
            for (Page remaining : drive.pages) {
                versions.addProperty(remaining.id, remaining.version);
            }
            JsonObject json = new JsonObject();
            json.add("pageVersions", versions);
            return Response.json(200, json);
        }
        return null;
    }

    /**
     * Places items on pages (pageitems/positioning): each entry names its item, its page and that
     * page's version as the app last saw it; a page that changed since is refused whole (409).
     * Answers the pages' new versions.
     */
    public Response positioning(Request r, Drive drive) {
        JsonElement body = r.json();
        JsonArray entries = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            Page page = findPage(drive, string(entry, "pageId"));
            if (page == null || findItem(drive, String.valueOf(string(entry, "itemId"))) == null) {
                return Response.status(404);
            }
            if (entry.has("pageVersion") && entry.get("pageVersion").getAsInt() != page.version) {
                return Response.status(409);
            }
        }
        Set<Page> changed = new java.util.LinkedHashSet<>();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            String itemId = string(entry, "itemId");
            Page from = pageOf(drive, itemId);
            Page to = findPage(drive, string(entry, "pageId"));
            JsonObject item = findItem(drive, itemId);
            from.items.remove(item);
            to.items.add(item);
            for (String field : new String[]{"column", "position", "width"}) {
                if (entry.has(field)) {
                    item.add(field, entry.get(field));
                }
            }
            changed.add(from);
            changed.add(to);
        }
        JsonObject versions = new JsonObject();
        for (Page page : changed) {
            page.version++;
            versions.addProperty(page.id, page.version);
        }
        JsonObject json = new JsonObject();
        json.add("pageVersions", versions);
        return Response.json(200, json);
    }

    public Page newPage(Drive drive, int position, String headerText) {
        Page page = new Page();
        page.id = "p" + nextId++;
        page.headerText = headerText;
        drive.pages.add(position, page);
        return page;
    }

    public Page findPage(Drive drive, String pageId) {
        for (Page page : drive.pages) {
            if (page.id.equals(pageId)) {
                return page;
            }
        }
        return null;
    }

    public Page pageOf(Drive drive, String itemId) {
        for (Page page : drive.pages) {
            for (JsonObject item : page.items) {
                if (itemId.equals(string(item, "itemId"))) {
                    return page;
                }
            }
        }
        return null;
    }

    public JsonObject findItem(Drive drive, String itemId) {
        Page page = pageOf(drive, itemId);
        if (page == null) {
            return null;
        }
        for (JsonObject item : page.items) {
            if (itemId.equals(string(item, "itemId"))) {
                return item;
            }
        }
        return null;
    }

    /** PageData: a media item's entry carries the item, unless it was deleted. */
    public JsonObject pageJson(Drive drive, Page page, boolean withItems, boolean idOnly, Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("pageId", page.id);
        json.addProperty("version", page.version);
        json.addProperty("headerText", page.headerText);
        json.addProperty("position", drive.pages.indexOf(page));
        JsonArray array = new JsonArray();
        for (JsonObject item : withItems ? page.items : new ArrayList<JsonObject>()) {
            JsonObject copy = item.deepCopy();
            if ("mediaItem".equals(string(item, "itemType"))) {
                Item media = items.get(parseLong(string(item, "itemId")));
                if (media == null || media.deleted) {
                    continue;
                }
                copy.add("mediaItem", itemJson(media, idOnly, r.base()));
            }
            array.add(copy);
        }
        json.add("items", array);
        return json;
    }

    /** The account's place in the drive, once it has accepted. */
    public Member member(Drive drive, long accountId) {
        for (Member member : drive.members) {
            if (member.accountId == accountId && member.acceptedOn != 0) {
                return member;
            }
        }
        return null;
    }

    public Member invitation(Drive drive, String inviteKey) {
        for (Member member : drive.members) {
            if (inviteKey != null && inviteKey.equals(member.inviteKey) && member.acceptedOn == 0) {
                return member;
            }
        }
        return null;
    }

    /** FamilyMember. */
    public JsonObject memberJson(Member member) {
        Account account = accounts.get(member.accountId);
        JsonObject json = new JsonObject();
        json.addProperty("contributorId", member.contributorId);
        if (account != null) {
            json.addProperty("accountId", account.id);
            String name = ((account.firstName != null ? account.firstName : "") + " "
                    + (account.lastName != null ? account.lastName : "")).trim();
            json.addProperty("displayName", name.isEmpty() ? account.email : name);
        } else {
            json.addProperty("displayName", member.invited);
        }
        json.addProperty("owner", member.role.equals("owner"));
        json.addProperty("role", member.role);
        if (member.acceptedOn != 0) {
            json.addProperty("acceptedOn", iso(member.acceptedOn));
        }
        return json;
    }

    /** A drive as the drive list's PhotoCollection. */
    public JsonObject driveJson(Drive drive, Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("collectionId", drive.id);
        json.addProperty("label", drive.name);
        json.addProperty("collectionType", "familydrive");
        json.addProperty("createdDate", iso(drive.createdOn));
        json.addProperty("displayDate", iso(drive.createdOn));
        json.addProperty("totalComments", drive.comments.size());
        int count = 0;
        for (Page page : drive.pages) {
            count += page.items.size();
        }
        json.addProperty("totalCount", count);
        JsonArray contributors = new JsonArray();
        for (Member member : drive.members) {
            contributors.add(memberJson(member));
        }
        json.add("contributors", contributors);
        if (drive.sortType != null) {
            json.addProperty("sortType", drive.sortType);
        }
        json.addProperty("columnsCount", drive.columnsCount);
        Item cover = drive.coverItemId != null ? items.get(drive.coverItemId) : null;
        if (cover != null && !cover.deleted) {
            json.addProperty("coverItemId", cover.fileId);
            json.add("coverUpperLeft", drive.coverUpperLeft);
            json.add("coverLowerRight", drive.coverLowerRight);
            json.add("coverImage", itemJson(cover, false, r.base()).get("imageUrls"));
        }
        json.addProperty("defaultStyleId", drive.defaultStyleId);
        json.addProperty("defaultTextCardStyleId", drive.defaultTextCardStyleId);
        json.addProperty("defaultPageStyleId", drive.defaultPageStyleId);
        // Comments since the account last saw the drive's comments (accounts/access).
        Account viewer = signedIn(r);
        Long seen = viewer != null ? viewer.accessTimes.get("COLLECTIONCOMMENTS:" + drive.id) : null;
        int unseen = 0;
        for (JsonObject comment : drive.comments.values()) {
            if (seen == null || parseIso(string(comment, "createdOn"), 0) > seen) {
                unseen++;
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("comments", unseen);
        JsonObject extended = new JsonObject();
        extended.add("unseen", counts);
        json.add("extended", extended);
        return json;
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
        json.add("fileAttributes", attributes);
        if (base != null) {
            JsonObject url = new JsonObject();
            url.addProperty("url", base + "/mediaitems/download/" + item.fileId + "?key=" + item.key);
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

    /** PhotoCollection, with its items from start (length 0: counts alone). */
    public JsonObject collectionJson(Collection collection, Request r, int start, int length, boolean idOnly) {
        JsonObject json = new JsonObject();
        json.addProperty("collectionId", collection.id);
        json.addProperty("accountId", collection.accountId);
        json.addProperty("label", collection.name);
        json.addProperty("collectionType", "collection");
        json.addProperty("createdDate", iso(collection.createdOn));
        json.addProperty("displayDate", iso(collection.createdOn));
        if (collection.localPath != null) {
            json.addProperty("localPath", collection.localPath);
        }
        json.addProperty("collectionHidden", collection.hidden);
        int photos = 0;
        int videos = 0;
        JsonArray array = new JsonArray();
        int index = 0;
        for (Map.Entry<Long, long[]> entry : collection.items.entrySet()) {
            Item item = items.get(entry.getKey());
            if (item == null || item.deleted) {
                continue;
            }
            if (item.mediaType.equals("video")) {
                videos++;
            } else {
                photos++;
            }
            if (index >= start && index < start + length) {
                JsonObject itemJson = itemJson(item, idOnly, r.base());
                JsonObject extended = new JsonObject();
                extended.addProperty("collectionItemId", entry.getValue()[0]);
                extended.addProperty("addedOn", iso(entry.getValue()[1]));
                itemJson.add("extended", extended);
                array.add(itemJson);
            }
            index++;
        }
        json.addProperty("photoCount", photos);
        json.addProperty("videoCount", videos);
        json.addProperty("totalCount", photos + videos);
        json.addProperty("start", start);
        json.addProperty("end", Math.max(start, Math.min(index, start + length) - 1));
        json.add("mediaItems", array);
        return json;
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

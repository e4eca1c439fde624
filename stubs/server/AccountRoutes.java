package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.BriroTixServer.Request;
import server.BriroTixServer.Response;

/**
 * Part of the stand-in for the app's backend (see {@link BriroTixServer}): the answers about
 * accounts and sessions (sign-up, sign-in, social sign-in, two-factor and number codes, the
 * protected items' code, referrals, storage use, backups, push tokens, feedback), billing, which
 * answers unpaid, published app versions and the cloud check.
 */
public abstract class AccountRoutes extends ServerData {

    /** The free plan's storage (5 GB, chosen here); a paid plan names no limit. */
    public static final long FREE_PLAN_BYTES = 5L << 30;

    public AccountRoutes(String clientId) {
        super(clientId);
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
        if (r.is("GET", 2) && s1.equals("securityquestions")) {
            JsonArray questions = new JsonArray();
            for (int i = 0; i < SECURITY_QUESTIONS.length; i++) {
                JsonObject question = new JsonObject();
                question.addProperty("id", i + 1);
                question.addProperty("question", SECURITY_QUESTIONS[i]);
                question.addProperty("active", true);
                questions.add(question);
            }
            JsonObject json = new JsonObject();
            json.add("verificationQuestions", questions);
            return Response.json(200, json);
        }
        if (r.is("GET", 2) && s1.equals("referralCode")) {
            Account account = signedIn(r);
            if (account == null) {
                return Response.status(401);
            }
            JsonObject json = new JsonObject();
            json.addProperty("referralCode", account.referralCode);
            // The sign-up link that carries the code (a link that nothing resolves here, as the share links).
            json.addProperty("signupShortUrl", r.base() + "/signup/" + account.referralCode);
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
            // The account's products: the free plan while unpaid; a purchase that a test set is the current one.
            Account account = signedIn(r);
            if (account == null) {
                return Response.status(401);
            }
            JsonArray options = new JsonArray();
            if (!isPaid(account)) {
                JsonObject plan = new JsonObject();
                plan.addProperty("name", "Free");
                plan.addProperty("status", "current");
                JsonArray plans = new JsonArray();
                plans.add(plan);
                JsonObject option = new JsonObject();
                option.addProperty("name", "free");
                option.addProperty("status", "current");
                option.addProperty("capacity", FREE_PLAN_BYTES >> 30);
                option.add("plans", plans);
                options.add(option);
            } else {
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
        if ((r.is("GET", 2) || r.is("POST", 2) || r.is("DELETE", 2)) && parseLong(s1) > 0) {
            return updateAccount(r, parseLong(s1));
        }
        if (r.is("GET", 3) && r.segment(2).equals("publicProfile")) { // the name of a link's sharer, read with the link's key
            String[] share = r.param("share_key") != null ? shares.get(r.param("share_key")) : null;
            Account sharer = share != null && share[0].equals(s1) ? accounts.get(parseLong(s1)) : null;
            if (sharer == null) {
                return Response.status(404);
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("id", sharer.id);
            profile.addProperty("firstName", sharer.firstName);
            profile.addProperty("lastName", sharer.lastName);
            JsonObject json = new JsonObject();
            json.add("publicProfile", profile);
            return Response.json(200, json);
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
        if (r.is("POST", 2) && s1.equals("avatar")) {
            return avatar(r);
        }
        if (r.is("POST", 2) && s1.equals("securitycode")) {
            return securityCode(r);
        }
        if (s1.equals("securityquestion")) {
            return securityQuestion(r);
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
     * accounts/{id}, for the signed-in account alone: GET answers it, POST changes names and numbers, and, with
     * the current "password", the address or the password (403 without it, 409 for an address that
     * another account has); a promo code ("access_code") is refused, as this server knows none.
     * DELETE deletes the account with its items, collections, tags, drive places and sessions.
     * All answer AccountInfo.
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
        if (r.method.equals("GET")) {
            result.add("account", accountJson(account));
            return Response.json(200, result);
        }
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
     * accounts/avatar: one of the account's photos ("fileId") becomes its picture, which the account's answers then
     * name, with its download address (404 for a file that isn't the account's).
     */
    public Response avatar(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        Item item = items.get(r.jsonObject().has("fileId") ? r.jsonObject().get("fileId").getAsLong() : 0L);
        if (item == null || item.accountId != account.id || !item.mediaType.equals("photo")) {
            return Response.status(404);
        }
        account.avatarFileId = item.fileId;
        account.avatarUrl = r.base() + "/mediaitems/download/" + item.fileId + "?key=" + item.key;
        return Response.status(200);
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
            account.twoFactor |= challenge.length > 2;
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
     * none is set), changes it ({type, code, oldCode}, the old one must match) or resets it
     * ({type, code, verificationToken}, the token that the last right answer gave, once); 403 otherwise.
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
        boolean allowed = body.has("oldCode") ? codeMatches(account, type, string(body, "oldCode"))
                : body.has("verificationToken") ? account.verificationToken != null && account.verificationToken.equals(string(body, "verificationToken"))
                : account.securityCode == null;
        if (!allowed) {
            return Response.status(403);
        }
        account.verificationToken = null;
        account.securityCode = new String[]{type, code};
        return Response.status(200);
    }

    /**
     * The account's security question: POST accounts/securityquestion keeps {questionId, answer}
     * (400 for an id that accounts/securityquestions doesn't list or a blank answer), GET gives
     * {questionId, title} (404 before one is set), and POST accounts/securityquestion/check takes
     * {questionId, answer}: the right answer (case and outer spaces aside) gives a verificationToken
     * for a reset of the code, a wrong one 400.
     */
    public Response securityQuestion(Request r) {
        Account account = signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        if (r.is("GET", 2)) {
            if (account.securityQuestionId == null) {
                return Response.status(404);
            }
            JsonObject json = new JsonObject();
            json.addProperty("questionId", account.securityQuestionId);
            json.addProperty("title", SECURITY_QUESTIONS[account.securityQuestionId.intValue() - 1]);
            return Response.json(200, json);
        }
        JsonObject body = r.jsonObject();
        String answer = string(body, "answer");
        long questionId = body.has("questionId") ? body.get("questionId").getAsLong() : 0;
        if (r.is("POST", 2)) {
            if (questionId < 1 || questionId > SECURITY_QUESTIONS.length || answer == null || answer.isBlank()) {
                return invalid(answer == null || answer.isBlank() ? "answer" : "questionId");
            }
            account.securityQuestionId = questionId;
            account.securityAnswer = answer.trim();
            return Response.status(200);
        }
        if (r.is("POST", 3) && r.segment(2).equals("check")) {
            if (account.securityAnswer == null || account.securityQuestionId != questionId || answer == null
                    || !account.securityAnswer.equalsIgnoreCase(answer.trim())) {
                return Response.status(400);
            }
            account.verificationToken = token();
            JsonObject json = new JsonObject();
            json.addProperty("verificationToken", account.verificationToken);
            return Response.json(200, json);
        }
        return Response.status(404);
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
        // A session that the account already holds re-authenticates (a password check) without a code.
        if (account.twoFactor && account.telephoneNumber != null && !Long.valueOf(account.id).equals(sessions.get(key))) {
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

    /**
     * Turns two-factor sign-in off, or sends the code that turns it on to the account's number; the
     * client id must be the one this server was given, and a "password", when sent, the account's.
     */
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
        if (body.has("password") && !string(body, "password").equals(account.password)) {
            return Response.status(403);
        }
        boolean enabled = body.has("enabled") && body.get("enabled").getAsBoolean();
        if (enabled && account.telephoneNumber == null) {
            return invalid("telephoneNumber");
        }
        if (enabled) {
            // Turned on once the code sent to the account's number comes back (accounts/telephone/complete).
            phoneChallenges.put(account.id, new String[]{account.telephoneNumber, sendCode(account.telephoneNumber), "tfa"});
        } else {
            account.twoFactor = false;
        }
        return Response.status(200);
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

    /** The questions that an account may choose for its security question (accounts/securityquestions): this server's own list, in English whatever the locale asked. */
    public static final String[] SECURITY_QUESTIONS = {"What was the name of your first pet?", "In which city were you born?",
            "What was the name of your first school?", "What was the make of your first car?"};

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
            // {"mobileData": {"backups": [...]}}, each with the metadata.json that its zip holds, as a string.
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, byte[]> backup : account.backups.entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", backup.getKey());
                entry.addProperty("createdOn", account.backupDates.get(backup.getKey()));
                entry.addProperty("metadata", zipEntry(backup.getValue(), "metadata.json"));
                list.add(entry);
            }
            JsonObject mobileData = new JsonObject();
            mobileData.add("backups", list);
            JsonObject json = new JsonObject();
            json.add("mobileData", mobileData);
            return Response.json(200, json);
        }
        byte[] zip = r.is("GET", 2) ? account.backups.get(parseLong(r.segment(1))) : null;
        return zip == null ? Response.status(404) : new Response(200, zip, "application/zip");
    }

    /** The text of the zip's entry of that name; null when the zip has none or is no zip. */
    static String zipEntry(byte[] zip, String name) {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.getName().equals(name)) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            // not a zip: no entry
        }
        return null;
    }

    /** What the account's items take, by type, against no limit that a plan sets here. */
    public JsonObject storageUsage(Account account) {
        // Bytes and counts by kind: photos, videos and music (the account's music uploads).
        Map<String, long[]> kinds = new HashMap<>();
        for (String kind : new String[]{"photo", "video", "music"}) {
            kinds.put(kind, new long[2]);
        }
        long used = 0;
        for (Item item : listItems(account.id)) {
            long[] kind = kinds.getOrDefault(item.mediaType, kinds.get("photo"));
            kind[0] += item.byteCount;
            kind[1]++;
            used += item.byteCount;
        }
        JsonObject json = new JsonObject();
        if (!isPaid(account)) {
            json.addProperty("maxStorageSpace", FREE_PLAN_BYTES);
        }
        json.addProperty("usedStorageSpace", used);
        json.addProperty("photosUsedStorageSpace", kinds.get("photo")[0]);
        json.addProperty("videosUsedStorageSpace", kinds.get("video")[0]);
        json.addProperty("musicUsedStorageSpace", kinds.get("music")[0]);
        json.addProperty("documentsUsedStorageSpace", 0);
        json.addProperty("photosCount", kinds.get("photo")[1]);
        json.addProperty("videosCount", kinds.get("video")[1]);
        json.addProperty("musicCount", kinds.get("music")[1]);
        json.addProperty("documentsCount", 0);
        return json;
    }
}

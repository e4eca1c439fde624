package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import server.BriroTixServer.Request;
import server.BriroTixServer.Response;

/**
 * Part of the stand-in for the app's backend (see {@link BriroTixServer}): the answers about
 * shared drives (members and invitations, pages with their items and text cards, comments, the
 * tag filter, sort, columns, style and cover).
 */
public abstract class DriveRoutes extends MediaRoutes {

    public DriveRoutes(String clientId) {
        super(clientId);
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
        if (r.is("POST", 1)) {
            return createDrive(r, account);
        }
        if (r.segment(1).equals("suggestions")) {
            return suggestions(r, account);
        }
        if (r.is("GET", 2) && r.segment(1).equals("invites")) {
            JsonArray invites = new JsonArray();
            for (Drive d : drives.values()) {
                for (Member member : d.members) {
                    if (invites(member, account)) {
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
        if (r.is("GET", 2) && r.segment(1).equals("styles")) {
            JsonObject styles = new JsonObject();
            styles.add("system", styles());
            styles.add("user", new JsonArray());
            JsonObject json = new JsonObject();
            json.add("styles", styles);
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
                    // The invitation's message, printed as the text messages' codes are: its join link.
                    String call = r.base() + "/familydrive/" + drive.id + "?invite_key=" + member.inviteKey;
                    System.out.println("invitation to " + member.invited + ": brirotix://join?call="
                            + java.util.Base64.getEncoder().encodeToString(call.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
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
                    addMediaItem(drive, page, item.fileId);
                    JsonObject json = new JsonObject();
                    json.addProperty("cloudId", String.valueOf(item.fileId));
                    json.addProperty("mediaUuid", String.valueOf(item.fileId)); // the media that the drive item shows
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
            for (String key : new String[]{"styleId", "defaultTextCardStyleId", "defaultSectionStyleId"}) {
                if (body.has(key) && (body.get(key).getAsLong() < 1 || body.get(key).getAsLong() > STYLE_FONTS.length)) {
                    return Response.status(404);
                }
            }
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
            autoAdd(drive);
            return Response.status(200);
        }
        if (s2.equals("comments") || (s2.equals("items") && r.segment(4).equals("comments"))) {
            return driveComments(r, drive, account, me);
        }
        if (r.is("DELETE", 4) && s2.equals("bulk")) {
            // Items removed from the drive, their ids joined with commas: each that the drive holds goes where the
            // account may remove it (an owner or co-owner, or the account whose media it is); answers each with its
            // page's new version.
            JsonObject removed = new JsonObject();
            for (String itemId : r.segment(3).split(",")) {
                Page page = pageOf(drive, itemId);
                Item media = items.get(parseLong(itemId));
                if (page != null && (owner || (media != null && media.accountId == account.id))) {
                    page.items.remove(findItem(drive, itemId));
                    page.version++;
                    removed.addProperty(itemId, page.version);
                }
            }
            return Response.json(200, removed);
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
            return Response.json(200, json);
        }
        if (r.is("GET", 3)) {
            JsonArray comments = new JsonArray();
            int length = r.param("length") != null ? (int) parseLong(r.param("length")) : 100;
            for (JsonObject comment : drive.comments.values()) {
                if (comments.size() < length) {
                    comments.add(withItem(comment, r));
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
                    comments.add(withItem(comment, r));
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
                // Its author, the owner or a co-owner edits a comment (the app offers them Edit).
                String message = string(r.jsonObject(), "message");
                if (author != me.contributorId && !me.role.equals("owner") && !me.role.equals("coowner")) {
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

    /** A comment as answered: on an item, the item as the server holds it now, whose owner, name and size the app stores. */
    public JsonObject withItem(JsonObject comment, Request r) {
        JsonObject item = comment.getAsJsonObject("mediaItem");
        Item media = item != null ? items.get(item.get("fileId").getAsLong()) : null;
        if (media == null) {
            return comment;
        }
        JsonObject answer = comment.deepCopy();
        answer.add("mediaItem", itemJson(media, false, r.base()));
        return answer;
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
            if (page == null || !"textCard".equals(string(findItem(drive, r.segment(3)), "itemType"))) {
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

    /**
     * A media item at the end of a new page's items: they fill the drive's columns row by row, one column wide each
     * (column, row and span, as PageGrid lays them out and places what the app moves).
     */
    public void addMediaItem(Drive drive, Page page, long fileId) {
        JsonObject pageItem = new JsonObject();
        pageItem.addProperty("itemId", String.valueOf(fileId));
        pageItem.addProperty("itemType", "mediaItem");
        pageItem.addProperty("column", page.items.size() % drive.columnsCount);
        pageItem.addProperty("position", page.items.size() / drive.columnsCount);
        pageItem.addProperty("width", 1);
        page.items.add(pageItem);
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

    /** A new drive of the signed-in account, named as sent ({name}), answered as FamilyDriveData. */
    public Response createDrive(Request r, Account account) {
        JsonElement body = r.json();
        String name = body.isJsonObject() ? string(body.getAsJsonObject(), "name") : null;
        if (name == null || name.trim().isEmpty()) {
            return Response.status(400);
        }
        JsonObject json = new JsonObject();
        json.add("familydrive", driveJson(drives.get(createDrive(account.id, name.trim())), r));
        return Response.json(201, json);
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

    /**
     * Drive suggestions: the account's items taken on one day (UTC), two or more and none of them
     * in a drive of the account yet, make a suggestion, kept with its id for that day, dated by its
     * first photo's taking and placed in the locality (geotag) of one of its photos;
     * PUT familydrive/suggestions/{id} takes the user's answer ("accepted", "declined", "ignored").
     */
    public Response suggestions(Request r, Account account) {
        if (r.is("PUT", 3)) {
            Suggestion suggestion = suggestions.get(parseLong(r.segment(2)));
            if (suggestion == null || suggestion.accountId != account.id) {
                return Response.status(404);
            }
            suggestion.userResponse = string(r.jsonObject(), "userResponse");
            return Response.status(200);
        }
        if (!r.is("GET", 2)) {
            return Response.status(404);
        }
        Set<String> inDrives = new HashSet<>();
        for (Drive drive : drives.values()) {
            if (member(drive, account.id) != null) {
                for (Page page : drive.pages) {
                    for (JsonObject pageItem : page.items) {
                        inDrives.add(string(pageItem, "itemId"));
                    }
                }
            }
        }
        Map<String, List<Item>> days = new TreeMap<>();
        for (Item item : items.values()) {
            if (item.accountId == account.id && !item.deleted && !inDrives.contains(String.valueOf(item.fileId))) {
                days.computeIfAbsent(utc("yyyy-MM-dd").format(new Date(item.encodedOn)), day -> new ArrayList<>()).add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<Item>> day : days.entrySet()) {
            if (day.getValue().size() < 2) {
                continue;
            }
            Suggestion suggestion = null;
            for (Suggestion s : suggestions.values()) {
                if (s.accountId == account.id && s.day.equals(day.getKey())) {
                    suggestion = s;
                }
            }
            if (suggestion == null) {
                suggestion = new Suggestion();
                suggestion.id = nextId++;
                suggestion.accountId = account.id;
                suggestion.day = day.getKey();
                suggestion.createdOn = System.currentTimeMillis();
                suggestions.put(suggestion.id, suggestion);
            }
            JsonArray fileIds = new JsonArray();
            int videos = 0;
            long takenOn = Long.MAX_VALUE;
            String place = null; // the locality (geotag) of a located photo; the app reads both as the card's date and place
            for (Item item : day.getValue()) {
                fileIds.add(item.fileId);
                videos += item.mediaType.equals("video") ? 1 : 0;
                takenOn = Math.min(takenOn, item.encodedOn);
                for (Tag tag : tags.values()) {
                    place = place == null && "LOCALITY".equals(tag.level) && tag.fileIds.contains(item.fileId) ? tag.name : place;
                }
            }
            JsonObject action = new JsonObject();
            action.addProperty("id", suggestion.id);
            action.addProperty("createdOn", iso(takenOn));
            action.addProperty("location", place);
            action.addProperty("userResponse", suggestion.userResponse);
            action.addProperty("photoCount", day.getValue().size() - videos);
            action.addProperty("videoCount", videos);
            JsonObject json = new JsonObject();
            json.add("fileIds", fileIds);
            json.add("suggestedAction", action);
            list.add(json);
        }
        int offset = r.param("offset") != null ? (int) parseLong(r.param("offset")) : 0;
        int limit = r.param("limit") != null ? (int) parseLong(r.param("limit")) : list.size();
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + limit); i++) {
            page.add(list.get(i));
        }
        JsonObject json = new JsonObject();
        json.add("suggestions", page);
        return Response.json(200, json);
    }

    /** The fonts that the app's style editor draws a style's title in (the ones it bundles, by the names it loads them by). */
    public static final String[] STYLE_FONTS = {"Roboto Regular", "Roboto Light", "Roboto Medium", "Roboto Condensed Regular",
            "Ubuntu Regular", "Ubuntu Light", "Angelina Regular"};

    /**
     * The drive styles (MiDriveStyle): one a font of STYLE_FONTS, id its place from 1, the title in that font and the
     * text in the first; the first style is the sections' default, the second the text cards'.
     */
    public static JsonArray styles() {
        JsonArray styles = new JsonArray();
        for (int i = 0; i < STYLE_FONTS.length; i++) {
            JsonObject style = new JsonObject();
            style.addProperty("id", i + 1);
            style.addProperty("name", STYLE_FONTS[i]);
            style.addProperty("type", "system");
            style.addProperty("titleFont", STYLE_FONTS[i]);
            style.addProperty("textFont", STYLE_FONTS[0]);
            style.addProperty("titleColor", "#212121");
            style.addProperty("textColor", "#424242");
            style.addProperty("background", "#ffffff");
            style.addProperty("isDefaultPageStyle", i == 0);
            style.addProperty("isDefaultTextCardStyle", i == 1);
            styles.add(style);
        }
        return styles;
    }

    /**
     * The drive's tag filter at work: the owner's items that carry a tag of it and that the drive lacks join it, on a
     * page of their own at its end, as a bulk add puts them. The filter's POST and each tagging ask it.
     */
    @Override
    public void autoAdd(Drive drive) {
        long owner = drive.members.isEmpty() ? 0 : drive.members.get(0).accountId;
        Page page = null;
        for (Tag tag : tags.values()) {
            if (tag.accountId != owner || !drive.filterTags.contains(tag.name)) {
                continue;
            }
            for (long fileId : tag.fileIds) {
                Item item = items.get(fileId);
                if (item != null && !item.deleted && findItem(drive, String.valueOf(fileId)) == null) {
                    page = page != null ? page : newPage(drive, drive.pages.size(), null);
                    addMediaItem(drive, page, fileId);
                }
            }
        }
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
        int videos = 0;
        int photos = 0;
        for (Page page : drive.pages) {
            count += page.items.size();
            for (JsonObject pageItem : page.items) {
                Item media = "mediaItem".equals(string(pageItem, "itemType")) ? items.get(parseLong(string(pageItem, "itemId"))) : null;
                if (media != null && !media.deleted) {
                    if (media.mediaType.equals("video")) {
                        videos++;
                    } else {
                        photos++;
                    }
                }
            }
        }
        json.addProperty("totalCount", count);
        json.addProperty("photoCount", photos);
        json.addProperty("videoCount", videos);
        JsonArray contributors = new JsonArray();
        for (Member member : drive.members) {
            contributors.add(memberJson(member));
            if (member.role.equals("owner")) {
                json.addProperty("accountId", member.accountId); // the drive's account: its owner's
            }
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
        // Others' comments since the account last saw the drive's comments (accounts/access).
        Account viewer = signedIn(r);
        Long seen = viewer != null ? viewer.accessTimes.get("COLLECTIONCOMMENTS:" + drive.id) : null;
        int unseen = 0;
        for (JsonObject comment : drive.comments.values()) {
            JsonObject author = comment.getAsJsonObject("contributor");
            boolean own = viewer != null && author.has("accountId") && author.get("accountId").getAsLong() == viewer.id;
            if (!own && (seen == null || parseIso(string(comment, "createdOn"), 0) > seen)) {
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
}

package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.TrackHeaderBox;
import org.mp4parser.tools.Path;

import server.BriroTixServer.Request;
import server.BriroTixServer.Response;

/**
 * Part of the stand-in for the app's backend (see {@link BriroTixServer}): the answers about media
 * items (segmented uploads, lists, delta, downloads, captions, favourites, locks, this day's
 * activity), collections, tags and shares.
 */
public abstract class MediaRoutes extends AccountRoutes {

    /** A drive takes in the items that its tag filter names (DriveRoutes). */
    public abstract void autoAdd(Drive drive);

    public MediaRoutes(String clientId) {
        super(clientId);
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
        // The avatar's uploader (MediaSegmentUploader) opens an upload with PUT and asks for its result with GET.
        if ((r.is("POST", 2) || r.is("PUT", 2)) && s1.equals("segmentedupload")) {
            JsonObject meta = r.jsonObject();
            if (!meta.has("name") || !meta.has("byteCount")) {
                return invalid(meta.has("name") ? "byteCount" : "name");
            }
            if (!isPaid(account) && storageUsage(account).get("usedStorageSpace").getAsLong() + meta.get("byteCount").getAsLong() > FREE_PLAN_BYTES) {
                return Response.status(413); // the free plan's space is used up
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
        if ((r.is("POST", 3) || r.is("GET", 3)) && s1.equals("segmentedupload")) {
            return finishUpload(account, parseLong(r.segment(2)));
        }
        if (r.is("GET", 3) && s1.equals("bulk")) {
            JsonObject changes = new JsonObject();
            for (String id : r.segment(2).split(",")) {
                Item item = items.get(parseLong(id.trim()));
                boolean found = item != null && (item.accountId == account.id || inDriveOf(item, account.id) || invitedToCover(item, account)) && !item.deleted;
                JsonObject change = new JsonObject();
                change.addProperty("statusCode", found ? 200 : 404);
                if (found) {
                    change.add("mediaItem", withCollections(itemJson(item, false, r.base()), item.fileId));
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
        if (r.is("GET", 2) && r.param("share_key") != null) { // an item of a share link, read with the link's key
            Item shared = items.get(parseLong(s1));
            return shared == null || shared.deleted || !sharedItems(r.param("share_key")).contains(shared.fileId)
                    ? Response.status(404) : Response.json(200, itemJson(shared, false, r.base()));
        }
        Item own = items.get(parseLong(s1));
        if (own != null && (own.accountId != account.id || own.deleted)) {
            own = null;
        }
        if (r.is("PUT", 3) && own != null && (r.segment(2).equals("lock") || r.segment(2).equals("unlock"))) {
            boolean lock = r.segment(2).equals("lock");
            JsonObject body = r.jsonObject();
            if (!lock && !codeMatches(account, string(body, "type"), string(body, "code"))) {
                return Response.status(400); // a wrong code, as the app's unlock check reads it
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
                    change(item, delete ? "soft_deleted" : "added");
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
        if (upload.data.length != byteCount || (string(meta, "md5") != null && !md5.equalsIgnoreCase(string(meta, "md5")))) {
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
        item.mediaType = "videos".equals(string(meta, "fileType")) ? "video" : "music".equals(string(meta, "fileType")) ? "music" : "photo";
        item.audio = item.mediaType.equals("music") && meta.has("fileAttributes") ? meta.getAsJsonObject("fileAttributes") : null;
        item.md5 = md5;
        item.byteCount = byteCount;
        item.data = upload.data;
        item.uploadedOn = now;
        item.modifiedOn = parseIso(string(meta, "modifiedOn"), now);
        item.encodedOn = parseIso(string(meta, "encodedOn"), parseIso(string(meta, "createdOn"), now));
        item.width = meta.has("width") ? meta.get("width").getAsInt() : null;
        item.height = meta.has("height") ? meta.get("height").getAsInt() : null;
        if (item.width == null && !item.mediaType.equals("music")) { // an upload that names no size: the file's own
            readSize(item);
        }
        item.faces = meta.has("faces") ? meta.getAsJsonArray("faces") : null;
        item.location = location(upload.data);
        item.duration = item.mediaType.equals("video") ? duration(upload.data) : null;
        geotag(item);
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

    /**
     * A video's transcoded stream (a path chosen here): GET video/stream/{id}?key= is its HLS playlist, whose one
     * segment, GET video/segment/{id}?key=, is the upload remuxed by mp4parser as a fragmented MP4, and GET
     * video/frame/{id}?key=, the item's image, its first frame decoded by jcodec as a JPEG (404 for an upload that is
     * no MP4 or H.264).
     */
    public Response videoStream(Request r) {
        Item video = r.is("GET", 3) ? items.get(parseLong(r.segment(2))) : null;
        if (video == null || video.deleted || !video.mediaType.equals("video") || !video.key.equals(r.param("key"))) {
            return Response.status(404);
        }
        try {
            java.io.File upload = java.io.File.createTempFile("upload", ".mp4");
            java.nio.file.Files.write(upload.toPath(), video.data);
            try {
                if (r.segment(1).equals("frame")) {
                    java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(org.jcodec.scale.AWTUtil.toBufferedImage(org.jcodec.api.FrameGrab.createFrameGrab(
                            org.jcodec.common.io.NIOUtils.readableChannel(upload)).getNativeFrame()), "jpg", jpeg);
                    return new Response(200, jpeg.toByteArray(), "image/jpeg");
                }
                org.mp4parser.muxer.Movie movie = org.mp4parser.muxer.container.mp4.MovieCreator.build(upload.getPath());
                if (r.segment(1).equals("stream")) {
                    double seconds = movie.getTracks().get(0).getDuration() / (double) movie.getTracks().get(0).getTrackMetaData().getTimescale();
                    String hls = "#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:" + (int) Math.ceil(seconds) + "\n#EXTINF:" + seconds
                            + ",\n" + r.base() + "/video/segment/" + video.fileId + "?key=" + video.key + "\n#EXT-X-ENDLIST\n";
                    return new Response(200, hls.getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
                }
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                new org.mp4parser.muxer.builder.FragmentedMp4Builder().build(movie).writeContainer(java.nio.channels.Channels.newChannel(out));
                return r.segment(1).equals("segment") ? new Response(200, out.toByteArray(), "video/mp4") : Response.status(404);
            } finally {
                upload.delete();
            }
        } catch (Exception notMp4) {
            return Response.status(404);
        }
    }

    /**
     * The account's music: GET music/albums (each list an album, its description the artist; with
     * artist= only that artist's), and GET music/stream/{id}, the HLS playlist of one track.
     */
    public Response music(Request r) {
        Account account = signedIn(r);
        Item track = r.is("GET", 3) && r.segment(1).equals("stream") ? items.get(parseLong(r.segment(2))) : null;
        if (track != null && track.audio != null && !track.deleted && track.key.equals(r.param("key"))) {
            double seconds = track.audio.has("duration") ? track.audio.get("duration").getAsDouble() : 0;
            String hls = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + (int) Math.ceil(seconds) + "\n#EXTINF:" + seconds
                    + ",\n" + r.base() + "/mediaitems/download/" + track.fileId + "?key=" + track.key + "\n#EXT-X-ENDLIST\n";
            return new Response(200, hls.getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
        }
        if (account == null || !r.is("GET", 2) || !r.segment(1).equals("albums")) {
            return account == null ? Response.status(401) : null;
        }
        Map<String, List<Item>> albums = new LinkedHashMap<>();
        List<Item> music = listItems(account.id);
        music.sort((a, b) -> Long.compare(a.fileId, b.fileId));
        for (Item item : music) {
            String artist = item.audio != null ? String.valueOf(string(item.audio, "artist")) : null;
            if (item.mediaType.equals("music") && (r.param("artist") == null || r.param("artist").equals(artist))) {
                albums.computeIfAbsent(artist + "\n" + string(item.audio, "album"), k -> new ArrayList<>()).add(item);
            }
        }
        int start = r.param("groupStart") != null ? Integer.parseInt(r.param("groupStart")) : 0;
        int length = r.param("groupLength") != null ? Integer.parseInt(r.param("groupLength")) : albums.size();
        int itemLength = r.param("itemLength") != null ? Integer.parseInt(r.param("itemLength")) : Integer.MAX_VALUE;
        JsonArray lists = new JsonArray();
        int index = 0;
        int total = 0;
        for (List<Item> album : albums.values()) {
            total += album.size();
            if (index >= start && index < start + length) {
                JsonObject list = new JsonObject();
                list.addProperty("label", string(album.get(0).audio, "album"));
                list.addProperty("description", string(album.get(0).audio, "artist"));
                list.addProperty("totalCount", album.size());
                JsonArray tracks = new JsonArray();
                for (Item item : album.subList(0, Math.min(album.size(), itemLength))) {
                    tracks.add(itemJson(item, false, r.base()));
                }
                list.add("mediaItems", tracks);
                lists.add(list);
            }
            index++;
        }
        JsonObject grouping = new JsonObject();
        grouping.addProperty("listCount", albums.size());
        grouping.addProperty("itemTotalCount", total);
        grouping.add("mediaLists", lists);
        JsonObject json = new JsonObject();
        json.add("MediaGrouping", grouping);
        return Response.json(200, json);
    }

    /**
     * The account's music playlists: GET playlists (a page of them) and GET playlists/{id}. No call of the app makes a
     * playlist, so an account holds none: the list is empty and each id is unknown.
     */
    public Response playlists(Request r) {
        if (signedIn(r) == null) {
            return Response.status(401);
        }
        if (!r.is("GET", 1)) {
            return r.is("GET", 2) ? Response.status(404) : null;
        }
        JsonObject list = new JsonObject();
        list.addProperty("listCount", 0);
        list.add("mediaLists", new JsonArray());
        JsonObject json = new JsonObject();
        json.add("playlists", list);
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
                if (collection.accountId == account.id && collection.shareKey == null) {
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
                return Response.status(400); // a wrong code, as the app's checks read it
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
        if (collection == null || collection.accountId != account.id && !(r.is("GET", 2) && sharesCollection(r.param("share_key"), collection.id))) {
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
            for (String id : r.segment(3).split(",")) { // the collection item ids that adds and listings gave
                boolean removed = collection.items.values().removeIf(entry -> entry[0] == parseLong(id.trim()));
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

    /**
     * The account's items taken on a day (UTC), its photos and its videos a group each
     * ("photosUploaded", "videosUploaded"); "surpriseMe" picks at random the day of one of the
     * account's favourites (of any item when none is), and names it in the label.
     */
    public Response dayActivity(Request r, Account account) {
        List<Item> all = listItems(account.id);
        String day = r.segment(3);
        SimpleDateFormat format = utc("yyyy-MM-dd");
        if (day.equals("surpriseMe")) {
            // A day of the account's favourites, else of any of its items.
            List<String> days = new ArrayList<>();
            for (int pass = 0; pass < 2 && days.isEmpty(); pass++) {
                for (Item item : all) {
                    String taken = format.format(new Date(item.encodedOn));
                    if ((item.favorite || pass == 1) && !days.contains(taken)) {
                        days.add(taken);
                    }
                }
            }
            if (days.isEmpty()) {
                return Response.status(404);
            }
            day = days.get(random.nextInt(days.size()));
        }
        if (parseQueryDate(day + " 00:00:00") == 0) {
            return invalid("date");
        }
        int groupStart = r.param("groupStart") != null ? (int) parseLong(r.param("groupStart")) : 0;
        int groupLength = r.param("groupLength") != null ? (int) parseLong(r.param("groupLength")) : 10;
        int itemStart = r.param("itemStart") != null ? (int) parseLong(r.param("itemStart")) : 0;
        int itemLength = r.param("itemLength") != null ? (int) parseLong(r.param("itemLength")) : 25;
        // The day's photos and videos, a list each, as the app reads them by description.
        Map<String, List<Item>> lists = new LinkedHashMap<>();
        for (Item item : all) {
            if (format.format(new Date(item.encodedOn)).equals(day) && !item.mediaType.equals("music")) {
                lists.computeIfAbsent(item.mediaType.equals("video") ? "videosUploaded" : "photosUploaded", kind -> new ArrayList<>()).add(item);
            }
        }
        JsonArray groups = new JsonArray();
        int index = 0;
        for (Map.Entry<String, List<Item>> kind : lists.entrySet()) {
            if (index >= groupStart && index < groupStart + groupLength) {
                List<Item> list = kind.getValue();
                JsonArray array = new JsonArray();
                for (Item item : list.subList(Math.min(itemStart, list.size()), Math.min(list.size(), itemStart + itemLength))) {
                    array.add(itemJson(item, false, r.base()));
                }
                JsonObject group = new JsonObject();
                group.addProperty("description", kind.getKey());
                group.addProperty("label", day);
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
        if (type.equals("MEDIAITEM") && ids.size() > 1) { // a link to several items shows them as a collection of its own
            Collection set = new Collection();
            set.id = nextId++;
            set.accountId = account.id;
            set.shareKey = key;
            set.name = ""; // no name of its own
            set.createdOn = System.currentTimeMillis();
            for (JsonElement id : ids) {
                set.items.put(id.getAsLong(), new long[]{nextId++, set.createdOn});
            }
            collections.put(set.id, set);
            shares.put(key, new String[]{String.valueOf(account.id), type, shared.toString(), String.valueOf(set.id)});
        }
        JsonObject json = new JsonObject();
        json.addProperty("shortUrl", r.base() + "/share/" + key);
        return Response.json(200, json);
    }

    /**
     * share/{key}, a short link: its redirect to what the key shares (its item, its collection, or the collection of
     * its items when it shares several), with the key.
     */
    public Response shareLink(Request r) {
        String[] share = shares.get(r.segment(1));
        if (share == null) {
            return Response.status(404);
        }
        String path = share.length > 3 ? "/2.0/collections/" + share[3]
                : (share[1].equals("MEDIAITEM") ? "/2.0/mediaitems/" : "/2.0/collections/") + share[2].split(",")[0];
        return Response.status(301).header("Location", r.base() + path + "?share_key=" + r.segment(1));
    }

    /** Whether the key shares that collection: its items can then be read with the key. */
    public boolean sharesCollection(String key, long id) {
        String[] share = key != null ? shares.get(key) : null;
        return share != null && (share[1].equals("COLLECTION") && Arrays.asList(share[2].split(",")).contains(String.valueOf(id))
                || share.length > 3 && share[3].equals(String.valueOf(id)));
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
     * mediaitems/copy/{id} and collections/copy/{id} with a "shareKey", or an item of a drive that the account
     * joined: the item (or the collection with its items) becomes the signed-in account's own; answers the new id.
     */
    public Response copyShared(Request r, Account account, String type) {
        String[] share = shares.get(string(r.jsonObject(), "shareKey"));
        String id = r.segment(2);
        // A drive's member keeps a drive item with no key (KeepMediaItemsTask sends "{}").
        boolean driveItem = share == null && type.equals("MEDIAITEM") && items.get(parseLong(id)) != null
                && inDriveOf(items.get(parseLong(id)), account.id);
        boolean itemSet = share != null && type.equals("COLLECTION") && share.length > 3 && share[3].equals(id);
        if (!driveItem && !itemSet && (share == null || !share[1].equals(type) || !Arrays.asList(share[2].split(",")).contains(id))) {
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
            if (source.shareKey == null) { // a link's items alone become the account's, in no collection
                collections.put(collection.id, collection);
            }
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
        item.duration = source.duration;
        item.location = source.location;
        items.put(item.fileId, item);
        change(item, "added");
        return item;
    }

    /** A bulk answer's item names the collections that hold it, each with its collection item id. */
    public JsonObject withCollections(JsonObject json, long fileId) {
        JsonArray holding = new JsonArray();
        for (Collection collection : collections.values()) {
            if (collection.items.containsKey(fileId) && collection.shareKey == null) {
                JsonObject held = new JsonObject();
                held.addProperty("collectionId", collection.id);
                held.addProperty("label", collection.name);
                held.addProperty("localPath", collection.localPath);
                held.addProperty("collectionItemId", collection.items.get(fileId)[0]);
                holding.add(held);
            }
        }
        json.add("collections", holding);
        return json;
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
            for (Drive drive : drives.values()) {
                autoAdd(drive);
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
                    json.addProperty("subType", tag.level != null ? "geotag" : "general");
                    json.addProperty("itemCount", tagItems(tag).size());
                    if (!tagItems(tag).isEmpty()) { // its cover: its newest item's image
                        JsonObject cover = itemJson(tagItems(tag).get(0), false, r.base()).getAsJsonObject("imageUrls");
                        JsonObject covers = new JsonObject();
                        for (String size : new String[] {"small", "medium", "large"}) covers.add(size, cover.getAsJsonObject("medium").get("url"));
                        json.add("coverImages", covers);
                    }
                    if (tag.level != null) { // a place lies at its photos' mean position
                        json.addProperty("hierarchyLevel", tag.level);
                        JsonObject position = new JsonObject();
                        position.addProperty("location-latitude", tagItems(tag).stream().mapToDouble(item -> item.location[0]).average().orElse(0));
                        position.addProperty("location-longitude", tagItems(tag).stream().mapToDouble(item -> item.location[1]).average().orElse(0));
                        json.add("extended", position);
                    }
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
        if (r.is("PUT", 2) && tag != null && tag.accountId == account.id) { // a rename: {"tag": the new name}
            String name = string(r.jsonObject(), "tag");
            if (name == null || name.trim().isEmpty()) {
                return invalid("tag");
            }
            tag.name = name;
            for (Item item : tagItems(tag)) {
                change(item, "updated");
            }
            return Response.status(200);
        }
        if (r.is("DELETE", 2) && tag != null && tag.accountId == account.id) {
            return deleteTag(tag);
        }
        return tag == null ? Response.status(404) : null;
    }

    /**
     * A photo's or video's width and height, read from its file (a video's from its MP4 track header, 'tkhd'); they
     * stay unknown where the JDK reads no image from it and mp4parser no picture track.
     */
    public static void readSize(Item item) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(item.data));
            item.width = image != null ? image.getWidth() : null;
            item.height = image != null ? image.getHeight() : null;
            if (image == null && item.mediaType.equals("video")) {
                try (IsoFile mp4 = new IsoFile(Channels.newChannel(new ByteArrayInputStream(item.data)))) {
                    for (TrackHeaderBox track : Path.<TrackHeaderBox>getPaths(mp4, "moov/trak/tkhd")) {
                        if (item.width == null && track.getWidth() > 0) { // the first picture track (a sound track has no size)
                            item.width = (int) track.getWidth();
                            item.height = (int) track.getHeight();
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // not an image that the JDK reads nor an MP4: the size stays unknown
        }
    }

    /** A video's length in seconds, from its MP4 movie header ('mvhd': duration ÷ timescale); null where mp4parser reads none. */
    public static Double duration(byte[] data) {
        try (IsoFile mp4 = new IsoFile(Channels.newChannel(new ByteArrayInputStream(data)))) {
            MovieHeaderBox header = Path.getPath(mp4, "moov/mvhd");
            return header != null && header.getTimescale() > 0 ? (double) header.getDuration() / header.getTimescale() : null;
        } catch (IOException | RuntimeException notMp4) {
            return null;
        }
    }

    /** Where the photo was taken, from its EXIF GPS tags; null when it has none (or is no photo). */
    public static double[] location(byte[] data) {
        try {
            com.drew.metadata.exif.GpsDirectory gps = com.drew.imaging.ImageMetadataReader.readMetadata(new java.io.ByteArrayInputStream(data))
                    .getFirstDirectoryOfType(com.drew.metadata.exif.GpsDirectory.class);
            com.drew.lang.GeoLocation at = gps != null ? gps.getGeoLocation() : null;
            return at != null ? new double[] {at.getLatitude(), at.getLongitude()} : null;
        } catch (com.drew.imaging.ImageProcessingException | java.io.IOException notAnImage) {
            return null;
        }
    }

    /**
     * A located photo joins its places (geotags), one a level. The server has no map of place names: a place is the
     * grid cell that holds the photo (1 degree a side for a country, 0.1 for a locality), named by its corner.
     */
    public void geotag(Item item) {
        for (int digits = 0; item.location != null && digits < 2; digits++) {
            double cell = Math.pow(10, -digits), lat = Math.floor(item.location[0] / cell) * cell, lon = Math.floor(item.location[1] / cell) * cell;
            Tag place = tagNamed(item.accountId, String.format(java.util.Locale.US, "%." + digits + "f°%s %." + digits + "f°%s",
                    Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "W" : "E"), "system");
            place.level = digits == 0 ? "COUNTRY" : "LOCALITY";
            place.fileIds.add(item.fileId);
        }
    }

    /** DELETE tags/{id}: the tag goes, and its items change (their tags list loses it). */
    public Response deleteTag(Tag tag) {
        tags.remove(tag.id);
        for (Item item : tagItems(tag)) {
            change(item, "updated");
        }
        return Response.status(200);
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

    /** Whether the item is on a page of a drive that the account has joined: its members see it. */
    public boolean inDriveOf(Item item, long accountId) {
        for (Drive drive : drives.values()) {
            for (Member member : drive.members) {
                if (member.accountId == accountId && member.acceptedOn != 0) {
                    for (Page page : drive.pages) {
                        for (JsonObject pageItem : page.items) {
                            if ("mediaItem".equals(string(pageItem, "itemType")) && String.valueOf(item.fileId).equals(string(pageItem, "itemId"))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}

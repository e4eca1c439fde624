package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.BriroTixServer.Request;
import server.BriroTixServer.Response;

/**
 * Stand-in for the Dropbox API, which can't be had here: the files routes that the app's Dropbox client calls
 * (2/files/list_folder and 2/files/list_folder/continue), answered from folders on this machine. A linked account is
 * its token and the folder that stands for its Dropbox root (link); another token gets Dropbox's invalid-token answer.
 * BriroTixServer serves it; the app reaches it through its "dropboxApiHost" setting (ContextProvider.apiHost).
 */
public final class DropboxRoutes {
    /** Each linked account's token and the folder that holds its files. */
    public final Map<String, File> roots = new ConcurrentHashMap<>();

    public void link(String token, File root) {
        roots.put(token, root);
    }

    public Response files(Request r) {
        String auth = String.valueOf(r.header("Authorization"));
        File root = roots.get(auth.startsWith("Bearer ") ? auth.substring(7) : "");
        if (root == null) {
            return error(401, "invalid_access_token", new JsonObject());
        }
        JsonObject body = r.jsonObject();
        if (r.is("POST", 3) && r.segment(2).equals("list_folder")) {
            return listing(root, String.valueOf(ServerData.string(body, "path")), 0);
        }
        if (r.is("POST", 4) && r.segment(2).equals("list_folder") && r.segment(3).equals("continue")) {
            // The cursor is the folder's path and how many of its entries were listed before.
            String cursor = String.valueOf(ServerData.string(body, "cursor"));
            int at = cursor.lastIndexOf(':');
            return at < 0 ? error(409, "reset", new JsonObject())
                    : listing(root, cursor.substring(0, at), Integer.parseInt(cursor.substring(at + 1)));
        }
        return null;
    }

    /** The folder's entries from index from on, in one page, with the cursor that continues after them. */
    public Response listing(File root, String path, int from) {
        File folder = find(root, path);
        if (folder == null || !folder.isDirectory()) {
            JsonObject notFound = new JsonObject();
            notFound.addProperty(".tag", "not_found");
            return error(409, "path", notFound);
        }
        File[] children = sorted(folder);
        JsonArray entries = new JsonArray();
        for (int i = from; i < children.length; i++) {
            entries.add(metadata(path.replaceAll("/+$", "") + "/" + children[i].getName(), children[i]));
        }
        JsonObject json = new JsonObject();
        json.add("entries", entries);
        json.addProperty("cursor", path + ":" + Math.max(from, children.length));
        json.addProperty("has_more", false);
        return Response.json(200, json);
    }

    public static JsonObject metadata(String path, File file) {
        JsonObject entry = new JsonObject();
        entry.addProperty(".tag", file.isDirectory() ? "folder" : "file");
        entry.addProperty("name", file.getName());
        entry.addProperty("id", "id:" + Integer.toHexString(path.toLowerCase().hashCode()));
        entry.addProperty("path_lower", path.toLowerCase());
        entry.addProperty("path_display", path);
        if (!file.isDirectory()) {
            String modified = ServerData.utc("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(file.lastModified()));
            entry.addProperty("client_modified", modified);
            entry.addProperty("server_modified", modified);
            entry.addProperty("rev", String.format("%016x", file.lastModified()));
            entry.addProperty("size", file.length());
        }
        return entry;
    }

    /** The file at a Dropbox path under root ("" is root), its names matched regardless of case as Dropbox does. */
    public static File find(File root, String path) {
        File file = root;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            File match = null;
            for (File child : sorted(file)) {
                if (child.getName().equalsIgnoreCase(name)) {
                    match = child;
                }
            }
            if (match == null) {
                return null;
            }
            file = match;
        }
        return file;
    }

    public static File[] sorted(File folder) {
        File[] children = folder.listFiles();
        children = children != null ? children : new File[0];
        Arrays.sort(children, Comparator.comparing(File::getName));
        return children;
    }

    /** Dropbox's error answer: the tag (with its fields) in "error" and the summary that the SDK logs. */
    public static Response error(int status, String tag, JsonObject detail) {
        JsonObject error = new JsonObject();
        error.addProperty(".tag", tag);
        if (detail.size() > 0) {
            error.add(tag, detail);
        }
        JsonObject json = new JsonObject();
        json.addProperty("error_summary", tag + "/");
        json.add("error", error);
        return Response.json(status, json);
    }
}

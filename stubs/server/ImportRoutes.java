package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import server.BriroTixServer.Request;
import server.BriroTixServer.Response;
import server.ServerData.Account;
import server.ServerData.Item;

/**
 * Part of the stand-in for the app's backend (see {@link BriroTixServer}): imports from another service. POST import
 * copies the named Dropbox folders and files (a folder's subfolders when includeSubfolders is "true") that the Dropbox
 * stand-in holds for the sent token, or the named albums of the Google Photos stand-in's account that the sent refresh
 * token names (GooglePhotosRoutes), into the account's items; GET import/{id}/progress reports how many it added.
 */
public final class ImportRoutes {
    public final ServerState state;
    /** Each import's account id and the number of items that it added. */
    public final Map<Long, long[]> imports = new HashMap<>();

    public ImportRoutes(ServerState state) {
        this.state = state;
    }

    public Response imports(Request r) {
        Account account = state.signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        if (r.is("POST", 1)) {
            return start(r, account);
        }
        long[] done = r.is("GET", 3) && r.segment(2).equals("progress") ? imports.get(ServerData.parseLong(r.segment(1))) : null;
        if (done == null || done[0] != account.id) {
            return null;
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("status", "COMPLETED");
        progress.addProperty("completed", done[1]);
        progress.addProperty("total_files", done[1]);
        JsonObject json = new JsonObject();
        json.add("progress", progress);
        return Response.json(200, json);
    }

    public Response start(Request r, Account account) {
        JsonObject body = r.jsonObject();
        JsonObject keys = body.has("accessKeys") ? body.getAsJsonObject("accessKeys") : new JsonObject();
        String token = ServerData.string(keys, "accessToken");
        boolean google = "GOOGLE".equals(ServerData.string(body, "externalService"));
        File root = "DROP_BOX".equals(ServerData.string(body, "externalService")) && token != null ? state.dropbox.roots.get(token)
                : google ? state.googlePhotos.root(ServerData.string(keys, "refreshToken")) : null;
        if (root == null || !body.has("contents")) {
            return ServerData.invalid("accessKeys");
        }
        long added = 0;
        for (JsonElement element : body.getAsJsonArray("contents")) {
            JsonObject content = element.getAsJsonObject();
            boolean subfolders = "true".equals(ServerData.string(content, "includeSubfolders"));
            for (JsonElement id : content.getAsJsonArray("ids")) {
                File file = google ? GooglePhotosRoutes.album(root, id.getAsString()) : DropboxRoutes.find(root, id.getAsString());
                added += file != null ? add(account, file, subfolders) : 0;
            }
        }
        long importId = state.nextId++;
        imports.put(importId, new long[] {account.id, added});
        JsonObject json = new JsonObject();
        json.addProperty("importRequestId", importId);
        return Response.json(200, json);
    }

    /** Adds the file, or a folder's files (and its subfolders' when asked), as the account's photos. */
    public int add(Account account, File file, boolean subfolders) {
        if (file.isDirectory()) {
            int count = 0;
            for (File child : DropboxRoutes.sorted(file)) {
                count += subfolders || !child.isDirectory() ? add(account, child, subfolders) : 0;
            }
            return count;
        }
        Item item = new Item();
        item.fileId = state.nextId++;
        item.accountId = account.id;
        item.key = state.token();
        item.name = file.getName();
        item.mediaType = "photo";
        try {
            item.data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MediaRoutes.readSize(item);
        item.md5 = ServerData.md5(item.data);
        item.byteCount = item.data.length;
        item.encodedOn = file.lastModified();
        item.modifiedOn = file.lastModified();
        item.uploadedOn = System.currentTimeMillis();
        state.items.put(item.fileId, item);
        state.change(item, "added");
        return 1;
    }
}

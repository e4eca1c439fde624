package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BriroTixServer.Request;
import server.BriroTixServer.Response;
import server.ServerData.Account;
import server.ServerData.Item;

/**
 * Part of the stand-in for the app's backend (see {@link BriroTixServer}): GET surpriseme, the videos list's Surprise
 * Me (SurpriseApi). Each call picks up to three of the account's videos at random, so that a new surprise differs,
 * each with its id, its name as the title and itself as the cover ({"items": [...]}).
 */
public final class SurpriseRoutes {
    public final ServerState state;

    public SurpriseRoutes(ServerState state) {
        this.state = state;
    }

    public Response surpriseMe(Request r) {
        Account account = state.signedIn(r);
        if (account == null) {
            return Response.status(401);
        }
        List<Item> videos = new ArrayList<>();
        for (Item item : state.listItems(account.id)) {
            if ("video".equals(item.mediaType)) {
                videos.add(item);
            }
        }
        Collections.shuffle(videos, state.random);
        JsonArray items = new JsonArray();
        for (Item video : videos.subList(0, Math.min(3, videos.size()))) {
            JsonObject pick = new JsonObject();
            pick.addProperty("id", video.fileId);
            pick.addProperty("title", video.name);
            pick.addProperty("coverId", video.fileId);
            items.add(pick);
        }
        JsonObject json = new JsonObject();
        json.add("items", items);
        return Response.json(200, json);
    }
}

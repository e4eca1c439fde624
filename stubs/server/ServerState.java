package server;

import server.BriroTixServer.Request;
import server.BriroTixServer.Response;

/**
 * Part of the stand-in for the app's backend (see {@link BriroTixServer}): the server's state and
 * the route of each request to its answer (AccountRoutes, MediaRoutes, DriveRoutes, over
 * ServerData).
 */
public final class ServerState extends DriveRoutes {

    public final DropboxRoutes dropbox = new DropboxRoutes();
    public final ImportRoutes imports = new ImportRoutes(this);
    public final GooglePhotosRoutes googlePhotos = new GooglePhotosRoutes(this);

    public ServerState(String clientId) {
        super(clientId);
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
            case "music":
                return music(r);
            case "playlists":
                return playlists(r);
            case "video":
                return videoStream(r);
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
                return r.is("POST", 2) && r.segment(1).equals("key") ? shareKey(r) : r.is("GET", 2) ? shareLink(r) : null;
            case "clientversions":
                return r.is("GET", 2) ? clientVersions(r) : null;
            case "cloud":
                return r.is("GET", 2) && r.segment(1).equals("check") ? cloudCheck(r) : null;
            case "billing":
                return billing(r);
            case "surpriseme":
                return r.is("GET", 1) ? new SurpriseRoutes(this).surpriseMe(r) : null;
            case "import":
                return imports.imports(r);
            case "sms": // the phone's messages: the code of the last text message to that number (AppStart's sms: step)
                return r.is("GET", 2) && sentCodes.containsKey(r.segment(1))
                        ? new Response(200, sentCodes.get(r.segment(1)).getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/plain") : null;
            case "2":
                return r.segment(1).equals("files") ? dropbox.files(r) : null;
            default:
                return null;
        }
    }
}

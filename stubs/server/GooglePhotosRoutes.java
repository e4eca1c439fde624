package server;

import com.google.photos.library.v1.proto.ListAlbumsRequest;
import com.google.photos.library.v1.proto.ListAlbumsResponse;
import com.google.photos.library.v1.proto.SearchMediaItemsRequest;
import com.google.photos.library.v1.proto.SearchMediaItemsResponse;
import com.google.photos.types.proto.Album;
import com.google.photos.types.proto.MediaItem;
import com.google.protobuf.Message;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.ServerData.Account;

/**
 * Stand-in for the Google Photos Library API, which can't be had here: the two calls that the app's Photos library
 * client makes (ListAlbums, SearchMediaItems by album), as the gRPC service that the client speaks, answered from
 * folders on this machine. A linked Google account is an account's e-mail and the folder whose subfolders are its
 * albums (link). A call names the account by its bearer token: a session token of the account, which the app sends as
 * Google's refresh token and the Google token server stand-in (unnamed.GoogleTokenServer) hands back as the access
 * token. BriroTixServer serves it in this process under its own address ("localhost:PORT"); the app reaches it through
 * its "googlePhotosApiHost" setting.
 */
public final class GooglePhotosRoutes {
    public static final String SERVICE = "google.photos.library.v1.PhotosLibrary";
    private static final Context.Key<String> TOKEN = Context.key("token");

    public final ServerState state;
    /** Each linked account's e-mail and the folder that holds its albums. */
    public final Map<String, File> roots = new ConcurrentHashMap<>();

    public GooglePhotosRoutes(ServerState state) {
        this.state = state;
    }

    public void link(String email, File root) {
        roots.put(email, root);
    }

    /** The linked folder of the account that this token (one of its session tokens) names, or null. */
    public File root(String token) {
        synchronized (state) {
            Long id = state.sessions.get(token);
            Account account = id != null ? state.accounts.get(id) : null;
            return account != null && account.email != null ? roots.get(account.email) : null;
        }
    }

    /** The album with this id (its folder's name) under root, or null. */
    public static File album(File root, String id) {
        File folder = new File(root, id);
        return !id.isEmpty() && !id.contains("/") && folder.isDirectory() ? folder : null;
    }

    public ServerServiceDefinition service() {
        ServerServiceDefinition service = ServerServiceDefinition.builder(SERVICE)
                .addMethod(method("ListAlbums", ListAlbumsRequest.getDefaultInstance(), ListAlbumsResponse.getDefaultInstance()),
                        ServerCalls.asyncUnaryCall(this::listAlbums))
                .addMethod(method("SearchMediaItems", SearchMediaItemsRequest.getDefaultInstance(), SearchMediaItemsResponse.getDefaultInstance()),
                        ServerCalls.asyncUnaryCall(this::searchMediaItems))
                .build();
        return ServerInterceptors.intercept(service, new io.grpc.ServerInterceptor() {
            @Override
            public <Q, A> io.grpc.ServerCall.Listener<Q> interceptCall(io.grpc.ServerCall<Q, A> call, Metadata headers, ServerCallHandler<Q, A> next) {
                String auth = String.valueOf(headers.get(Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER)));
                return Contexts.interceptCall(Context.current().withValue(TOKEN, auth.startsWith("Bearer ") ? auth.substring(7) : null),
                        call, headers, next);
            }
        });
    }

    private static <Q extends Message, A extends Message> MethodDescriptor<Q, A> method(String name, Q request, A response) {
        return MethodDescriptor.<Q, A>newBuilder().setType(MethodDescriptor.MethodType.UNARY)
                .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE, name))
                .setRequestMarshaller(ProtoUtils.marshaller(request)).setResponseMarshaller(ProtoUtils.marshaller(response)).build();
    }

    /** The root's subfolders as albums, each with its count of files; all in one page. */
    public void listAlbums(ListAlbumsRequest request, StreamObserver<ListAlbumsResponse> answer) {
        File root = root(TOKEN.get());
        if (root == null) {
            answer.onError(Status.UNAUTHENTICATED.withDescription("invalid access token").asRuntimeException());
            return;
        }
        ListAlbumsResponse.Builder albums = ListAlbumsResponse.newBuilder();
        for (File folder : DropboxRoutes.sorted(root)) {
            if (folder.isDirectory()) {
                int count = 0;
                for (File file : DropboxRoutes.sorted(folder)) {
                    count += file.isFile() ? 1 : 0;
                }
                albums.addAlbums(Album.newBuilder().setId(folder.getName()).setTitle(folder.getName()).setMediaItemsCount(count).build());
            }
        }
        answer.onNext(albums.build());
        answer.onCompleted();
    }

    /** An album's files as media items (their MIME type by name); all in one page. */
    public void searchMediaItems(SearchMediaItemsRequest request, StreamObserver<SearchMediaItemsResponse> answer) {
        File root = root(TOKEN.get());
        File album = root != null ? album(root, request.getAlbumId()) : null;
        if (album == null) {
            answer.onError((root == null ? Status.UNAUTHENTICATED : Status.INVALID_ARGUMENT).withDescription("album " + request.getAlbumId()).asRuntimeException());
            return;
        }
        SearchMediaItemsResponse.Builder items = SearchMediaItemsResponse.newBuilder();
        for (File file : DropboxRoutes.sorted(album)) {
            if (file.isFile()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                items.addMediaItems(MediaItem.newBuilder().setId(album.getName() + "/" + file.getName()).setFilename(file.getName())
                        .setMimeType(type != null ? type : "application/octet-stream").build());
            }
        }
        answer.onNext(items.build());
        answer.onCompleted();
    }
}

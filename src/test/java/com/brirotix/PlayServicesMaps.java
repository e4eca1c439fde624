package com.brirotix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A stand-in for the phone's Google Play services maps module, which draws maps from Google's servers and is no
 * part of the phone that the host plays: it answers the app's availability check with SUCCESS, and hands the maps
 * library (play-services-maps, served) the creator that Play services' module would, whose map draws nothing. The
 * map keeps its camera (a bounds update fits the bounds in its view, in Web Mercator as a map does; its zoom runs
 * 2 to 21), the listeners that the app sets (camera move and idle, marker tap) and its markers: each an image of its
 * icon at its position, which a tap (`tap:MapMarker`) hands to the marker listener; with zoom controls on, + and -
 * zoom by one around the centre. Only the delegate members that the app's calls reach are answered; the others do
 * nothing.
 */
public final class PlayServicesMaps {
    private PlayServicesMaps() {
    }

    /** Play services are on the phone and up to date. */
    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class Availability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Hands the maps library the module's creator (its ICreator, which the library names zze), as its loader would. */
    public static void install() throws Exception {
        ICameraUpdateFactoryDelegate cameraUpdates = proxy(ICameraUpdateFactoryDelegate.class, (name, args) -> "newLatLngBounds".equals(name)
                ? ObjectWrapper.wrap((Consumer<Map>) map -> map.fit((LatLngBounds) args[0], (Integer) args[1])) : null);
        // BitmapDescriptorFactory.fromBitmap: the icon is the bitmap itself
        Object bitmaps = proxy(com.google.android.gms.internal.maps.zze.class, (name, args) -> args != null && args.length == 1 && args[0] instanceof Bitmap
                ? ObjectWrapper.wrap(args[0]) : null);
        Object creator = proxy(com.google.android.gms.maps.internal.zze.class, (name, args) -> switch (name) {
            case "zzc" -> mapFragment(); // a map fragment's delegate
            case "zze" -> cameraUpdates;
            case "zzf" -> bitmaps;
            default -> null; // its init
        });
        Field loaded = com.google.android.gms.maps.internal.zzbz.class.getDeclaredField("zzcl");
        loaded.setAccessible(true);
        loaded.set(null, creator);
    }

    private static IMapFragmentDelegate mapFragment() {
        Map map = new Map();
        return proxy(IMapFragmentDelegate.class, (name, args) -> switch (name) {
            case "onCreateView" -> ObjectWrapper.wrap(map.view(((android.view.LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0])).getContext()));
            case "getMapAsync" -> { // the map is ready once the fragment's view is made
                new Handler(Looper.getMainLooper()).post(() -> remote(() -> ((com.google.android.gms.maps.internal.zzap) args[0]).zza(map.delegate)));
                yield null;
            }
            default -> null; // its lifecycle
        });
    }

    /** A map that draws nothing: its camera, markers, zoom controls and listeners. */
    private static final class Map {
        private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;
        private LatLng target = new LatLng(0, 0);
        private float zoom = MIN_ZOOM;
        private FrameLayout view;
        private LinearLayout zoomControls;
        private final List<MapMarker> markers = new ArrayList<>();
        private com.google.android.gms.maps.internal.zzar markerClickListener;
        private com.google.android.gms.maps.internal.zzr cameraMoveListener;
        private com.google.android.gms.maps.internal.zzn cameraIdleListener;

        final IGoogleMapDelegate delegate = proxy(IGoogleMapDelegate.class, (name, args) -> switch (name) {
            case "getCameraPosition" -> new CameraPosition(target, zoom, 0, 0);
            case "getMinZoomLevel" -> MIN_ZOOM;
            case "getMaxZoomLevel" -> MAX_ZOOM;
            case "moveCamera" -> {
                ((Consumer<Map>) ObjectWrapper.unwrap((IObjectWrapper) args[0])).accept(this);
                yield null;
            }
            case "addMarker" -> new MapMarker(this, (MarkerOptions) args[0]).delegate;
            case "getUiSettings" -> proxy(IUiSettingsDelegate.class, (setting, value) -> {
                if ("setZoomControlsEnabled".equals(setting)) zoomControls.setVisibility((Boolean) value[0] ? View.VISIBLE : View.GONE);
                return null;
            });
            case "getProjection" -> proxy(IProjectionDelegate.class, (call, none) -> "getVisibleRegion".equals(call) ? visibleRegion() : null);
            case "setOnMarkerClickListener" -> markerClickListener = (com.google.android.gms.maps.internal.zzar) args[0];
            case "setOnCameraMoveListener" -> cameraMoveListener = (com.google.android.gms.maps.internal.zzr) args[0];
            case "setOnCameraIdleListener" -> cameraIdleListener = (com.google.android.gms.maps.internal.zzn) args[0];
            default -> null;
        });

        View view(Context context) {
            view = new FrameLayout(context);
            zoomControls = new LinearLayout(context);
            zoomControls.setVisibility(View.GONE);
            for (String label : new String[] {"+", "-"}) {
                Button button = new Button(context);
                button.setText(label);
                button.setOnClickListener(v -> zoomTo(zoom + ("+".equals(label) ? 1 : -1)));
                zoomControls.addView(button);
            }
            view.addView(zoomControls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            return view;
        }

        /** The world's width in pixels at this zoom: 256 dp tiles, doubling a level. */
        private double worldSize() {
            return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
        }

        /** Web Mercator: a point's place in the world, as fractions of its width from the top left. */
        private static double[] project(LatLng at) {
            double sin = Math.sin(Math.toRadians(at.latitude));
            return new double[] {(at.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
        }

        private static LatLng unproject(double x, double y) {
            return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
        }

        /** The view's point at these offsets (pixels) from its centre. */
        private LatLng at(double dx, double dy) {
            double[] centre = project(target);
            return unproject(centre[0] + dx / worldSize(), centre[1] + dy / worldSize());
        }

        /** The camera that shows the bounds inside the view less the padding: their middle, at the largest zoom that holds them. */
        void fit(LatLngBounds bounds, int padding) {
            double[] sw = project(bounds.southwest), ne = project(bounds.northeast);
            double width = (ne[0] - sw[0] + 1) % 1, height = sw[1] - ne[1], density = view.getResources().getDisplayMetrics().density;
            double fit = Math.min(Math.log((view.getWidth() - 2 * padding) / (256 * density * width)),
                    Math.log((view.getHeight() - 2 * padding) / (256 * density * height))) / Math.log(2);
            target = unproject(sw[0] + width / 2, ne[1] + height / 2);
            zoomTo((float) fit);
        }

        /** A camera move: the markers follow, the move listener hears it and the idle listener once it has settled. */
        void zoomTo(float level) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Float.isNaN(level) ? MAX_ZOOM : level));
            for (MapMarker marker : markers) {
                marker.place();
            }
            if (cameraMoveListener != null) remote(cameraMoveListener::onCameraMove);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (cameraIdleListener != null) remote(cameraIdleListener::onCameraIdle);
            });
        }

        VisibleRegion visibleRegion() {
            double w = view.getWidth() / 2.0, h = view.getHeight() / 2.0;
            LatLng nearLeft = at(-w, h), nearRight = at(w, h), farLeft = at(-w, -h), farRight = at(w, -h);
            return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
        }
    }

    /** A marker: its icon at its position (its anchor there), until it is removed; a tap goes to the map's marker listener. */
    public static final class MapMarker extends ImageView {
        private final Map map;
        private final MarkerOptions options;
        private Bitmap icon;
        private IObjectWrapper tag;
        final com.google.android.gms.internal.maps.zzt delegate;

        MapMarker(Map map, MarkerOptions options) {
            super(map.view.getContext());
            this.map = map;
            this.options = options;
            delegate = proxy(com.google.android.gms.internal.maps.zzt.class, (name, args) -> switch (name) {
                case "getPosition" -> options.getPosition();
                case "getId" -> "m" + System.identityHashCode(this);
                case "zzg" -> icon((IObjectWrapper) args[0]); // setIcon
                case "zze" -> tag = (IObjectWrapper) args[0]; // setTag
                case "zzk" -> tag; // getTag
                case "zzj" -> args == null ? System.identityHashCode(this) : args[0] == MapMarker.this.delegate; // hashCode, equals
                case "remove" -> {
                    map.markers.remove(this);
                    map.view.removeView(this);
                    yield null;
                }
                default -> null;
            });
            icon(options.getIcon().zzb());
            map.markers.add(this);
            map.view.addView(this, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            place();
            setOnClickListener(v -> {
                if (map.markerClickListener != null) remote(() -> map.markerClickListener.zza(delegate));
            });
        }

        private Object icon(IObjectWrapper image) {
            icon = (Bitmap) ObjectWrapper.unwrap(image);
            setImageBitmap(icon);
            place();
            return null;
        }

        /** At the camera's projection of its position, less its anchor's offset in the icon. */
        void place() {
            double[] at = Map.project(options.getPosition()), centre = Map.project(map.target);
            setTranslationX((float) (map.view.getWidth() / 2.0 + (at[0] - centre[0]) * map.worldSize() - options.getAnchorU() * icon.getWidth()));
            setTranslationY((float) (map.view.getHeight() / 2.0 + (at[1] - centre[1]) * map.worldSize() - options.getAnchorV() * icon.getHeight()));
        }
    }

    private interface RemoteCall {
        void run() throws android.os.RemoteException;
    }

    /** A call to the library's side (a listener or callback that it handed in): in one process it throws no RemoteException. */
    private static void remote(RemoteCall call) {
        try {
            call.run();
        } catch (android.os.RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Play services delegate (an interface of the maps library) answered by name; what it doesn't answer returns nothing. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            Object value = switch (method.getName()) {
                case "equals" -> self == args[0];
                case "hashCode" -> System.identityHashCode(self);
                case "toString" -> type.getSimpleName();
                case "asBinder" -> null;
                default -> answer.apply(method.getName(), args);
            };
            Class<?> returns = method.getReturnType();
            return value != null || !returns.isPrimitive() || returns == void.class ? value
                    : returns == boolean.class ? false : returns == float.class ? 0f : returns == int.class ? 0 : 0L;
        });
    }
}

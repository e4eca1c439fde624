/*
 * Shows a map with one green pin at markerPosition and opens that point in an external maps app
 * when the map or the pin is tapped. onCreate requests the map asynchronously, and once it is
 * ready setupMap places the marker and routes both tap listeners into openInMaps. markerPosition
 * must be set before the map becomes ready, because setupMap reads it then.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brirotix.orbic.R;

import java.util.Locale;

public abstract class BaseMapFragment extends SupportMapFragment {
    public LatLng markerPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMapAsync(this::setupMap);
    }

    public final void setupMap(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapLoader.load(
                        getContext(),
                        R.drawable.i_24_other_pinfill_green))
                )
                .position(markerPosition));
        googleMap.setOnMapClickListener(this::onMapClick);
        googleMap.setOnMarkerClickListener(this::onMarkerClick);
    }

    /**
     * The tapped point is ignored, so a tap anywhere on the map opens markerPosition.
     */
    public final void onMapClick(LatLng latLng) {
        openInMaps(markerPosition);
    }

    public final boolean onMarkerClick(Marker marker) {
        openInMaps(markerPosition);
        // Returning true consumes the click, so the map's default marker handling, such as
        // centering the camera, does not run.
        return true;
    }

    /**
     * Returns a new instance of {@link BaseMapFragment}.
     *
     * @param mapOptions         the options to use when creating the GoogleMap
     * @param locationCoordinate latitude/longitude coordinates to show in the map
     */
    public static BaseMapFragment newInstance(GoogleMapOptions mapOptions,
                                              LatLng locationCoordinate) {
        return MapPositionFragment.newBuilder()
                .putParcelableArg("MapOptions", mapOptions)
                .setPosition(locationCoordinate)
                .build();
    }

    public void openInMaps(LatLng latLng) {
        // Without this check, startActivity would throw on a fragment that is no longer attached.
        if (!isAdded()) return;
        // Locale.US keeps a dot as the decimal separator, and %f gives six decimals, so 52.52,
        // 13.405 becomes geo:52.520000,13.405000.
        String uri = String.format(
                Locale.US,
                "geo:%f,%f",
                latLng.latitude,
                latLng.longitude
        );
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This runs when no installed app handles geo URIs, and a toast is shown instead of a
            // crash.
            Toast.makeText(getActivity(), R.string.map_app_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}

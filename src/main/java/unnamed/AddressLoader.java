/*
 * Background loader that turns a latitude and longitude into a single address line with the
 * platform Geocoder and returns it wrapped in a ValueHolder.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddressLoader extends AsyncDataLoader<ValueHolder> {

    public Context context;
    public double latitude;
    public double longitude;

    public AddressLoader(Context context, double latitude, double longitude) {
        super(context);
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Invalid coordinates return null, but a lookup that finds nothing or fails with IOException
     * returns a holder whose value was never set, so callers must check both cases.
     */
    @Override
    public ValueHolder loadInBackground() {

        if (!Utilities.isValidLatLng(latitude, longitude))
            return null;
        ValueHolder holder = new ValueHolder();
        Geocoder geocoder = new Geocoder(context, Locale.US);
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() != 0)
                holder.setValue(addresses.get(0).getAddressLine(0));
        } catch (IOException exception) {
            Logger5.warn("LocationLoader", "No internet connection", exception);
        }
        return holder;
    }

    /**
     * Calling onContentChanged here forces a fresh load every time the loader starts instead of
     * delivering an earlier result.
     */
    @Override
    public void onStartLoading() {
        onContentChanged();
    }
}

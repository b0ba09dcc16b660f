/*
 * Stand-in for the device's Geocoder service (Robolectric's host part): the locality of a
 * position is the nearest place of standin-data.json.
 */
package standin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class StandInGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setLocality(StandInServer.nearestPlace(StandInServer.load(), latitude, longitude).get("city").getAsString());
        return Collections.singletonList(address);
    }
}

// Stand-in for the device's geocoding service: a Robolectric shadow of android.location.Geocoder.
package geocoding;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoder {
  /** The addresses the service knows, device-wide; the host's caller sets them. */
  public static final List<Address> addresses = new ArrayList<>();
  public static boolean present = true;

  @Implementation
  protected static boolean isPresent() {
    return present;
  }

  @Implementation
  protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
    service();
    // A null name throws NullPointerException in this stub, where Geocoder throws
    // IllegalArgumentException.
    String query = locationName.toLowerCase(Locale.ROOT);
    return addresses.stream().filter(a -> names(a).anyMatch(n -> n != null && n.toLowerCase(Locale.ROOT).contains(query)))
        .limit(maxResults).collect(Collectors.toList());
  }

  @Implementation
  protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
    service();
    // Coordinates aren't range-checked in this stub, unlike Geocoder, which throws
    // IllegalArgumentException for latitude outside -90 to 90 or longitude outside -180 to 180.
    return addresses.stream().filter(a -> a.hasLatitude() && a.hasLongitude())
        .sorted(Comparator.comparingDouble(a -> distance(a, latitude, longitude)))
        .limit(maxResults).collect(Collectors.toList());
  }

  private static void service() throws IOException {
    if (!present) throw new IOException("Service not Available");
  }

  private static Stream<String> names(Address a) {
    return Stream.concat(
        IntStream.rangeClosed(0, a.getMaxAddressLineIndex()).mapToObj(a::getAddressLine),
        Stream.of(a.getFeatureName(), a.getPremises(), a.getThoroughfare(), a.getSubLocality(), a.getLocality(),
            a.getSubAdminArea(), a.getAdminArea(), a.getCountryName()));
  }

  private static float distance(Address a, double latitude, double longitude) {
    float[] results = new float[1];
    Location.distanceBetween(latitude, longitude, a.getLatitude(), a.getLongitude(), results);
    return results[0];
  }

  // Robolectric runs no resetter for a shadow listed in robolectric.properties: the caller resets.
  public static void reset() {
    addresses.clear();
    present = true;
  }
}

/*
 * Tests of the main screen after login: the navigation menu, the stored device location, pages
 * left before their network answers, the bank and contact texts, and the map opened from a
 * category card. The device location is set on the shadow LocationManager before login and read
 * back through DatabaseHandler. In the map tests the same location centres the camera and decides
 * which places get markers. Map checks read mMap on MapsActivity through getMarkers and
 * getCameraTarget, and they wait for these because places arrive asynchronously.
 */
package map.app.f3.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestCase {

    /** Near MI Road, Jaipur: two ATMs of the stand-in's places lie within 5 km, a third in Delhi does not. */
    private static void setDeviceLocation(double latitude, double longitude) {
        // Sets the GPS provider's last known fix on the shadow of the application's
        // LocationManager. Tests call it before login, so the fix is already there when
        // MainActivity starts.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void menuReachesEveryFragmentAndLocationIsStored() throws Exception {
        setDeviceLocation(26.9124, 75.7873);
        MainActivity main = logIn("F31001", "ramesh@123");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof homefragment);
        // Index 0 of getCurrentLocation is the latitude. A new DatabaseHandler reads back what
        // MainActivity stored at startup.
        assertEquals(26.9124, new DatabaseHandler(main).getCurrentLocation()[0], 1e-9);

        // items[i] and shown[i] are paired by index, so the two arrays must change together.
        // nav_home comes last, so the run ends on the home page.
        int[] items = {R.id.nav_profile, R.id.nav_updateprofile, R.id.nav_bankdetail, R.id.nav_password, R.id.nav_earning,
                R.id.nav_wallethistory, R.id.nav_requestwallet, R.id.nav_requesthistory, R.id.nav_tree, R.id.nav_referal,
                R.id.nav_advertisement, R.id.nav_bank, R.id.nav_contact, R.id.nav_home};
        Class<?>[] shown = {userprofile.class, updateprofile.class, updatebankdetail.class, changepassword.class,
                memberearning.class, wallethistory.class, requestwallet.class, requestwallethistory.class, treeview.class,
                referalcode.class, advertisement.class, bank.class, contactus.class, homefragment.class};
        for (int i = 0; i < items.length; i++) {
            // Each menu item must put its paired class in place, and the test waits for that page
            // to load before it picks the next item.
            assertEquals(shown[i], open(main, items[i]).getClass());
            waitForPageLoad();
        }

        // a later fix replaces the row
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(28.6315);
        moved.setLongitude(77.2167);
        // The listener is called directly. The check on index 1, the longitude, shows that the
        // stored location now follows the second fix.
        main.onLocationChanged(moved);
        assertEquals(77.2167, new DatabaseHandler(main).getCurrentLocation()[1], 1e-9);
    }

    @Test
    public void pagesLeftBeforeTheirAnswersDoNotCrash() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        // Each of these four pages is opened and then left before its answer comes. The test
        // passes if nothing throws.
        for (int item : new int[]{R.id.nav_profile, R.id.nav_wallethistory, R.id.nav_requesthistory, R.id.nav_advertisement}) {
            shadowOf(main).clickMenuItem(item);
            // executePendingTransactions applies the fragment switch now, so the page is attached
            // before it is left.
            main.getSupportFragmentManager().executePendingTransactions();
            leaveBeforeTheAnswer(main);
        }
    }

    @Test
    public void bankAndContactPagesShowTheirText() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        Fragment page = open(main, R.id.nav_bank);
        // Both pages show string resources, so the expected text is read from resources rather
        // than written out.
        assertEquals(main.getString(R.string.bank_text), text(page.getView(), R.id.bank_text));
        page = open(main, R.id.nav_contact);
        assertEquals(main.getString(R.string.contact_text), text(page.getView(), R.id.contact_text));
    }

    @Test
    public void categoryCardOpensMapWithThatTypesPlacesNearby() throws Exception {
        setDeviceLocation(26.9124, 75.7873);
        MainActivity main = logIn("F31001", "ramesh@123");
        // card1 is the ATM category. The intent carries catname "atm", title "ATM" and type "1".
        main.findViewById(R.id.card1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("atm", intent.getStringExtra("catname"));
        assertEquals("ATM", intent.getStringExtra("title"));
        assertEquals("1", intent.getStringExtra("type"));

        // MapsActivity is built from the captured intent, so it gets the same extras.
        final MapsActivity map = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        assertEquals("ATM", map.getTitle().toString());
        // mMap is null until the map is ready, and markers come only after the places load, so the
        // test polls for both.
        waitFor(() -> map.mMap != null && map.mMap.getMarkers().size() > 0);
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.mMap.getMarkers()) {
            titles.add(marker.getTitle() + " / " + marker.getSnippet());
        }
        // Only the two places in range get markers, in the order they were added. Each entry joins
        // a marker's title and snippet with " / ".
        assertEquals("[SBI ATM / MI Road, Jaipur, HDFC Bank ATM / C Scheme, Jaipur]", titles.toString());
        // The camera centres on the device's own latitude, not on one of the places.
        assertEquals(26.9124, map.mMap.getCameraTarget().latitude, 1e-9);
    }

    @Test
    public void categoryWithNoPlaceNearGivesNoMarker() throws Exception {
        setDeviceLocation(26.9124, 75.7873);
        MainActivity main = logIn("F31001", "ramesh@123");
        // card10's category has no place in range of these coordinates.
        main.findViewById(R.id.card10).performClick();
        final MapsActivity map = Robolectric.buildActivity(MapsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A camera target shows the map is ready. The sleep and looper idle then give late places
        // time to arrive before the test checks that none were added.
        waitFor(() -> map.mMap != null && map.mMap.getCameraTarget() != null);
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(map.mMap.getMarkers().isEmpty());
    }

    @Test
    public void mapWithoutKnownLocationSaysSo() {
        // No location is set here, and the intent carries only catname.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class).putExtra("catname", "atm");
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no known location the camera is never moved, so its target stays null and a toast
        // explains why.
        assertNull(map.mMap.getCameraTarget());
        assertEquals("Your location is not known yet", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}

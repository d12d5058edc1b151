/*
 * Hosts the member pages as fragments swapped into content_frame from the options menu, and
 * records the device position in DatabaseHandler so that MapsActivity can read it later. Location
 * work starts only once ACCESS_FINE_LOCATION is granted: onCreate either asks for it, with
 * requestLocationPermission and onRequestPermissionsResult leading back to keepCurrentLocation, or
 * calls keepCurrentLocation directly. From then on, each fix reaches onLocationChanged and
 * overwrites the stored latitude and longitude, until onDestroy stops the updates.
 */
package map.app.f3.india;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends AppCompatActivity implements LocationListener {
    /**
     * Request code that onRequestPermissionsResult matches to know that the answer belongs to this
     * location request.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db = new DatabaseHandler(this);
        // A null bundle means a first start; after recreation the fragment manager restores the
        // page that was showing, and adding home again would replace it.
        if (savedInstanceState == null) {
            showFragment(new homefragment());
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            keepCurrentLocation();
        }
    }

    private void requestLocationPermission() {
        // True once the user has denied the permission before; the dialog then explains first, has
        // no negative button and cannot be cancelled, and asks only after its positive button is
        // pressed.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage(getString(R.string.permission_location_rationale))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION);
                        }
                    })
                    .setIcon(R.drawable.logo)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the request is interrupted, hence the length check; on denial
        // nothing runs and no location is stored.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            keepCurrentLocation();
        }
    }

    /** Stores the last known location now and each new one the GPS gives while the app runs. */
    private void keepCurrentLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Checked again because the location calls below require the permission and throw
        // SecurityException without it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Stores a cached fix at once so the map has a position before any update arrives; GPS is
        // tried first with the network provider as fallback, and nothing is stored if both are
        // null.
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last != null) {
            onLocationChanged(last);
        }
        // Updates come about every 60000 ms (one minute) at most, and only after a move of 50
        // metres; with no looper given, they are delivered on this main thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 50, this);
    }

    /**
     * Unregisters this activity as the location listener so that updates stop once it is gone.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only latitude and longitude are kept, and each fix replaces the one before.
        db.setCurrentLocation(location.getLatitude(), location.getLongitude());
    }

    /**
     * The three provider callbacks stay empty: the interface requires them and this screen uses
     * only positions.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        // Each pick builds a new fragment, so the page starts fresh; ids not listed go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.nav_home: fragment = new homefragment(); break;
            case R.id.nav_profile: fragment = new userprofile(); break;
            case R.id.nav_updateprofile: fragment = new updateprofile(); break;
            case R.id.nav_bankdetail: fragment = new updatebankdetail(); break;
            case R.id.nav_password: fragment = new changepassword(); break;
            case R.id.nav_earning: fragment = new memberearning(); break;
            case R.id.nav_wallethistory: fragment = new wallethistory(); break;
            case R.id.nav_requestwallet: fragment = new requestwallet(); break;
            case R.id.nav_requesthistory: fragment = new requestwallethistory(); break;
            case R.id.nav_tree: fragment = new treeview(); break;
            case R.id.nav_referal: fragment = new referalcode(); break;
            case R.id.nav_advertisement: fragment = new advertisement(); break;
            case R.id.nav_bank: fragment = new bank(); break;
            case R.id.nav_contact: fragment = new contactus(); break;
            default: return super.onOptionsItemSelected(item);
        }
        showFragment(fragment);
        return true;
    }

    private void showFragment(Fragment fragment) {
        // replace drops the current page, and since nothing is added to the back stack, Back
        // leaves the activity rather than returning to the previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}

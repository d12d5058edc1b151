/*
 * Centres a map on the position that MainActivity stores in DatabaseHandler and marks places of
 * one category around it. onMapReady builds a Places nearby search URL from that position, the
 * "catname" extra and the places_key string. GetNearbyPlaces then downloads and parses the reply
 * off the main thread and adds one marker per parsed place back on it.
 */
package map.app.f3.india;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/** Shows the places of the chosen category near the location that MainActivity keeps. */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Search radius in metres, as the Places API reads it.
     */
    private static final int PROXIMITY_RADIUS = 5000;
    GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        setTitle(getIntent().getStringExtra("title"));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        double[] location = new DatabaseHandler(this).getCurrentLocation();
        // Null until a fix has been stored; the map then keeps its default view and no search
        // runs.
        if (location == null) {
            Toast.makeText(this, "Your location is not known yet", Toast.LENGTH_LONG).show();
            return;
        }
        LatLng here = new LatLng(location[0], location[1]);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 14));
        String url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + location[0] + "," + location[1]
                + "&radius=" + PROXIMITY_RADIUS + "&type=" + getIntent().getStringExtra("catname")
                + "&key=" + getString(R.string.places_key);
        new GetNearbyPlaces().execute(url);
    }

    private class GetNearbyPlaces extends AsyncTask<String, Void, List<HashMap<String, String>>> {
        @Override
        protected List<HashMap<String, String>> doInBackground(String... url) {
            // A failed download leaves data empty, and that empty text is what DataParser gets.
            String data = "";
            try {
                data = new DownloadUrl().readUrl(url[0], MapsActivity.this);
            } catch (IOException e) {
                Log.d("GetNearbyPlaces", e.toString());
            }
            return new DataParser().parse(data);
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> places) {
            // Runs on the main thread, which addMarker needs; mMap was set in onMapReady before
            // the task started.
            for (HashMap<String, String> place : places) {
                // a place that failed to parse is an empty map
                if (place.isEmpty()) {
                    continue;
                }
                // lat and lng arrive as strings and are parsed here.
                LatLng latLng = new LatLng(Double.parseDouble(place.get("lat")), Double.parseDouble(place.get("lng")));
                mMap.addMarker(new MarkerOptions().position(latLng).title(place.get("place_name")).snippet(place.get("vicinity")));
            }
        }
    }
}

/*
 * Builds a home screen of 28 category cards, each of which opens MapsActivity for one place
 * category, and asks Google Play services whether the device's location settings suit a
 * high-accuracy request. onCreateView inflates the layout, binds every card to a fixed pair of
 * category key and title, and routes taps through searchbycategory, which packs the pair into an
 * Intent. The same method then starts a settings check whose answer arrives later in
 * mResultCallbackFromSettings; that callback records that location is on, asks the user to change
 * settings, or logs that no change is possible.
 */
package map.app.f3.india;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class homefragment extends Fragment {
    /**
     * One field per card in the layout; card1 to card28 match ids of the same name, and each is
     * wired to exactly one category below.
     */
    private CardView card2,card3,card4,card5,card6,card7,card8,card9,card1,card10,card11,card12,card13,card14,card15,card16,card17,card18,card19,card20,card21,card22,card23,card24,card25,card26,card27,card28;

    /**
     * Set to true only by the settings callback when the check reports SUCCESS; it starts false
     * for each new fragment instance and nothing in this class resets it.
     */
    boolean locationon = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_homefragment, container, false);

        // Each lookup must find its id in fragment_homefragment, because the listeners below call
        // setOnClickListener with no null check and a missing card would throw while the view is
        // being created.
        card27 =(CardView) v.findViewById(R.id.card27);
        card1=(CardView) v.findViewById(R.id.card1);
        card2=(CardView) v.findViewById(R.id.card2);
        card3=(CardView) v.findViewById(R.id.card3);
        card4=(CardView) v.findViewById(R.id.card4);
        card5=(CardView) v.findViewById(R.id.card5);
        card6=(CardView) v.findViewById(R.id.card6);
        card7=(CardView) v.findViewById(R.id.card7);
        card8=(CardView) v.findViewById(R.id.card8);
        card9=(CardView) v.findViewById(R.id.card9);
        card10=(CardView) v.findViewById(R.id.card10);
        card11=(CardView) v.findViewById(R.id.card11);
        card12=(CardView) v.findViewById(R.id.card12);
        card13=(CardView) v.findViewById(R.id.card13);
        card14=(CardView) v.findViewById(R.id.card14);
        card15=(CardView) v.findViewById(R.id.card15);
        card16=(CardView) v.findViewById(R.id.card16);
        card17=(CardView) v.findViewById(R.id.card17);
        card18=(CardView) v.findViewById(R.id.card18);
        card19=(CardView) v.findViewById(R.id.card19);
        card20=(CardView) v.findViewById(R.id.card20);
        card21=(CardView) v.findViewById(R.id.card21);
        card22=(CardView) v.findViewById(R.id.card22);
        card23=(CardView) v.findViewById(R.id.card23);
        card24=(CardView) v.findViewById(R.id.card24);
        card25=(CardView) v.findViewById(R.id.card25);
        card26=(CardView) v.findViewById(R.id.card26);
        card28=(CardView) v.findViewById(R.id.card28);


        // Each listener passes two strings: the first is the category key sent to MapsActivity as
        // catname, the second the free-text title sent alongside it.
        card27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("school","School");
            }
        });
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("atm","ATM");
            }
        });
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("bank","Bank");
            }
        });
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Key and title need not match: taxi_stand travels with the title Taxi, and
                // lodging below goes with Hotel.
                searchbycategory("taxi_stand", "Taxi");
            }
        });
        card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("bus_station","Bus");
            }
        });
        card5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("beauty_salon","Salon");
            }
        });
        card6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("hospital","Hospital");
            }
        });
        card7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("lodging","Hotel");
            }
        });
        card8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("restaurant","Restaurant");
            }
        });
        card9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("park","Park");
            }
        });
        card10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("zoo","Zoo");
            }
        });
        card11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("movie_theater","Cinema");
            }
        });
        card12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("shopping_mall","Shopping");
            }
        });
        card13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("cafe","Cafe");
            }
        });
        card14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("supermarket","Grocery");
            }
        });
        card15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("bar","Bar");
            }
        });
        card16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("bakery","Bakery");
            }
        });
        card17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("dentist","Dentist");
            }
        });
        card18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("doctor","Doctor");
            }
        });
        card19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("police","Police");
            }
        });
        card20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("university","University");
            }
        });
        card21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("gas_station","Gas");
            }
        });
        card22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("hindu_temple","Temple");
            }
        });
        card23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("church","Church");
            }
        });
        card24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("mosque","Mosque");
            }
        });
        card25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Titles may contain spaces, as Car Wash does, while keys use underscores;
                // putExtra carries both strings as given.
                searchbycategory("car_wash","Car Wash");
            }
        });
        card26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("gym","Gym");
            }
        });
        card28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchbycategory("spa","Spa");
            }
        });

        // The client is built with only the LocationServices API and connected at once; it is
        // local to this call, so the fragment keeps no reference to it afterwards.
        GoogleApiClient client = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).build();
        client.connect();
        // The settings request holds a single PRIORITY_HIGH_ACCURACY location request, so the
        // check asks whether current settings can satisfy that priority.
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)).build();
        // checkLocationSettings returns at once; its answer is delivered later to
        // mResultCallbackFromSettings, so the view is returned before locationon can change.
        LocationServices.SettingsApi.checkLocationSettings(client, request).setResultCallback(mResultCallbackFromSettings);

        return v;
    }

    /**
     * Builds an explicit Intent for MapsActivity with three string extras. For card6 the call
     * searchbycategory("hospital","Hospital") gives catname=hospital, title=Hospital and type=1.
     */
    protected void searchbycategory(String catname,String title) {
        Intent mapintent=new Intent(getActivity(),MapsActivity.class);
        mapintent.putExtra("catname",catname);
        mapintent.putExtra("title", title);
        // type is always the string "1" here, not an int, so the receiver has to read it with
        // getStringExtra.
        mapintent.putExtra("type","1");
        // Runs from a click, so the fragment must still be attached for getActivity() above to
        // give the Intent a non-null context.
        startActivity(mapintent);
    }

    /**
     * Handles the answer to the settings check started in onCreateView; each of the three listed
     * status codes has its own branch and any other code falls through the switch with no effect.
     */
    private ResultCallback<LocationSettingsResult> mResultCallbackFromSettings = new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(LocationSettingsResult result) {
            final Status status = result.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied.
                    locationon = true;
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied; ask the user to change them.
                    try {
                        // The system dialog is shown from the host activity, so its outcome goes
                        // to that activity's onActivityResult under request code 123, not back to
                        // this callback; locationon stays false in this branch even if the user
                        // accepts.
                        status.startResolutionForResult(getActivity(), 123);
                    } catch (IntentSender.SendIntentException ex) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    Log.e("GetLocationMain", "Settings change unavailable. We have no way to fix the settings so we won't show the dialog.");
                    break;
            }
        }
    };
}

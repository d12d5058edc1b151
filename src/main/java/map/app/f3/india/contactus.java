/*
 * Shows the fragment_contactus layout and nothing more. onCreateView inflates it into the
 * container without attaching it and returns the view; no listeners or data loading are set up.
 */
package map.app.f3.india;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class contactus extends Fragment {
    public contactus() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contactus, container, false);

        return rootView;
    }
}

/*
 * Turns a JSON search response into a list of place maps, one for each element of its top-level
 * "results" array. parse pulls out the array, getPlaces walks it in order, and getPlace flattens
 * each element into string keys such as place_name, vicinity, lat, lng and place_id. JSON errors
 * are logged and caught at each level, so parse throws no JSONException, and bad input gives an
 * empty or partial list.
 */
package map.app.f3.india;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {

    /**
     * If the text is not a JSON object or has no "results" array, jsonArray stays null and
     * getPlaces returns an empty list.
     */
    public List<HashMap<String, String>> parse(String jsonData) {
        JSONArray jsonArray = null;
        JSONObject jsonObject;

        try {
            Log.d("Places", "parse");
            jsonObject = new JSONObject(jsonData);
            /** Getting the parsed data as a List construct */
            jsonArray = jsonObject.getJSONArray("results");
        } catch (JSONException e) {
            Log.d("Places", "parse error");
            e.printStackTrace();
        }
        return getPlaces(jsonArray);
    }

    private List<HashMap<String, String>> getPlaces(JSONArray jsonArray) {
        // Nothing could be parsed, so there are no places
        if (jsonArray == null) {
            return new ArrayList<HashMap<String, String>>();
        }
        int placesCount = jsonArray.length();
        List<HashMap<String, String>> placesList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> place;

        Log.d("Places", "getPlaces");

        // Places keep the order of the array; each map is added as getPlace returns it, even when
        // it is empty.
        for (int i = 0; i < placesCount; i++) {
            try {
                /** Call getPlace with place JSON object to parse the place */
                place = getPlace((JSONObject) jsonArray.get(i));
                placesList.add(place);
                Log.d("Places", "Adding places");

            } catch (JSONException e) {
                Log.d("Places", "Error in Adding places");
                e.printStackTrace();
            }
        }
        return placesList;
    }

    private HashMap<String, String> getPlace(JSONObject jPlace) {

        // name and vicinity default to "-NA-", the rest to "". vicinity falls back to
        // formatted_address when vicinity is null or absent.
        HashMap<String, String> place = new HashMap<String, String>();
        String placeName = "-NA-";
        String vicinity = "-NA-";
        String latitude = "";
        String longitude = "";
        String reference = "";
        String rating = "";
        String icon = "";
        String image = "";
        String place_id = "";

        Log.d("getPlace", "Entered");

        try {

            placeName = !jPlace.isNull("name") ? jPlace.getString("name") : placeName;
            if (!jPlace.isNull("vicinity")) {
                vicinity = jPlace.getString("vicinity");
            } else if (!jPlace.isNull("formatted_address")) {
                vicinity = jPlace.getString("formatted_address");
            }
            rating = !jPlace.isNull("rating") ? jPlace.getString("rating") : rating;
            icon = !jPlace.isNull("icon") ? jPlace.getString("icon") : icon;
            place_id = !jPlace.isNull("place_id") ? jPlace.getString("place_id") : place_id;
            // geometry.location.lat, lng and reference are read with no presence check. If any is
            // missing, the JSONException skips every put, and an empty map is returned and still
            // added to the list.
            latitude = jPlace.getJSONObject("geometry").getJSONObject("location").getString("lat");
            longitude = jPlace.getJSONObject("geometry").getJSONObject("location").getString("lng");
            // Only the first photo's photo_reference is kept; when there are no photos, image
            // stays "".
            image = !jPlace.isNull("photos") ? ((JSONObject) jPlace.getJSONArray("photos").get(0)).getString("photo_reference") : image;

            reference = jPlace.getString("reference");

            place.put("place_name", placeName);
            place.put("vicinity", vicinity);
            place.put("lat", latitude);
            place.put("lng", longitude);
            place.put("reference", reference);
            place.put("rating", rating);
            place.put("icon", icon);
            place.put("image", image);
            place.put("place_id", place_id);
            Log.d("getPlace", "Putting Places");

        } catch (JSONException e) {
            Log.d("getPlace", "Error");
            e.printStackTrace();
        }
        return place;
    }
}

package map.app.f3.india;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdvertisementTest extends AppTestCase {

    private static Spinner spinner(View form, int id) {
        return (Spinner) form.findViewById(id);
    }

    /** Picks the choice of that name once the spinner holds it. */
    private static void choose(View form, int id, final String name) throws Exception {
        final Spinner spinner = spinner(form, id);
        waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(name)) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void advertisementWithStateDistrictCityIsStored() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        View form = open(main, R.id.nav_advertisement).getView();
        choose(form, R.id.ddlAdvertiseType, "Restaurant");
        choose(form, R.id.ddlstateAdd, "Rajasthan");
        choose(form, R.id.ddldistrictAdd, "Jaipur");
        choose(form, R.id.ddlcity, "Chomu");
        assertEquals(3, spinner(form, R.id.ddlcity).getCount());
        choose(form, R.id.ddlgenderAdd, "Female");
        type(form.findViewById(R.id.txtshowMinAge), "18");
        type(form.findViewById(R.id.txtshowMaxAge), "40");
        type(form.findViewById(R.id.txtperdaymaxview), "100");
        type(form.findViewById(R.id.txtadvertisementRepeat), "2");
        form.findViewById(R.id.btsubmitAdvertise).performClick();
        waitFor(() -> "Advertisement Insert SuccessFully !".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, server.advertisements().size());
        JSONObject ad = server.advertisements().get(0);
        assertEquals("F31001", ad.getString("memberid"));
        assertEquals("2", ad.getString("CategoryId"));
        assertEquals("1", ad.getString("State"));
        assertEquals("11", ad.getString("District"));
        assertEquals("112", ad.getString("City"));
        assertEquals("Female", ad.getString("Gender"));
        assertEquals("18", ad.getString("AgeGroupStart"));
        assertEquals("40", ad.getString("AgeGroupEnd"));
    }

    @Test
    public void advertisementWithoutCityShowsMandatoryAlert() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        View form = open(main, R.id.nav_advertisement).getView();
        choose(form, R.id.ddlAdvertiseType, "Shop");
        choose(form, R.id.ddlstateAdd, "Uttar Pradesh");
        choose(form, R.id.ddldistrictAdd, "Lucknow");
        choose(form, R.id.ddlcity, "--Select City--");
        choose(form, R.id.ddlgenderAdd, "Male");
        type(form.findViewById(R.id.txtshowMinAge), "18");
        type(form.findViewById(R.id.txtshowMaxAge), "40");
        type(form.findViewById(R.id.txtperdaymaxview), "100");
        type(form.findViewById(R.id.txtadvertisementRepeat), "2");
        form.findViewById(R.id.btsubmitAdvertise).performClick();
        assertEquals("Please Fill All Mandatory Field", alertMessage());
        assertEquals(0, server.advertisements().size());
    }
}

/*
 * Fills and submits the advertisement page through the AppTestCase helpers and checks what the
 * server stores. The spinners depend on one another: choosing a state loads its districts and
 * choosing a district loads its cities, so each choice waits for its list before picking. Further
 * tests make one request answer 500 and check that its loading dialog closes, a toast reports it
 * and submit then refuses the form.
 */
package map.app.f3.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdvertisementTest extends AppTestCase {

    private static Spinner spinner(View form, int id) {
        return (Spinner) form.findViewById(id);
    }

    /** Picks the choice of that name once the lists have loaded and the spinner holds it. */
    private static void choose(View form, int id, final String name) throws Exception {
        // Earlier loads must end first, or a list could be refilled after the pick.
        waitForPageLoad();
        final Spinner spinner = spinner(form, id);
        // Polls because the list may still be loading; the match is on the shown name and the
        // selection is by position.
        waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(name)) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        // Idling runs the selection listener, which starts loading the next dependent list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, fills the advertisement form with these choices, the same numbers and a photo, and submits it. */
    private static View fillAndSubmit(String category, String state, String district, String city, String gender)
            throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        Fragment page = open(main, R.id.nav_advertisement);
        View form = page.getView();
        // a camera photo is encoded at a third of its width
        assertEquals(1333, pickPicture(main, page, 4000, 3000));
        choose(form, R.id.ddlAdvertiseType, category);
        choose(form, R.id.ddlstateAdd, state);
        choose(form, R.id.ddldistrictAdd, district);
        choose(form, R.id.ddlcity, city);
        choose(form, R.id.ddlgenderAdd, gender);
        type(form.findViewById(R.id.txtshowMinAge), "18");
        type(form.findViewById(R.id.txtshowMaxAge), "40");
        type(form.findViewById(R.id.txtperdaymaxview), "100");
        type(form.findViewById(R.id.txtadvertisementRepeat), "2");
        form.findViewById(R.id.btsubmitAdvertise).performClick();
        return form;
    }

    @Test
    public void advertisementWithStateDistrictCityIsStored() throws Exception {
        View form = fillAndSubmit("Restaurant", "Rajasthan", "Jaipur", "Chomu", "Female");
        // The city list loaded for Jaipur holds 3 entries.
        assertEquals(3, spinner(form, R.id.ddlcity).getCount());
        waitFor(() -> "Advertisement Insert SuccessFully !".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, server.advertisements().size());
        JSONObject ad = server.advertisements().get(0);
        // The server receives each spinner's Dropdown id, not its shown name: category 2, state 1,
        // district 11, city 112, while gender goes as its text.
        assertEquals("F31001", ad.getString("memberid"));
        assertEquals("2", ad.getString("CategoryId"));
        assertEquals("1", ad.getString("State"));
        assertEquals("11", ad.getString("District"));
        assertEquals("112", ad.getString("City"));
        assertEquals("Female", ad.getString("Gender"));
        assertEquals("18", ad.getString("AgeGroupStart"));
        assertEquals("40", ad.getString("AgeGroupEnd"));
        assertTrue(ad.getString("DocImage").length() > 0);
    }

    @Test
    public void failedUploadClosesItsDialogAndSaysSo() throws Exception {
        // Only the next image upload fails; the page must close its dialog and store nothing.
        server.answerNext("kycdocument.ashx", 500);
        fillAndSubmit("Restaurant", "Rajasthan", "Jaipur", "Chomu", "Female");
        waitFor(() -> "Error Uploading".equals(ShadowToast.getTextOfLatestToast()));
        waitForPageLoad();
        assertEquals(0, server.advertisements().size());
    }

    @Test
    public void listsThatFailCloseTheirDialogsAndSubmitAsksForThem() throws Exception {
        // Both first lists fail, so their spinners stay without choices and submit must refuse the
        // form.
        server.answerNext("bindcategory", 500);
        server.answerNext("bstate", 500);
        MainActivity main = logIn("F31001", "ramesh@123");
        View form = open(main, R.id.nav_advertisement).getView();
        waitFor(() -> "Request failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        waitForPageLoad();
        form.findViewById(R.id.btsubmitAdvertise).performClick();
        assertEquals("Please Fill All Mandatory Field", alertMessage());

        // Reset so that the wait below sees only the toast of the district failure.
        ShadowToast.reset();
        server.answerNext("bDistrict", 500);
        // Reopening reloads the lists; choosing a state then requests its districts, and that
        // request now fails.
        choose(open(main, R.id.nav_advertisement).getView(), R.id.ddlstateAdd, "Rajasthan");
        waitFor(() -> "Request failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        waitForPageLoad();
    }

    @Test
    public void advertisementWithoutCityShowsMandatoryAlert() throws Exception {
        // The prompt entry left selected counts as no city.
        fillAndSubmit("Shop", "Uttar Pradesh", "Lucknow", "--Select City--", "Male");
        assertEquals("Please Fill All Mandatory Field", alertMessage());
        assertEquals(0, server.advertisements().size());
    }
}

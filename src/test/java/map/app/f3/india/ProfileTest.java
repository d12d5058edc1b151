/*
 * Tests of the profile page and the profile update form, each run after logging in. The profile
 * checks read every field once the member id text is filled. The update checks wait for the form
 * to load the saved values, then edit and submit it, and reopen the profile to see the change,
 * including the uploaded image's bytes. The failure paths cover an empty mandatory field and a
 * server error forced through server.answerNext.
 */
package map.app.f3.india;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestCase {

    @Test
    public void profileShowsEveryFieldAndMarksMissingEmail() throws Exception {
        MainActivity main = logIn("F31003", "amit@123");
        final View profile = open(main, R.id.nav_profile).getView();
        // The profile fills from a network answer, so text in the member id field is the sign that
        // loading is done.
        waitFor(() -> text(profile, R.id.txtmeb).length() > 0);
        assertEquals("Amit Singh", text(profile, R.id.tv_name));
        assertEquals("F31003", text(profile, R.id.txtmeb));
        assertEquals("F31001", text(profile, R.id.textspon));
        assertEquals("9876500003", text(profile, R.id.textmob));
        assertEquals("Rajveer Singh", text(profile, R.id.textfathername));
        assertEquals("7 Shastri Nagar", text(profile, R.id.tv_address));
        assertEquals("302016", text(profile, R.id.textpincode));
        assertEquals("2025-12-10", text(profile, R.id.textjoiningdate));
        // A member with no email gets this notice, leading space included, shown in red.
        assertEquals(" Email not Updated Yet!", text(profile, R.id.textemail));
        assertEquals(Color.RED, ((TextView) profile.findViewById(R.id.textemail)).getCurrentTextColor());
    }

    @Test
    public void updatedProfileWithImageShowsInProfile() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        Fragment form = open(main, R.id.nav_updateprofile);
        final View view = form.getView();
        // The form is ready only once the name field holds the saved name, so the test waits for
        // it before checking or typing.
        waitFor(() -> text(view, R.id.name).equals("Ramesh Kumar"));
        assertEquals("9876500001", text(view, R.id.mobileno));
        assertEquals("234512349876", text(view, R.id.adhar));

        // the gallery hands back a camera photo, which is encoded at a third of its width
        assertEquals(1333, pickPicture(main, form, 4000, 3000));

        type(view.findViewById(R.id.address), "15 Tonk Road");
        type(view.findViewById(R.id.email), "ramesh.kumar@mail.example");
        // btsubmitAdvertise is the submit button of this form.
        view.findViewById(R.id.btsubmitAdvertise).performClick();
        waitFor(() -> "Profile Update SuccessFully !".equals(ShadowToast.getTextOfLatestToast()));
        waitForPageLoad();

        // Opening the profile again through the menu makes it fetch again, so it shows what the
        // update saved.
        userprofile shown = (userprofile) open(main, R.id.nav_profile);
        final View profile = shown.getView();
        waitFor(() -> text(profile, R.id.txtmeb).length() > 0);
        assertEquals("15 Tonk Road", text(profile, R.id.tv_address));
        assertEquals("ramesh.kumar@mail.example", text(profile, R.id.textemail));
        // the image URL that Picasso loads serves the picture the form encoded
        try (InputStream in = new URL(shown.img).openStream()) {
            // UploadedImageFile holds the picture as Base64 without line breaks. Decoded, it must
            // equal exactly the bytes served at the profile's img URL.
            assertArrayEquals(Base64.decode(((updateprofile) form).UploadedImageFile, Base64.NO_WRAP), in.readAllBytes());
        }
    }

    @Test
    public void emptyAddressShowsMandatoryAlert() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        final View view = open(main, R.id.nav_updateprofile).getView();
        waitFor(() -> text(view, R.id.name).equals("Ramesh Kumar"));
        // Clearing only the address raises the alert. This form's text has no trailing '!', unlike
        // the login and sign-up alerts.
        type(view.findViewById(R.id.address), "");
        view.findViewById(R.id.btsubmitAdvertise).performClick();
        assertEquals("Please Fill All Mandatory Field", alertMessage());
    }

    @Test
    public void failedUpdateClosesItsDialogAndSaysSo() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        final View view = open(main, R.id.nav_updateprofile).getView();
        waitFor(() -> text(view, R.id.name).equals("Ramesh Kumar"));
        // The next request to updateprofile.ashx is answered with status 500, so the submit fails.
        server.answerNext("updateprofile.ashx", 500);
        view.findViewById(R.id.btsubmitAdvertise).performClick();
        waitFor(() -> "Error Uploading".equals(ShadowToast.getTextOfLatestToast()));
        waitForPageLoad();
    }
}

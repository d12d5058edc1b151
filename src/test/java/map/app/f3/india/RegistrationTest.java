/*
 * Tests of sign-up, reached from the login screen's sign-up button. signUp fills the four fields,
 * submits, and waits until the alert no longer shows the loading text. Each test therefore reads
 * the final answer: a new login id, the server's referral error or the mandatory-field alert. The
 * first test then logs in as the new member and after that as the sponsor, and finds the new
 * member in the sponsor's tree.
 */
package map.app.f3.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationTest extends AppTestCase {

    /** Opens sign-up from the login screen, fills it in and waits for the alert that answers. */
    private static registration signUp(String name, String mobile, String password, String referalCode) throws Exception {
        grant(Manifest.permission.READ_PHONE_STATE);
        login screen = Robolectric.setupActivity(login.class);
        screen.findViewById(R.id.btn_signUp).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(registration.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not start the next activity by itself, so the form is built from the
        // captured intent.
        registration form = Robolectric.buildActivity(registration.class, intent).setup().get();
        type(form.findViewById(R.id.name), name);
        type(form.findViewById(R.id.mobileno), mobile);
        type(form.findViewById(R.id.password), password);
        type(form.findViewById(R.id.referalcode), referalCode);
        form.findViewById(R.id.btn_signUp).performClick();
        // While the request runs the alert reads "Loading..Please wait.", so any other text is the
        // answer.
        waitFor(() -> !alertMessage().equals("Loading..Please wait."));
        return form;
    }

    @Test
    public void newMemberSignsUpLogsInAndStandsInSponsorsTree() throws Exception {
        // The referral code is the sponsor's mobile number, 9876500001, the member who logs in as
        // F31001 in the other tests.
        registration form = signUp("Kavita Jain", "9876500009", "kavita@123", "9876500001");
        assertEquals("You are registered. Your login id is F31006", alertMessage());
        pressOk();
        // Pressing OK on the success alert closes the form.
        assertTrue(form.isFinishing());

        MainActivity main = logIn("F31006", "kavita@123");
        assertEquals("9876500009", main.getSharedPreferences("User", 0).getString("mobile", null));
        // the sponsor logs in on this device next
        main.getSharedPreferences("logstatus", 0).edit().clear().commit();
        main = logIn("F31001", "ramesh@123");
        final View tree = open(main, R.id.nav_tree).getView();
        // The tree fills asynchronously, and the fifth place's id is the sign that it is done.
        waitFor(() -> text(tree, R.id.FifthPinCode).length() > 0);
        // the sponsor's first free place: level two, left member's right
        assertEquals("F31006", text(tree, R.id.FifthPinCode));
        assertEquals("Kavita Jain", text(tree, R.id.FifthName));
    }

    @Test
    public void unknownReferralCodeShowsServersError() throws Exception {
        registration form = signUp("Kavita Jain", "9876500009", "kavita@123", "9999999999");
        assertEquals("Invalid referral code 9999999999", alertMessage());
        pressOk();
        // After an error the form stays open, so the fields can be corrected.
        assertFalse(form.isFinishing());
    }

    @Test
    public void emptyFieldShowsMandatoryAlert() throws Exception {
        // The mobile number is left empty.
        registration form = signUp("Kavita Jain", "", "kavita@123", "9876500001");
        assertEquals("Please Fill All Mandatory Field!", alertMessage());
    }
}

/*
 * Robolectric tests for the login activity. They check the phone-state permission request and the
 * device id stored after a grant, the redirect when a logged-in flag is already saved, the
 * mandatory-field alert, and what good and wrong credentials lead to. Each test builds the
 * activity with Robolectric and reads the result from shared preferences, the shadow's next
 * started intent or the alert shown. The login helpers come from AppTestCase.
 */
package map.app.f3.india;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestCase {

    /**
     * Opens a preference file by name from the Robolectric application in private mode, so a test
     * can preset or read back what the activities store there.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void launcherShowsLoginAsksPhoneStateAndStoresDeviceIdOnceGranted() {
        // setupActivity takes the activity through create, start and resume, so the permission
        // request made at launch is already recorded on the shadow.
        login screen = Robolectric.setupActivity(login.class);
        assertEquals("Login", text(screen.getWindow().getDecorView(), R.id.btn_login));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // Before any grant the flag is unset, and getBoolean falls back to false for a missing
        // key.
        assertTrue(!prefs("imeipermission").getBoolean("imeipermission", false));

        // The shadowed telephony manager gets a device id before the result callback, and the
        // stored id is then expected to match it exactly.
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Robolectric shows no permission dialog, so the grant is set on the shadow and the result
        // callback is called by hand with request code 0.
        grant(Manifest.permission.READ_PHONE_STATE);
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs("imeipermission").getBoolean("imeipermission", false));
        assertEquals("356938035643809", prefs("imeipermission").getString("imeino", null));
    }

    @Test
    public void memberAlreadyLoggedInGoesStraightToMain() {
        // The flag is committed before the activity is built, because the redirect is checked
        // while the screen starts.
        prefs("logstatus").edit().putBoolean("sts", true).commit();
        grant(Manifest.permission.READ_PHONE_STATE);
        login screen = Robolectric.setupActivity(login.class);
        // isFinishing shows that login closed itself after starting MainActivity rather than
        // staying behind it.
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldShowsMandatoryAlert() {
        grant(Manifest.permission.READ_PHONE_STATE);
        login screen = Robolectric.setupActivity(login.class);
        // Only the username is typed and the password stays empty, which is enough to raise the
        // alert.
        type(screen.findViewById(R.id.username), "F31001");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Please Fill All Mandatory Field!", alertMessage());
        // No activity was started, so the empty field stopped the flow before any login.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void goodLoginStoresMemberAndOpensMain() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        SharedPreferences user = prefs("User");
        assertEquals("F31001", user.getString("profileid", null));
        assertEquals("Ramesh Kumar", user.getString("username", null));
        assertEquals("1", user.getString("status", null));
        assertEquals("9876500001", user.getString("mobile", null));
        // After login, content_frame holds the home fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof homefragment);
    }

    @Test
    public void wrongPasswordShowsServersMessage() throws Exception {
        // Unlike logIn, tryLogIn hands back the login screen itself, so the test can check that
        // nothing started.
        login screen = tryLogIn("F31001", "wrong");
        // The message arrives from the server, so the test polls for it instead of reading the
        // alert at once.
        waitFor(() -> alertMessage().equals("Invalid login id or password"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

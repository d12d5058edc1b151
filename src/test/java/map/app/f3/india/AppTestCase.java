package map.app.f3.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import appserver.AppServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Starts the server stand-in with its seed data, and drives the app as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // Started anew before every test.
        server = AppServer.start();
    }

    /** Runs the main looper until the condition holds: the answers come from other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so one that is already true returns at once.
        // 1000 rounds of 20 ms give up after about 20 s.
        for (int i = 0; !condition.call(); i++) {
            if (i == 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits, as a user does before leaving a page, until no loading dialog is left showing. */
    protected static void waitForPageLoad() throws Exception {
        // Only progress dialogs count; alerts may stay open.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** As a user does when an answer is slow: cancels the loading dialogs and opens home, then lets the answers land. */
    protected static void leaveBeforeTheAnswer(MainActivity main) throws Exception {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // cancel, not dismiss, so cancel listeners run just as they do on Back.
                dialog.cancel();
            }
        }
        shadowOf(main).clickMenuItem(R.id.nav_home);
        // Runs the replace now, so the check below sees home.
        main.getSupportFragmentManager().executePendingTransactions();
        // 25 rounds of 20 ms, about half a second, let late answers land after the page has gone.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof homefragment);
    }

    /** Picks, through the form's upload button, a gallery picture of this size; returns the width of the image it encoded. */
    protected static int pickPicture(MainActivity main, Fragment form, int width, int height) throws Exception {
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // A PNG at quality 100 decodes back at exactly this size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picture exists only as this stream behind the content uri.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        form.getView().findViewById(R.id.btn_uploadAdd).performClick();
        // The button must start a chooser for a result. That result is then delivered by hand with
        // request code 1.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picture));
        // The field is read by reflection, so renaming UploadedImageFile breaks this helper.
        byte[] encoded = Base64.decode((String) form.getClass().getDeclaredField("UploadedImageFile").get(form), Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(encoded, 0, encoded.length).getWidth();
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Logs in on the login screen and opens the MainActivity that it starts. */
    protected static MainActivity logIn(String id, String password) throws Exception {
        final login screen = tryLogIn(id, password);
        // A successful login finishes the login screen after starting MainActivity.
        waitFor(() -> screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so whatever the login put into it reaches MainActivity.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Types the id and password on the login screen and presses Login. */
    protected static login tryLogIn(String id, String password) {
        // Granted before the screen starts, so no permission request interrupts the login.
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        login screen = Robolectric.setupActivity(login.class);
        type(screen.findViewById(R.id.username), id);
        type(screen.findViewById(R.id.password), password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    /** Picks the menu entry and returns the fragment that then fills content_frame. */
    protected static Fragment open(MainActivity main, int menuId) {
        shadowOf(main).clickMenuItem(menuId);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The message of the alert shown last, or "" before any. */
    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // "" before any alert lets waitFor poll this early on.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    protected static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the work of the click runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

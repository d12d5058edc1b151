/*
 * Drives the bank detail, change password and referral pages of a logged-in member through the
 * AppTestCase helpers, and checks each save by what the server gives back afterwards. Reopening
 * the bank page reloads its fields, and logging in again shows which password holds. Two tests
 * leave the page before the answer arrives, to check that a request already sent still completes.
 */
package map.app.f3.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Bank details, password and referral code: the member's own settings. */
public class AccountScreensTest extends AppTestCase {

    /**
     * Opening the page starts the load; a non-empty bank name shows that the fields have been
     * filled.
     */
    private static View bankForm(MainActivity main) throws Exception {
        final View form = open(main, R.id.nav_bankdetail).getView();
        waitFor(() -> text(form, R.id.bankname).length() > 0);
        return form;
    }

    @Test
    public void bankDetailsLoadIntoTheirOwnFieldsAndSaveUnchanged() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        View form = bankForm(main);
        assertEquals("State Bank of India", text(form, R.id.bankname));
        assertEquals("Ramesh Kumar", text(form, R.id.acountname));
        assertEquals("30012345678", text(form, R.id.acountno));
        assertEquals("SBIN0001234", text(form, R.id.ifsccode));
        assertEquals("ABCPK1234F", text(form, R.id.panno));

        // Submitting without edits must store the same values, which the reload below reads back.
        form.findViewById(R.id.btsubmitAdvertise).performClick();
        waitFor(() -> "Bank detail updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        form = bankForm(main);
        assertEquals("Ramesh Kumar", text(form, R.id.acountname));
        assertEquals("30012345678", text(form, R.id.acountno));
    }

    @Test
    public void changedBankDetailsAreStored() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        View form = bankForm(main);
        // Only two fields change; the untouched account name must survive the save.
        type(form.findViewById(R.id.acountno), "30099998888");
        type(form.findViewById(R.id.bankname), "Bank of Baroda");
        form.findViewById(R.id.btsubmitAdvertise).performClick();
        waitFor(() -> "Bank detail updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        form = bankForm(main);
        assertEquals("Bank of Baroda", text(form, R.id.bankname));
        assertEquals("30099998888", text(form, R.id.acountno));
        assertEquals("Ramesh Kumar", text(form, R.id.acountname));
    }

    @Test
    public void bankDetailsSavedAfterLeavingThePageAreStored() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        View form = bankForm(main);
        type(form.findViewById(R.id.acountno), "30099998888");
        form.findViewById(R.id.btsubmitAdvertise).performClick();
        // Dialogs are cancelled and home opened before the reply arrives; reopening the page then
        // shows whether the save still reached the server.
        leaveBeforeTheAnswer(main);
        assertEquals("30099998888", text(bankForm(main), R.id.acountno));
    }

    @Test
    public void emptyBankFieldShowsMandatoryAlert() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        View form = bankForm(main);
        // The alert is read without waiting, so the empty field is refused before any request.
        type(form.findViewById(R.id.ifsccode), "");
        form.findViewById(R.id.btsubmitAdvertise).performClick();
        assertEquals("Please Fill All Mandatory Field", alertMessage());
    }

    /**
     * Only presses the button; callers wait for whatever answer they expect.
     */
    private static void submitPassword(MainActivity main, String oldPassword, String newPassword, String confirmation) {
        View form = open(main, R.id.nav_password).getView();
        type(form.findViewById(R.id.OldPassword), oldPassword);
        type(form.findViewById(R.id.NewPassword), newPassword);
        type(form.findViewById(R.id.ConfirmPassword), confirmation);
        form.findViewById(R.id.ChangePassword).performClick();
    }

    private static void changePassword(MainActivity main, String oldPassword, String newPassword, final String answer)
            throws Exception {
        submitPassword(main, oldPassword, newPassword, newPassword);
        waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void logOut(MainActivity main) {
        // Clears every entry of the logstatus preferences before the next login.
        main.getSharedPreferences("logstatus", 0).edit().clear().commit();
    }

    @Test
    public void newPasswordLogsInAndOldOneNoLonger() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        // characters that mean something in a URL stay part of the password
        changePassword(main, "ramesh@123", "ram/esh?4#5% 6", "Password changed successfully");
        logOut(main);
        logIn("F31001", "ram/esh?4#5% 6");
        logOut(main);
        // The old password must now be refused; tryLogIn is used because logIn would wait for a
        // successful login.
        tryLogIn("F31001", "ramesh@123");
        waitFor(() -> alertMessage().equals("Invalid login id or password"));
    }

    @Test
    public void wrongOldPasswordChangesNothing() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        // Logging in with the first password afterwards shows that the failed check left it in
        // place.
        changePassword(main, "guess", "ramesh@456", "Old password is wrong");
        logOut(main);
        logIn("F31001", "ramesh@123");
    }

    @Test
    public void unconfirmedNewPasswordChangesNothing() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        submitPassword(main, "ramesh@123", "ramesh@456", "ramesh@465");
        // The mismatch toast is read at once, so it comes before any request.
        assertEquals("New Password and Confirm Password do not match", ShadowToast.getTextOfLatestToast());
        logOut(main);
        logIn("F31001", "ramesh@123");
    }

    @Test
    public void passwordChangedAfterLeavingThePageStillHolds() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        submitPassword(main, "ramesh@123", "ramesh@456", "ramesh@456");
        leaveBeforeTheAnswer(main);
        logOut(main);
        // Succeeds only if the change sent before leaving the page was stored.
        logIn("F31001", "ramesh@456");
    }

    @Test
    public void referralCodeIsTheMobileAndInviteSharesIt() throws Exception {
        MainActivity main = logIn("F31002", "sunita@123");
        View page = open(main, R.id.nav_referal).getView();
        // This member's referral code equals the mobile number.
        assertEquals("9876500002", text(page, R.id.lblreferalcode));
        page.findViewById(R.id.btnInvite).performClick();
        // Invite starts a chooser that wraps an ACTION_SEND intent carrying the code in its text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("9876500002"));
    }
}

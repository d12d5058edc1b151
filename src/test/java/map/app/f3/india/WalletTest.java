/*
 * The earnings test reads the rupee figures and follows the history button to the wallet table.
 * The request tests fill the top-up form, including its picture and date picker. They then look
 * for the posted request in the request history table, or expect the alert or error toast when no
 * mode is chosen or the server answers 201. Tables are read through rows, which flattens each body
 * row into one string so a whole row is compared at once.
 */
package map.app.f3.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Earnings, wallet history, wallet top-up requests and their history. */
public class WalletTest extends AppTestCase {

    /** The table's rows after its header, each as its cells' texts joined by '|'. */
    private static String[] rows(View page) {
        // Row 0 of maintable is the header, hence the length minus one and the i + 1 index. A
        // header with four rows gives four strings, and a header alone gives an empty array.
        TableLayout table = (TableLayout) page.findViewById(R.id.maintable);
        String[] rows = new String[table.getChildCount() - 1];
        for (int i = 0; i < rows.length; i++) {
            TableRow row = (TableRow) table.getChildAt(i + 1);
            StringBuilder cells = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                // The bar goes before every cell except the first, so cells a, b, c give "a|b|c"
                // and an empty cell shows as two bars side by side. A cell that is not a TextView
                // would make the cast throw.
                cells.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText());
            }
            rows[i] = cells.toString();
        }
        return rows;
    }

    @Test
    public void earningsShowFiguresInRupeesAndHistoryButtonOpensWalletHistory() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        final View page = open(main, R.id.nav_earning).getView();
        waitFor(() -> text(page, R.id.BinaryIncome).length() > 0);
        // Each figure carries the rupee sign, a space and two decimals. The total of 1700.00 is
        // 1000 + 500 + 200.
        assertEquals("₹ 1000.00", text(page, R.id.BinaryIncome));
        assertEquals("₹ 500.00", text(page, R.id.directIncome));
        assertEquals("₹ 200.00", text(page, R.id.lblreferalincome));
        assertEquals("₹ 1700.00", text(page, R.id.lTotalEarning));
        assertEquals("₹ 1305.00", text(page, R.id.totalavailable));

        page.findViewById(R.id.btnhistory).performClick();
        // The history button's fragment switch is applied only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        final View history = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Waits until all four body rows are in, then checks the first and the last.
        waitFor(() -> rows(history).length == 4);
        assertEquals("1|Direct|2025-12-05|Direct income from F31002|500.00|25.00|0.00|0.00|475.00|475.00", rows(history)[0]);
        // The last column is the running balance, and the final row's 1305.00 matches the total
        // available on the earnings page.
        assertEquals("4|Withdrawal|2026-01-02|Paid to bank|-300.00|0.00|0.00|0.00|-300.00|1305.00", rows(history)[3]);
    }

    @Test
    public void walletRequestIsPostedAndShowsInRequestHistory() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        Fragment page = open(main, R.id.nav_requestwallet);
        View form = page.getView();
        // a photo of the payment slip is encoded at a third of its width
        assertEquals(1333, pickPicture(main, page, 4000, 3000));
        ((Spinner) form.findViewById(R.id.ddlpaymentmode)).setSelection(2);
        type(form.findViewById(R.id.txtamount), "2500");
        form.findViewById(R.id.txtdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so month 11 shows as 12 in the field.
        picker.updateDate(2026, 11, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date-set listener runs on the main looper, so the looper is idled before the field
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-10", text(form, R.id.txtdate));
        type(form.findViewById(R.id.txttransno), "UTR777");
        type(form.findViewById(R.id.txtremark), "Second top-up");
        form.findViewById(R.id.btsubmitrequest).performClick();
        waitFor(() -> "Request Insert SuccessFully !".equals(ShadowToast.getTextOfLatestToast()));
        // A successful request sends the page back to home.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof homefragment);

        final View history = open(main, R.id.nav_requesthistory).getView();
        // Two rows are expected: the earlier request and the one just sent.
        waitFor(() -> rows(history).length == 2);
        assertEquals("1|2025-12-03|1000|2025-12-02|2025-12-04|Bank|UTR20251202|Approved|First top-up", rows(history)[0]);
        // Two columns vary, so a pattern is used: the second matches any yyyy-mm-dd, and the fifth
        // is still empty while the request is pending. The first argument shows the actual row if
        // the match fails.
        assertTrue(rows(history)[1], rows(history)[1].matches("2\\|\\d{4}-\\d\\d-\\d\\d\\|2500\\|2026-12-10\\|\\|Bank\\|UTR777\\|Pending\\|Second top-up"));
    }

    /** Logs in and submits a request of 2500 in this payment mode (0 is none). */
    private static void submitRequest(int mode) throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        View form = open(main, R.id.nav_requestwallet).getView();
        ((Spinner) form.findViewById(R.id.ddlpaymentmode)).setSelection(mode);
        type(form.findViewById(R.id.txtamount), "2500");
        // The date is typed straight into the field, without using the picker.
        type(form.findViewById(R.id.txtdate), "2026-12-10");
        type(form.findViewById(R.id.txttransno), "UTR777");
        type(form.findViewById(R.id.txtremark), "Second top-up");
        form.findViewById(R.id.btsubmitrequest).performClick();
    }

    @Test
    public void requestWithoutModeShowsMandatoryAlert() throws Exception {
        submitRequest(0);
        assertEquals("Please Fill All Mandatory Field", alertMessage());
    }

    @Test
    public void requestAnsweredWithAnotherSuccessCodeSaysSo() throws Exception {
        // The next request to requestwallet.ashx is answered with 201, a success code that the
        // page still treats as an error, so it shows the same toast as a failed upload.
        server.answerNext("requestwallet.ashx", 201);
        submitRequest(2);
        waitFor(() -> "Error Uploading".equals(ShadowToast.getTextOfLatestToast()));
        waitForPageLoad();
    }
}

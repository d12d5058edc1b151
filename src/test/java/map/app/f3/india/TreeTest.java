/*
 * Tests of the member tree page: seven places showing a root, its two children and their children,
 * pictures that mark paid members, re-rooting by tapping a place, and the detail dialog opened
 * from the root's picture. Each test counts Volley's dispatcher threads just after login. At the
 * end it waits until the count is back at or below that figure, so a request queue the page left
 * running would keep that wait from ending.
 */
package map.app.f3.india;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TreeTest extends AppTestCase {

    private static int picture(View tree, int id) {
        // Reads, through Robolectric's drawable shadow, the resource id the ImageView's drawable
        // was made from, which tells which picture a place shows.
        return shadowOf(((ImageView) tree.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Volley's dispatcher threads alive now: each request queue that is not stopped keeps five. */
    private static long volleyThreads() {
        // Counts every live thread in the JVM that is a Volley network or cache dispatcher, and
        // ignores all others.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void treeShowsSevenPlacesPaidGreenAndRerootsOnTap() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        // Taken after login, so threads still held by login's own queue are part of the baseline.
        final long threads = volleyThreads();
        final View tree = open(main, R.id.nav_tree).getView();
        waitFor(() -> text(tree, R.id.FirstPinCode).equals("F31001"));
        assertEquals("Ramesh Kumar", text(tree, R.id.FirstName));
        assertEquals("F31002", text(tree, R.id.SecondPinCode));
        assertEquals("F31003", text(tree, R.id.ThirdPinCode));
        assertEquals("F31004", text(tree, R.id.FourthPinCode));
        // The fifth and seventh places are empty because each child of the root has only a left
        // child.
        assertEquals("", text(tree, R.id.FifthPinCode));
        assertEquals("F31005", text(tree, R.id.SixthPinCode));
        assertEquals("", text(tree, R.id.SeventhPinCode));
        // greenmen marks the left child as paid and profilemem marks the right one as not paid.
        assertEquals(R.drawable.greenmen, picture(tree, R.id.lLPic));
        assertEquals(R.drawable.profilemem, picture(tree, R.id.lRPic));

        // Tapping L3 makes the third place, F31003, the new root, and its left child F31005 moves
        // up to the second place.
        tree.findViewById(R.id.L3).performClick();
        waitFor(() -> text(tree, R.id.FirstPinCode).equals("F31003"));
        assertEquals("F31005", text(tree, R.id.SecondPinCode));
        assertEquals("Vikas Yadav", text(tree, R.id.SecondName));
        assertEquals("", text(tree, R.id.ThirdPinCode));
        assertEquals(R.drawable.profilemem, picture(tree, R.id.lPic));
        // each request's threads end once its answer is in
        waitFor(() -> volleyThreads() <= threads);
    }

    @Test
    public void tappingPictureShowsMemberDetail() throws Exception {
        MainActivity main = logIn("F31001", "ramesh@123");
        final long threads = volleyThreads();
        final View tree = open(main, R.id.nav_tree).getView();
        waitFor(() -> text(tree, R.id.FirstPinCode).equals("F31001"));
        tree.findViewById(R.id.lPic).performClick();
        // The dialog's details arrive over the network, so the wait needs both a dialog and its
        // memname view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.memname) != null);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The name and the member id are joined as "name (id)".
        assertEquals("Ramesh Kumar (F31001)", text(info, R.id.memname));
        // Two members on each side of the root, both of the left ones paid and neither of the
        // right ones, and three direct members.
        assertEquals("2", text(info, R.id.totalleftid));
        assertEquals("2", text(info, R.id.totalrightid));
        assertEquals("2", text(info, R.id.totalleftgreenid));
        assertEquals("0", text(info, R.id.totalrightgreenid));
        assertEquals("3", text(info, R.id.totaldirectid));
        assertEquals("2025-12-01", text(info, R.id.joiningdate));
        info.findViewById(R.id.txtclose).performClick();
        // txtclose dismisses the dialog instead of leaving it shown.
        assertEquals(false, ((Dialog) ShadowDialog.getLatestDialog()).isShowing());
        waitFor(() -> volleyThreads() <= threads);
    }
}

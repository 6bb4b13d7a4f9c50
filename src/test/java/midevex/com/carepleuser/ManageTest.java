/*
 * Tests for ManageActivity, where a user picks which care recipients to follow. rows turns the
 * list into plain strings: a centre's name for a header row, and "+" or "-" plus the name for a
 * recipient row with its checkbox on or off. tap clicks the checkbox of the row whose text starts
 * with a given name. The tests compare rows, the server's followed ids and the calendar's list
 * after following changes.
 */
package midevex.com.carepleuser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.EtcActivity;
import midevex.com.carepleuser.Activity.ManageActivity;
import midevex.com.carepleuser.Data.Model.CalendarSchduleItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: following care recipients (ManageActivity). */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** The list as shown: a centre's name, then "+name" / "-name" for its checked / unchecked recipients. */
    private static List<String> rows(Activity manage) {
        List<String> out = new ArrayList<>();
        ViewGroup list = manage.findViewById(R.id.user_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView check = list.getChildAt(i).findViewById(R.id.checkbox);
            // A row with no checkbox is a centre header, and its text is taken as it stands.
            if (check == null) {
                out.add(((TextView) list.getChildAt(i)).getText().toString());
            } else {
                // A checkbox counts as on only if its drawable was created from
                // ic_check_highlight.
                boolean on = shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.ic_check_highlight;
                // The user text has the name before " / ", and only the name is kept.
                out.add((on ? "+" : "-") + ((TextView) list.getChildAt(i).findViewById(R.id.user)).getText().toString().split(" / ")[0]);
            }
        }
        return out;
    }

    private static void tap(Activity manage, String name) {
        ViewGroup list = manage.findViewById(R.id.user_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View user = list.getChildAt(i).findViewById(R.id.user);
            // Matching on "name /" keeps one name from matching a longer name that begins with it.
            if (user != null && ((TextView) user).getText().toString().startsWith(name + " /")) {
                list.getChildAt(i).findViewById(R.id.checkbox).performClick();
            }
        }
    }

    @Test
    public void tapsFollowAndUnfollowAsSeenInTheCalendar() {
        host.logIn("family1", "Care1234!").findViewById(R.id.menu_etc).performClick();
        host.waitFor(EtcActivity.class);
        host.settle().findViewById(R.id.btn_manage).performClick();
        host.waitFor(ManageActivity.class);
        Activity manage = host.settle();
        List<String> rows = rows(manage);
        assertTrue(rows.containsAll(List.of("사랑주야간보호센터", "+박말순", "행복재가복지센터", "+김순자", "+이영호", "-정옥분")));
        // A centre header comes right before its first recipient.
        assertEquals(rows.indexOf("행복재가복지센터") + 1, rows.indexOf("+김순자"));
        tap(manage, "정옥분");
        tap(manage, "김순자");
        host.settle();
        assertTrue(rows(manage).containsAll(List.of("-김순자", "+정옥분")));
        // After the two taps, the server's followed list for the account holds exactly these ids,
        // in this order.
        assertEquals(List.of("V002", "V101", "V003"), AppHost.server.followedBy("family1"));
        manage.onBackPressed();
        host.waitFor(EtcActivity.class).findViewById(R.id.menu_calendar).performClick();
        host.waitFor(CalendarActivity.class);
        ListView today = host.settle().findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        // The calendar list is read from the adapter's items, not from the views.
        for (int i = 0; i < today.getAdapter().getCount(); i++) names.add(((CalendarSchduleItem) today.getAdapter().getItem(i)).getNameStr());
        assertTrue(names.contains("정옥분"));
        // The newly followed recipient now appears in the calendar, and the unfollowed one does
        // not.
        assertTrue(!names.contains("김순자"));
    }

    @Test
    public void notYetAgreedAsksForAgreementFirst() {
        // This account goes straight to ManageActivity at login.
        Activity manage = host.logIn("newbie1", "Newbie123!");
        assertTrue(manage instanceof ManageActivity);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.agreement).getVisibility());
        // Until the user agrees, no rows are shown.
        assertEquals(List.of(), rows(manage));
        manage.findViewById(R.id.btn_agree).performClick();
        host.settle();
        assertEquals(View.GONE, manage.findViewById(R.id.agreement).getVisibility());
        // After agreeing, the panel hides and every recipient starts unchecked.
        assertEquals(List.of("행복재가복지센터", "-김순자", "-이영호", "-정옥분"), rows(manage));
        tap(manage, "김순자");
        host.settle();
        assertEquals(List.of("V001"), AppHost.server.followedBy("newbie1"));
    }
}

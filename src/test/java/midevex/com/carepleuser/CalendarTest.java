package midevex.com.carepleuser;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.ManageActivity;
import midevex.com.carepleuser.Activity.NoticeActivity;
import midevex.com.carepleuser.Activity.SplashActivity;
import midevex.com.carepleuser.Data.Model.DayInfo;
import midevex.com.carepleuser.Data.Model.DayViewHolder;

import static midevex.com.carepleuser.AppHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the calendar, its month grid, a day's schedules, month changes and what it checks on opening. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private AppHost host;

    @Before
    public void setUp() {
        // Resets the server and the static session state before each test, because the JVM, and
        // with it that state, outlives a single test.
        AppHost.startServer();
        host = new AppHost();
    }

    @Test
    public void monthDotsDayListOtherMonthsAndRefresh() {
        CalendarActivity c = open(null);
        YearMonth now = YearMonth.now();
        assertEquals(now.getYear() + "년 " + now.getMonthValue() + "월", text(c, R.id.tv_date));
        // `dotted` counts a day when any of its three dots is visible, so a dot of any kind marks
        // a day with schedules.
        assertEquals(seeded(now), dotted(c));
        // today: three schedules, the last the server sent listed first
        assertEquals(List.of("예정", "방문목욕", "행복재가복지센터 김복지", "이영호", "PM 02:00", "~", "PM 03:00"), row(c, 0));
        assertEquals(List.of("완료", "주간보호", "사랑주야간보호센터 윤사회", "박말순", "AM 10:00", "~", "PM 04:00"), row(c, 1));
        assertEquals(List.of("예정", "방문요양", "행복재가복지센터 박요양", "김순자", "AM 09:00", "~", "PM 12:00"), row(c, 2));

        // The previous-month button makes the calendar fetch data again; `reload` waits until that
        // fetch has filled `updated_time`.
        reload(c, () -> c.findViewById(R.id.btn_pre).performClick());
        assertEquals(seeded(now.minusMonths(1)), dotted(c));
        // Day 20 is one of the two fixed days `seeded` adds to the previous month.
        tap(c, 20);
        assertEquals(List.of("취소", "방문간호", "행복재가복지센터 최간호", "이영호", "PM 03:00", "~", "PM 04:00"), row(c, 0));
        assertEquals(List.of("취소(보강)", "주간보호", "사랑주야간보호센터 윤사회", "박말순", "PM 01:00", "~", "PM 03:30"), row(c, 1));
        assertEquals("취소(이월)", row(c, 2).get(0));

        reload(c, () -> swipe(c.findViewById(R.id.gridview), 300, 20));   // leftwards: the next month
        // Starting from the previous month, the first leftward swipe returns to the current month
        // and this second one reaches the next month.
        reload(c, () -> swipe(c.findViewById(R.id.gridview), 300, 20));
        YearMonth next = now.plusMonths(1);
        assertEquals(next.getYear() + "년 " + next.getMonthValue() + "월", text(c, R.id.tv_date));
        assertEquals(seeded(next), dotted(c));
        // Finds the first day of next month with no schedule; for example, if seeded(next) is {1,
        // 2, 5, 15}, `free` stops at 3.
        int free = 1;
        while (seeded(next).contains(free)) free++;
        tap(c, free);
        assertEquals(View.VISIBLE, c.findViewById(R.id.empty_schedule).getVisibility());
        // Day 15 is a fixed seeded day of the next month, so its list is not empty and the
        // placeholder is hidden.
        tap(c, 15);
        assertEquals(View.GONE, c.findViewById(R.id.empty_schedule).getVisibility());
        assertEquals("병원 동행", row(c, 0).get(1));

        // Tapping the updated area reloads the data; the new stamp must look like "03월 07일 PM
        // 02:05".
        reload(c, () -> c.findViewById(R.id.updated_area).performClick());
        assertTrue(text(c, R.id.updated_time).matches("\\d\\d월 \\d\\d일 (AM|PM) \\d\\d:\\d\\d"));
    }

    @Test
    public void gridBlanksPastDaysAndOpeningAtADateKey() {
        CalendarActivity c = open(null);
        LocalDate today = LocalDate.now();
        // `getValue` runs from Monday 1 to Sunday 7, and `% 7` turns Sunday into 0 for a
        // Sunday-first grid; a month starting on a Wednesday gets 3 leading blanks.
        int lead = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;   // Sunday first
        List<DayInfo> cells = cells(c);
        for (int i = 0; i < lead; i++) assertEquals("", cells.get(i).getDay());
        for (int d = 1; d <= today.lengthOfMonth(); d++) {
            DayInfo day = cells.get(lead + d - 1);
            assertEquals(String.valueOf(d), day.getDay());
            // The message names the day, so a failure shows which cell has the wrong past flag.
            assertEquals("day " + d, d < today.getDayOfMonth(), day.getIsPast());
            assertEquals(d == today.getDayOfMonth(), day.getIsToday());
        }

        // March 2025 starts on a Saturday: 6 blanks before, blanks after up to 6 weeks; all past, day 1 selected
        c = open("20250301");
        assertEquals("2025년 3월", text(c, R.id.tv_date));
        cells = cells(c);
        // 42 cells are six weeks of seven. March 2025 needs 6 blanks plus 31 days, which is 37
        // cells: index 36 holds day 31 and indexes 37 to 41 are blanks.
        assertEquals(42, cells.size());
        assertEquals("", cells.get(5).getDay());
        assertEquals("1", cells.get(6).getDay());
        assertEquals("31", cells.get(36).getDay());
        assertEquals("", cells.get(41).getDay());
        assertTrue(cells.get(36).getIsPast());
        DayViewHolder first = holder(c, 1);
        // The day named by the date key is the selected one, and its number is drawn in opaque
        // white.
        assertEquals(0xFFFFFFFF, first.tvItemGridView.getCurrentTextColor());
        assertEquals(View.VISIBLE, c.findViewById(R.id.empty_schedule).getVisibility());
    }

    /** The grid hands a drawn cell back to the adapter for another day (a recycled view). */
    @Test
    public void aReusedCellIsDrawnForItsNewDay() {
        CalendarActivity c = open(null);
        GridView grid = c.findViewById(R.id.gridview);
        int today = LocalDate.now().getDayOfMonth();
        // Skips today and every seeded day, so the chosen day should end up with no dots and no
        // border.
        int free = 1;
        while (free == today || seeded(YearMonth.now()).contains(free)) free++;
        // The day number's parent is the whole cell view, which is the view the grid recycles.
        View cell = (View) holder(c, today).tvItemGridView.getParent();   // today: border and a dot
        // Day positions are consecutive, so the target position is the cell's position shifted by
        // `free - today`; for example, today 12 at position 15 with free 1 gives position 4.
        // Passing `cell` as the convert view makes the adapter reuse it.
        View reused = grid.getAdapter().getView(grid.getPositionForView(cell) - today + free, cell, grid);
        DayViewHolder h = (DayViewHolder) reused.getTag();
        assertEquals(String.valueOf(free), h.dayInfo.getDay());
        // All three dots must be hidden again after the reuse, so nothing is left over from
        // today's drawing.
        assertEquals(List.of(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), List.of(h.dotAfter.getVisibility(), h.dotBefore.getVisibility(), h.dotSelect.getVisibility()));
        assertNull(h.tvItemGridView.getBackground());
    }

    @Test
    public void noticePopupDontShowAgainAndNotificationPermission() {
        CalendarActivity c = open(null);
        // Only the notice popup has a `btnClose`, so exactly one such dialog must have shown.
        List<Dialog> popups = popups();
        assertEquals(1, popups.size());
        Dialog popup = popups.get(0);
        // Ticking "don't show again" before closing is what must keep the popup away when the
        // calendar opens again.
        popup.findViewById(R.id.hide_checkbox_wrap).performClick();
        popup.findViewById(R.id.btnClose).performClick();
        assertFalse(popup.isShowing());

        ShadowActivity.PermissionsRequest request = shadowOf(c).getLastRequestedPermission();
        // The notification permission is requested with request code 6.
        assertEquals(6, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        // Plays the user's denial back to the activity, which answers with a toast.
        c.onRequestPermissionsResult(6, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("케어플 알림 수신이 거부되었습니다.", ShadowToast.getTextOfLatestToast());

        // Going to the notice screen and back opens a new calendar; the count of popups staying at
        // one means that calendar showed none.
        c.findViewById(R.id.menu_notice).performClick();
        host.waitFor(NoticeActivity.class).findViewById(R.id.menu_calendar).performClick();
        CalendarActivity again = host.waitFor(CalendarActivity.class);
        host.runUntil(() -> text(again, R.id.updated_time).length() > 0, 15000);
        assertEquals(1, popups().size());
    }

    @Test
    public void userWhoHasNotAgreedIsSentToMoreFirst() {
        // newbie1 is a seeded account that has not agreed to the terms yet.
        AppHost.storeLogin("newbie1", "Newbie123!");
        host.launch();   // a stored login opens the calendar, whatever the user has agreed to
        // the calendar hands over to EtcActivity with isFirst, which opens ManageActivity with its intent
        assertEquals("true", host.waitFor(ManageActivity.class).getIntent().getStringExtra("isFirst"));
    }

    /** family1 starts the app (SplashActivity) as a tapped daily alert for dateKey would (null: a plain start). */
    private CalendarActivity open(String dateKey) {
        // The stored login is what SplashActivity logs in with, so no typing through LoginActivity
        // is needed.
        AppHost.storeLogin("family1", "Care1234!");
        Intent intent = new Intent(AppHost.app(), SplashActivity.class);
        // With a date key, the intent carries the same extras a tapped "TD" daily alert would, so
        // the calendar opens at that date.
        if (dateKey != null) intent.putExtra("INTENT_NOTIFICATION", true).putExtra("INTENT_NOTIFICATION_TYPE", "TD")
                .putExtra("INTENT_NOTIFICATION_DATEKEY", dateKey);
        host.open(intent);
        CalendarActivity c = host.waitFor(CalendarActivity.class);
        host.runUntil(() -> text(c, R.id.updated_time).length() > 0, 15000);
        return c;
    }

    /** Days with schedules of family1's care recipients in a month, from the seed. */
    private static Set<Integer> seeded(YearMonth month) {
        Set<Integer> days = new TreeSet<>();
        // These day offsets from today follow the seed and can cross a month boundary; on the
        // 31st, offset 1 lands on day 1 of the next month.
        for (int offset : new int[]{-2, -1, 0, 1, 2, 3, 7}) {
            LocalDate d = LocalDate.now().plusDays(offset);
            if (YearMonth.from(d).equals(month)) days.add(d.getDayOfMonth());
        }
        if (month.equals(YearMonth.now().minusMonths(1))) days.addAll(List.of(10, 20));
        if (month.equals(YearMonth.now().plusMonths(1))) days.addAll(List.of(5, 15));
        return days;
    }

    /** Runs a user's action and waits until the calendar has reloaded its data. */
    private void reload(CalendarActivity c, Runnable action) {
        ((TextView) c.findViewById(R.id.updated_time)).setText("");
        // `updated_time` was cleared first, so the wait below ends only after this action's reload
        // has written the text again.
        action.run();
        host.runUntil(() -> text(c, R.id.updated_time).length() > 0, 15000);
    }

    private static List<DayInfo> cells(CalendarActivity c) {
        GridView grid = c.findViewById(R.id.gridview);
        List<DayInfo> list = new ArrayList<>();
        // `getItemAtPosition` reads the adapter's data, so it covers every cell, blanks included,
        // whether drawn or not.
        for (int i = 0; i < grid.getCount(); i++) list.add((DayInfo) grid.getItemAtPosition(i));
        return list;
    }

    private static DayViewHolder holder(CalendarActivity c, int day) {
        GridView grid = c.findViewById(R.id.gridview);
        // Only laid-out children are searched. Blank cells have empty text and never match a day
        // number.
        for (int i = 0; i < grid.getChildCount(); i++) {
            DayViewHolder h = (DayViewHolder) grid.getChildAt(i).getTag();
            if (h.tvItemGridView.getText().toString().equals(String.valueOf(day))) return h;
        }
        throw new AssertionError("no cell for day " + day);
    }

    private static Set<Integer> dotted(CalendarActivity c) {
        Set<Integer> days = new TreeSet<>();
        // A missing day means the month has ended, so the loop stops; in a 30-day month it stops
        // at 31.
        for (int d = 1; d <= 31; d++) {
            try {
                DayViewHolder h = holder(c, d);
                if (h.dotAfter.getVisibility() == View.VISIBLE || h.dotBefore.getVisibility() == View.VISIBLE
                        || h.dotSelect.getVisibility() == View.VISIBLE) days.add(d);
            } catch (AssertionError shorterMonth) {
                break;
            }
        }
        return days;
    }

    private void tap(CalendarActivity c, int day) {
        GridView grid = c.findViewById(R.id.gridview);
        View cell = (View) holder(c, day).tvItemGridView.getParent();
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        // A zero time limit makes `runUntil` run exactly one step, which idles the looper and
        // opens any activity that was started.
        host.runUntil(() -> true, 0);
    }

    private static List<String> row(CalendarActivity c, int position) {
        return AppHost.row(c.findViewById(R.id.listview), position);
    }

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up events 20 ms apart at y 100; going from x 300 to 20 makes this a
        // leftward swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private static List<Dialog> popups() {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.btnClose) != null) list.add(d);
        return list;
    }
}

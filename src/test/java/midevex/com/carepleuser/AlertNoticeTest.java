/*
 * Robolectric tests for the alert list, the centre notices and the bottom menu, driven from a
 * logged-in start through taps, scrolls and pull-to-refresh. login stores credentials and launches
 * the app, and openAlerts goes on to the alert tab. Each step that depends on the server waits
 * with runUntil before it asserts. The tests check paging in tens, refresh back to the first page,
 * row contents, where a tapped row leads, the empty views and the new-alert mark across screens.
 */
package midevex.com.carepleuser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import midevex.com.carepleuser.Activity.AlertActivity;
import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.EtcActivity;
import midevex.com.carepleuser.Activity.NoticeActivity;
import midevex.com.carepleuser.Activity.NoticeDetailActivity;
import midevex.com.carepleuser.Activity.SplashActivity;
import midevex.com.carepleuser.Data.Model.AlertItem;

import static midevex.com.carepleuser.AppHost.row;
import static midevex.com.carepleuser.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/** Jobs 8, 9 and 10: alerts, centre notices and the bottom menu between the main screens. */
@RunWith(RobolectricTestRunner.class)
public class AlertNoticeTest {
    private AppHost host;

    @Before
    public void setUp() {
        AppHost.startServer();
        host = new AppHost();
    }

    @Test
    public void alertsComeInPagesOfTenAndRefreshResetsTheBadge() {
        AlertActivity a = openAlerts();
        ListView list = a.findViewById(R.id.listview);
        assertEquals(10, list.getCount());
        // -1 is only the default for a missing extra, so this fails unless a badge update carrying
        // a count of 0 was sent.
        assertEquals(0, AppHost.lastBadge().getIntExtra("badge_count", -1));

        host.scrollToEnd(list);
        // Scrolling to the end loads the next page. This account has 14 alerts, so the second page
        // adds 4 rows, and a third scroll adds none.
        host.runUntil(() -> list.getCount() == 14, 15000);
        assertEquals(14, list.getCount());
        host.scrollToEnd(list);   // no page after the last
        host.settle();
        assertEquals(14, list.getCount());

        // Pull-to-refresh drops the loaded pages and shows only the first ten again.
        AppHost.pull(a.findViewById(R.id.swipe_layout));
        host.runUntil(() -> list.getCount() == 10, 15000);
        assertEquals(10, list.getCount());
    }

    @Test
    public void alertRowsByKindAndWhereATapGoes() {
        AlertActivity a = openAlerts();
        ListView list = a.findViewById(R.id.listview);
        List<String> icons = new ArrayList<>();
        for (int i = 0; i < 10; i++) icons.add(((AlertItem) list.getItemAtPosition(i)).getIcon());
        // schedule, notice, deleted schedule, daily, month plan, daily, plain centre message, carried over, cancelled, notice
        assertEquals(List.of("예정", "공지", "삭제", "", "예정", "", "", "취소", "취소", "공지"), icons);
        // Row 3 is a daily alert with no icon. Its second line joins the sender and a relative
        // time with a bar.
        assertEquals(List.of("오늘 예정된 일정이 있습니다.", "행복재가복지센터 | 5시간 전"), row(list, 3));

        tapRow(list, 2);   // a deleted schedule opens nothing
        host.settle();
        assertSame(a, host.current());

        tapRow(list, 1);
        NoticeDetailActivity detail = host.waitFor(NoticeDetailActivity.class);
        // The notice opened from an alert was posted one day back, and its date shows as the year,
        // a two-digit month and a two-digit day.
        LocalDate posted = LocalDate.now().minusDays(1);
        assertEquals(List.of("공지사항", "설 연휴 운영 안내", "행복재가복지센터",
                String.format("%d년 %02d월 %02d일", posted.getYear(), posted.getMonthValue(), posted.getDayOfMonth()),
                "설 연휴 기간에도 방문요양은 정상 운영합니다."), AppHost.visibleTexts(detail));
        detail.findViewById(R.id.btn_back).performClick();
        // Back returns to the alert list, which reloads, so the test waits for ten rows before the
        // next tap.
        host.waitFor(AlertActivity.class);
        host.runUntil(() -> list.getCount() == 10, 15000);

        tapRow(list, 0);   // the bath tomorrow
        CalendarActivity c = host.waitFor(CalendarActivity.class);
        host.runUntil(() -> text(c, R.id.updated_time).length() > 0, 15000);
        // The schedule is tomorrow, so the calendar opens on tomorrow's month. On the last day of
        // a month that is the next month.
        YearMonth month = YearMonth.from(LocalDate.now().plusDays(1));
        assertEquals(month.getYear() + "년 " + month.getMonthValue() + "월", text(c, R.id.tv_date));
        ListView day = c.findViewById(R.id.listview);
        // The 2 to 3 in the afternoon slot shows as PM 02:00 ~ PM 03:00.
        assertEquals(List.of("예정", "방문목욕", "행복재가복지센터 김복지", "이영호", "PM 02:00", "~", "PM 03:00"), row(day, 0));
    }

    @Test
    public void aPageTokenTheServerNoLongerKnowsRestartsTheList() {
        AlertActivity a = openAlerts();
        ListView list = a.findViewById(R.id.listview);
        Object firstAdapter = list.getAdapter();
        // Once the server forgets its page tokens, the next-page request makes the screen start
        // over with a new adapter showing ten rows, not fourteen.
        AppHost.server.expirePageTokens();
        host.scrollToEnd(list);
        host.runUntil(() -> list.getAdapter() != firstAdapter && list.getCount() == 10, 15000);
        assertNotSame(firstAdapter, list.getAdapter());
        assertEquals(10, list.getCount());
        // After the restart, normal paging works again and reaches all 14 rows.
        host.scrollToEnd(list);
        host.runUntil(() -> list.getCount() == 14, 15000);
        assertEquals(14, list.getCount());
    }

    @Test
    public void noticesComeInPagesOfTenAndARowOpensItsDetail() {
        login().findViewById(R.id.menu_notice).performClick();
        NoticeActivity n = host.waitFor(NoticeActivity.class);
        ListView list = n.findViewById(R.id.listview);
        host.runUntil(() -> list.getCount() == 10, 15000);
        assertEquals(10, list.getCount());
        host.scrollToEnd(list);
        // There are 13 notices, so the second page adds 3 rows.
        host.runUntil(() -> list.getCount() == 13, 15000);
        assertEquals(13, list.getCount());
        AppHost.pull(n.findViewById(R.id.swipe_layout));
        host.runUntil(() -> list.getCount() == 10, 15000);
        assertEquals(10, list.getCount());

        tapRow(list, 1);
        NoticeDetailActivity detail = host.waitFor(NoticeDetailActivity.class);
        // The second notice was posted three days back.
        LocalDate posted = LocalDate.now().minusDays(3);
        assertEquals(List.of("공지사항", "나들이 안내", "사랑주야간보호센터",
                String.format("%d년 %02d월 %02d일", posted.getYear(), posted.getMonthValue(), posted.getDayOfMonth()),
                "다음 주 가까운 공원으로 나들이를 갑니다."), AppHost.visibleTexts(detail));
    }

    @Test
    public void emptyViewsWhenThereAreNoAlertsOrNotices() {
        AppHost.storeLogin("newbie1", "Newbie123!");
        // A new account with no alerts or notices is started as if from an SC notification, which
        // lands on the alert screen.
        host.open(new Intent(AppHost.app(), SplashActivity.class).putExtra("INTENT_NOTIFICATION", true)
                .putExtra("INTENT_NOTIFICATION_TYPE", "SC"));
        AlertActivity a = host.waitFor(AlertActivity.class);
        // The empty-list background appears once the empty result has loaded.
        host.runUntil(() -> a.findViewById(R.id.bg_alert).getVisibility() == View.VISIBLE, 15000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bg_alert).getVisibility());
        a.findViewById(R.id.menu_notice).performClick();
        NoticeActivity n = host.waitFor(NoticeActivity.class);
        host.runUntil(() -> n.findViewById(R.id.bg_notice).getVisibility() == View.VISIBLE, 15000);
        assertEquals(View.VISIBLE, n.findViewById(R.id.bg_notice).getVisibility());
    }

    @Test
    public void bottomMenuOpensEachScreenAndMarksUnreadAlerts() {
        CalendarActivity c = login();
        assertEquals(View.VISIBLE, mark(c));
        c.findViewById(R.id.menu_notice).performClick();
        NoticeActivity n = host.waitFor(NoticeActivity.class);
        // Each new screen checks for unread alerts on its own, so the mark appears only after that
        // request returns.
        host.runUntil(() -> mark(n) == View.VISIBLE, 15000);
        assertEquals(View.VISIBLE, mark(n));
        n.findViewById(R.id.menu_etc).performClick();
        EtcActivity e = host.waitFor(EtcActivity.class);
        host.runUntil(() -> mark(e) == View.VISIBLE, 15000);
        assertEquals(View.VISIBLE, mark(e));
        e.findViewById(R.id.menu_alert).performClick();
        AlertActivity a = host.waitFor(AlertActivity.class);
        host.runUntil(() -> ((ListView) a.findViewById(R.id.listview)).getCount() == 10, 15000);
        host.settle();
        a.findViewById(R.id.menu_calendar).performClick();   // all alerts are read now
        CalendarActivity again = host.waitFor(CalendarActivity.class);
        host.runUntil(() -> text(again, R.id.updated_time).length() > 0, 15000);
        host.settle();
        // After the alert list was viewed, the check finds none unread and hides the mark with
        // GONE.
        assertEquals(View.GONE, mark(again));
    }

    /** family1 starts the app and waits for the calendar with its new-alert mark. */
    private CalendarActivity login() {
        AppHost.storeLogin("family1", "Care1234!");
        host.launch();
        CalendarActivity c = host.waitFor(CalendarActivity.class);
        // Waits for the mark, so callers start only after the first unread-alert check has
        // finished.
        host.runUntil(() -> mark(c) == View.VISIBLE, 15000);
        return c;
    }

    /** family1 taps the alerts tab of the calendar. */
    private AlertActivity openAlerts() {
        login().findViewById(R.id.menu_alert).performClick();
        AlertActivity a = host.waitFor(AlertActivity.class);
        ListView list = a.findViewById(R.id.listview);
        host.runUntil(() -> list.getCount() == 10, 15000);
        return a;
    }

    private void tapRow(ListView list, int position) {
        // performItemClick needs a row view, so the adapter builds one, and the position is passed
        // again as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.runUntil(() -> true, 0);
    }

    private static int mark(Activity a) {
        // Shows VISIBLE or GONE, as NavigatorService.checkNewAlert sets it from the unread count.
        return a.findViewById(R.id.alert_icon).getVisibility();
    }
}

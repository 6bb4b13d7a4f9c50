// Stand-in for the app's backend server, which cannot be had here: its data in memory, read from
// the seed file (stubs/server/seed.json) with dates made relative to the day it is loaded.
package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final class User {
        String usrId, loginId, password, name, phone, email, birth, phoneCorp, dailyNoti = "Y";
        int gender, nation;
        List<String> nextDailyNoti;
        boolean agreedSubcenter;
    }

    static final class Visitor {
        String visId, visNm, gender, birth;
        boolean hidden;
    }

    static final class Org {
        String orgId, orgNm, orgAddr, orgCtc, homepageUrl, emailAddr;
        List<String> guardianPhones = new ArrayList<>();
        List<Visitor> visitors = new ArrayList<>();
    }

    static final class Follow {
        String loginId, orgId, visId;
    }

    static final class Schedule {
        String schedId, orgId, visId, title, picEmp, stat, start, end;
        Integer dayOffset, month, day;
        transient LocalDate date;
    }

    static final class Post {
        String orgId, postId, title, content;
        int daysAgo;
    }

    static final class Alert {
        String msgId, loginId, type, occur, msg, orgId, visId, postId, schedId, empNm, stat;
        Integer dayOffset, month, day;
        int minutesAgo;
        boolean read;
        transient LocalDateTime time;
        transient LocalDate date;
    }

    int sessionSeconds = 1800;
    Map<String, String> terms = new HashMap<>(), statusNames = new HashMap<>();
    List<User> users = new ArrayList<>();
    List<Org> orgs = new ArrayList<>();
    List<Follow> subscriptions = new ArrayList<>();
    List<Schedule> schedules = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    List<Alert> alerts = new ArrayList<>();

    static Store load(Path file) throws IOException {
        Store s = new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8), Store.class);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (Schedule c : s.schedules) c.date = date(now.toLocalDate(), c.dayOffset, c.month, c.day);
        int n = 0;
        for (Alert a : s.alerts) {
            a.msgId = a.msgId != null ? a.msgId : String.format("N%04d", ++n);
            a.time = now.minusMinutes(a.minutesAgo);
            Schedule c = s.schedule(a.schedId);
            if (c != null) {
                a.orgId = c.orgId;
                a.visId = c.visId;
                a.empNm = c.picEmp;
                a.stat = c.stat;
                a.date = c.date;
            } else {
                a.date = date(now.toLocalDate(), a.dayOffset, a.month, a.day);
            }
        }
        return s;
    }

    /** A day relative to today: dayOffset days from it, or the given day of the month 'month' months from this one. */
    private static LocalDate date(LocalDate today, Integer dayOffset, Integer month, Integer day) {
        if (dayOffset != null) return today.plusDays(dayOffset);
        if (month == null) return null;
        LocalDate first = today.withDayOfMonth(1).plusMonths(month);
        return first.withDayOfMonth(Math.min(day == null ? 1 : day, first.lengthOfMonth()));
    }

    User user(String loginId) {
        for (User u : users) if (u.loginId.equals(loginId)) return u;
        return null;
    }

    Org org(String orgId) {
        for (Org o : orgs) if (o.orgId.equals(orgId)) return o;
        return null;
    }

    Visitor visitor(String orgId, String visId) {
        Org o = org(orgId);
        if (o != null) for (Visitor v : o.visitors) if (v.visId.equals(visId)) return v;
        return null;
    }

    Schedule schedule(String schedId) {
        for (Schedule c : schedules) if (c.schedId.equals(schedId)) return c;
        return null;
    }

    boolean follows(String loginId, String orgId, String visId) {
        for (Follow f : subscriptions)
            if (f.loginId.equals(loginId) && f.orgId.equals(orgId) && f.visId.equals(visId)) return true;
        return false;
    }

    /** The centres a user belongs to: those that list the user's phone number as a guardian's. */
    List<Org> orgsOf(User u) {
        List<Org> list = new ArrayList<>();
        for (Org o : orgs) if (o.guardianPhones.contains(digits(u.phone))) list.add(o);
        return list;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }
}

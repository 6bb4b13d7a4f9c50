// Stand-in for the app's backend server, which cannot be had here: serves the calls the app makes
// (as shared/API.md sets them out) from the state in Store, plus a stand-in for the identity-check site's
// call back (tr_url) and an outbox for the mail it cannot send. Listens on 127.0.0.1 only.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private static final DateTimeFormatter DTIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE_KEY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final Pattern POST_PATH = Pattern.compile("/v1/post/([^/]+)/([^/]+)");
    private static final Pattern TERMS_PATH = Pattern.compile("/v1/terms/([^/]+)");
    private static final String CERT_PATH = "/standin/cert/complete";

    /** A request that fails: HTTP status, result code from the app's Define and a Korean message. */
    private static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class Session {
        String tuid, loginId, uniqueInfo, pushKey;
        long created = System.currentTimeMillis();
    }

    private static final class Device {
        String loginId, pushKey, osDivCd;
    }

    /** What the identity-check site is to certify: kind JOIN, FIND_ID or FIND_PW and the data given. */
    private static final class Cert {
        String kind;
        JsonObject data;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Store db;
    private final HttpServer http;
    private final ExecutorService pool;
    private long sessionSeconds;
    private int lastUsrNo = 1000;                                        // usrIds are never given twice
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();   // by uniqueInfo, last updated last
    private final Map<String, String[]> pageTokens = new HashMap<>();    // token -> {list, loginId, offset}
    private final Map<String, Cert> certs = new HashMap<>();             // tr_cert -> pending certification
    private final Map<String, String[]> mailTokens = new HashMap<>();    // token -> {loginId, certification number}
    private final Map<String, String> resetTokens = new HashMap<>();     // password-reset token -> loginId
    private final Map<String, String> withdrawalKeys = new HashMap<>();  // loginId -> key
    private final Map<String, List<String>> outbox = new HashMap<>();    // email -> mails

    private BackendServer(Store db, int port) throws IOException {
        this.db = db;
        String seconds = System.getProperty("standin.sessionSeconds");
        sessionSeconds = seconds != null ? Long.parseLong(seconds) : db.sessionSeconds;
        for (Store.User u : db.users) lastUsrNo = Math.max(lastUsrNo, Integer.parseInt(u.usrId.substring(1)));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static BackendServer start(int port) {
        try {
            Path seed = Path.of(System.getProperty("standin.seed", "stubs/server/seed.json"));
            BackendServer server = new BackendServer(Store.load(seed), port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- for the host (tests) ----

    public synchronized void setSessionSeconds(long seconds) {
        sessionSeconds = seconds;
    }

    public synchronized void expireAllSessions() {
        sessions.clear();
    }

    /** Forgets the page tokens given so far, as when they expire: a later page asked for gets refreshNeed "Y". */
    public synchronized void expirePageTokens() {
        pageTokens.clear();
    }

    /** The push key last registered for the user's devices; null when none (e.g. after logout). */
    public synchronized String pushKeyOf(String loginId) {
        String key = null;
        for (Device d : devices.values()) if (d.loginId.equals(loginId)) key = d.pushKey;
        return key;
    }

    public synchronized boolean accountExists(String loginId) {
        return db.user(loginId) != null;
    }

    /** visIds of the care recipients the user follows. */
    public synchronized List<String> followedBy(String loginId) {
        List<String> list = new ArrayList<>();
        for (Store.Follow f : db.subscriptions) if (f.loginId.equals(loginId)) list.add(f.visId);
        return list;
    }

    /** The last mail "sent" to the address, or null. */
    public synchronized String lastMailTo(String email) {
        List<String> mails = outbox.get(email);
        return mails == null || mails.isEmpty() ? null : mails.get(mails.size() - 1);
    }

    /**
     * What the identity-check site does when the person is certified (calls tr_url): sign-up creates
     * the account and gives its loginId (or the loginId the person already has); find id gives the
     * matching loginId or "undefined"; find password gives a password-reset token. Null when the
     * tr_cert is unknown or used.
     */
    public synchronized String completeCertification(String trCert) {
        Cert c = trCert == null ? null : certs.remove(trCert);
        if (c == null) return null;
        JsonObject d = c.data;
        if (c.kind.equals("FIND_PW")) {
            if (db.user(str(d, "loginId")) == null) return null;
            String token = token();
            resetTokens.put(token, str(d, "loginId"));
            return token;
        }
        for (Store.User u : db.users)
            if (u.name.equals(str(d, "userName").trim()) && Store.digits(u.birth).equals(Store.digits(str(d, "userBirthday")))
                    && Store.digits(u.phone).equals(Store.digits(str(d, "userPhoneNum")))) return u.loginId;
        if (c.kind.equals("FIND_ID") || db.user(str(d, "userId")) != null) return "undefined";
        Store.User u = new Store.User();
        u.usrId = "U" + ++lastUsrNo;
        u.loginId = str(d, "userId");
        u.password = str(d, "passwd");
        u.name = str(d, "userName").trim();
        u.phone = Store.digits(str(d, "userPhoneNum"));
        u.email = str(d, "userEmail");
        u.birth = Store.digits(str(d, "userBirthday"));
        u.phoneCorp = str(d, "phoneCorp");
        u.gender = d.get("userGender").getAsInt();
        u.nation = d.get("userNation").getAsInt();
        db.users.add(u);
        return u.loginId;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200, code = 20000;
        String message = "성공";
        Object data = null;
        try {
            synchronized (this) {
                data = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex), body(ex), ex);
            }
        } catch (Fail f) {
            status = f.status;
            code = f.code;
            message = f.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            code = 50000;
            message = "처리중 오류가 발생하였습니다.";
            e.printStackTrace();
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("resultCode", code);
        envelope.put("message", message);
        envelope.put("data", data);
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        System.out.println("[standin] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + code);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(String method, String path, Map<String, String> q, JsonObject b, HttpExchange ex) {
        switch (method + " " + path) {
            case "POST /v1/session/app": return login(b, ex);
            case "GET /v1/registration/id": return checkId(q.get("loginId"));
            case "POST /register/trcert":
                required(b, "userId", "passwd", "userName", "userGender", "userBirthday", "userEmail", "phoneCorp", "userPhoneNum", "userNation");
                checkId(str(b, "userId"));
                if (!(str(b, "userGender") + str(b, "userNation")).matches("[01]{2}")) throw new Fail(400, 40900, "잘못된 요청입니다.");
                return certRequest("JOIN", b);
            case "POST /platform/idInquiry/trcert":
                required(b, "userName", "userBirthday", "userPhoneNum");
                return certRequest("FIND_ID", b);
            case "POST /platform/passwordInquiry/trcert":
                known(str(b, "loginId"));
                return certRequest("FIND_PW", b);
            case "POST /platform/v1/passwordInquiry/usrinfo": {
                Store.User u = known(str(b, "loginId"));
                return map("loginId", u.loginId, "email", maskEmail(u.email), "phone", maskPhone(u.phone));
            }
            case "POST /platform/v1/passwordInquiry/emailCheck": return emailCheck(b);
            case "POST /platform/v1/passwordInquiry/emailConfirm": return emailConfirm(b);
            case "PUT /platform/v1/passwordInquiry/resetpassword": {
                required(b, "token", "newPwd", "confirmPwd");
                String loginId = resetTokens.get(str(b, "token"));
                if (loginId == null) throw new Fail(400, 40900, "인증 정보가 만료되었습니다. 처음부터 다시 시도해 주세요.");
                setPassword(known(loginId), str(b, "newPwd"), str(b, "confirmPwd"));
                resetTokens.remove(str(b, "token"));
                return null;
            }
            case "GET " + CERT_PATH:
            case "POST " + CERT_PATH: {
                String trCert = q.containsKey("tr_cert") ? q.get("tr_cert") : str(b, "tr_cert");
                String answer = completeCertification(trCert);
                if (answer == null) throw new Fail(404, 40901, "인증 요청을 찾을 수 없습니다.");
                return answer;
            }
            case "DELETE /v1/session/app": return logout(ex);
            case "PUT /v1/session/app/pushkey": {
                Store.User u = me(ex);
                required(b, "uniqueInfo", "pushKeyVal");
                session(ex).pushKey = str(b, "pushKeyVal");
                device(str(b, "uniqueInfo"), u.loginId, str(b, "pushKeyVal"), str(b, "osDivCd"));
                return null;
            }
            case "GET /v1/notices": return alerts(me(ex), q);
            case "GET /v1/notices/unreads/count": {
                Store.User u = me(ex);
                int n = 0;
                for (Store.Alert a : db.alerts) if (a.loginId.equals(u.loginId) && !a.read) n++;
                return n;
            }
            case "PUT /v1/notices/listreads": {
                Store.User u = me(ex);
                for (Store.Alert a : db.alerts) if (a.loginId.equals(u.loginId)) a.read = true;
                return null;
            }
            case "GET /v1/post": return posts(me(ex), q);
            case "POST /v1/schedules/fullcalendar/events": return calendar(me(ex), b);
            case "GET /v1/user/subscriptions": {
                Store.User u = me(ex);
                List<Object> list = new ArrayList<>();
                for (Store.Follow f : db.subscriptions) if (f.loginId.equals(u.loginId)) list.add(subscriber(f));
                return list;
            }
            case "GET /v1/user/organizations": return organizations(agreed(me(ex)));
            case "POST /v1/user/organizations/connection":
            case "DELETE /v1/user/organizations/connection": return connection(agreed(me(ex)), method.equals("POST"), q);
            case "GET /v1/myinfo": return myInfo(me(ex));
            case "PUT /v1/myinfo": {
                Store.User u = me(ex);
                if (!str(b, "usrEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, 40900, "이메일 형식을 확인해 주세요.");
                u.email = str(b, "usrEmail");
                return myInfo(u);
            }
            case "PUT /v1/myinfo/password": {
                Store.User u = me(ex);
                if (!u.password.equals(str(b, "orgPwd"))) throw new Fail(400, 40900, "현재 비밀번호가 일치하지 않습니다.");
                setPassword(u, str(b, "newPwd"), str(b, "confirmPwd"));
                return null;
            }
            case "POST /v1/myinfo/cancelconfirm": {
                Store.User u = me(ex);
                if (!u.password.equals(str(b, "pwd"))) throw new Fail(400, 40900, "비밀번호가 일치하지 않습니다.");
                String key = token();
                withdrawalKeys.put(u.loginId, key);
                return key;
            }
            case "DELETE /v1/myinfo": return withdraw(me(ex), q.get("key"));
            case "POST /v1/myinfo/agreement/SUBCENTER":
                me(ex).agreedSubcenter = true;
                return null;
            case "PUT /v1/myinfo/option": return option(me(ex), b);
            default:
        }
        Matcher m = TERMS_PATH.matcher(path);
        if (method.equals("GET") && m.matches()) {
            String html = db.terms.get(m.group(1));
            if (html == null) throw new Fail(404, 40901, "약관을 찾을 수 없습니다.");
            return html;
        }
        m = POST_PATH.matcher(path);
        if (method.equals("GET") && m.matches()) {
            me(ex);
            for (Store.Post p : db.posts) if (p.orgId.equals(m.group(1)) && p.postId.equals(m.group(2))) return post(p);
            throw new Fail(404, 40901, "게시글을 찾을 수 없습니다.");
        }
        throw new Fail(404, 40901, "요청한 주소를 찾을 수 없습니다.");
    }

    // ---- session ----

    private Object login(JsonObject b, HttpExchange ex) {
        Store.User u = db.user(str(b, "id"));
        if (u == null || !u.password.equals(str(b, "pwd"))) throw new Fail(400, 40900, "아이디 또는 비밀번호가 일치하지 않습니다.");
        Session s = new Session();
        s.tuid = token();
        s.loginId = u.loginId;
        s.uniqueInfo = ex.getRequestHeaders().getFirst("uniqueInfo");
        s.pushKey = ex.getRequestHeaders().getFirst("pushKeyVal");
        sessions.put(s.tuid, s);
        if (s.uniqueInfo != null && s.pushKey != null && !s.pushKey.isEmpty())
            device(s.uniqueInfo, u.loginId, s.pushKey, ex.getRequestHeaders().getFirst("osDivCd"));
        return map("tuid", s.tuid, "usrId", u.usrId);
    }

    private Object logout(HttpExchange ex) {
        Store.User u = me(ex);
        Session s = sessions.remove(session(ex).tuid);
        String uniqueInfo = ex.getRequestHeaders().containsKey("uniqueInfo") ? ex.getRequestHeaders().getFirst("uniqueInfo") : s.uniqueInfo;
        Device d = devices.get(uniqueInfo);
        if (d != null && d.loginId.equals(u.loginId)) devices.remove(uniqueInfo);
        return null;
    }

    private Session session(HttpExchange ex) {
        String tuid = ex.getRequestHeaders().getFirst("tuid");
        Session s = tuid == null ? null : sessions.get(tuid);
        if (s != null && System.currentTimeMillis() >= s.created + sessionSeconds * 1000) {
            sessions.remove(tuid);
            s = null;
        }
        if (s == null || db.user(s.loginId) == null) throw new Fail(401, 40101, "로그인이 필요합니다. 다시 로그인해 주세요.");
        return s;
    }

    private Store.User me(HttpExchange ex) {
        return db.user(session(ex).loginId);
    }

    private void device(String uniqueInfo, String loginId, String pushKey, String osDivCd) {
        Device d = new Device();
        d.loginId = loginId;
        d.pushKey = pushKey;
        d.osDivCd = osDivCd;
        devices.remove(uniqueInfo);
        devices.put(uniqueInfo, d);
    }

    // ---- sign-up, find id, find password ----

    private Object checkId(String loginId) {
        if (loginId == null || !loginId.matches("[A-Za-z0-9_]{4,16}")) throw new Fail(400, 40900, "아이디 형식이 올바르지 않습니다.");
        if (db.user(loginId) != null) throw new Fail(409, 40965, "이미 사용중인 아이디입니다.");
        return loginId;
    }

    private Object certRequest(String kind, JsonObject b) {
        Cert c = new Cert();
        c.kind = kind;
        c.data = b;
        String trCert = token();
        certs.put(trCert, c);
        return map("tr_cert", trCert, "tr_add", "N", "tr_url", url() + CERT_PATH.substring(1));
    }

    private Object emailCheck(JsonObject b) {
        required(b, "loginId", "username", "email");
        Store.User u = db.user(str(b, "loginId"));
        String number = null;
        if (u != null && u.name.equals(str(b, "username")) && u.email.equalsIgnoreCase(str(b, "email"))) {
            number = String.format("%06d", random.nextInt(1_000_000));
            String mail = "[케어플] 비밀번호 찾기 인증번호는 " + number + " 입니다.";
            outbox.computeIfAbsent(str(b, "email"), k -> new ArrayList<>()).add(mail);
            System.out.println("[standin] mail to " + str(b, "email") + ": " + mail);
        }
        String token = token();
        mailTokens.put(token, new String[]{str(b, "loginId"), number});
        return token;
    }

    private Object emailConfirm(JsonObject b) {
        required(b, "token", "certnum");
        String[] t = mailTokens.get(str(b, "token"));
        if (t == null) throw new Fail(400, 40900, "인증번호를 다시 요청해 주세요.");
        if (t[1] == null || !t[1].equals(str(b, "certnum"))) throw new Fail(400, 40911, "인증번호가 일치하지 않습니다.");
        mailTokens.remove(str(b, "token"));
        String reset = token();
        resetTokens.put(reset, t[0]);
        return reset;
    }

    private void setPassword(Store.User u, String newPwd, String confirmPwd) {
        if (newPwd.isEmpty() || !newPwd.equals(confirmPwd)) throw new Fail(400, 40900, "변경할 비밀번호가 일치하지 않습니다.");
        u.password = newPwd;
    }

    private Store.User known(String loginId) {
        Store.User u = db.user(loginId);
        if (u == null) throw new Fail(404, 40901, "일치하는 회원정보가 없습니다.");
        return u;
    }

    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        String local = email.substring(0, at);
        int keep = Math.min(2, local.length());
        return local.substring(0, keep) + "*".repeat(local.length() - keep) + email.substring(at);
    }

    private static String maskPhone(String phone) {
        String d = Store.digits(phone);
        return d.length() < 8 ? "*".repeat(d.length()) : d.substring(0, 3) + "-****-" + d.substring(d.length() - 4);
    }

    // ---- logged in ----

    private Object alerts(Store.User u, Map<String, String> q) {
        List<Store.Alert> mine = new ArrayList<>();
        for (Store.Alert a : db.alerts) if (a.loginId.equals(u.loginId)) mine.add(a);
        mine.sort(Comparator.comparing((Store.Alert a) -> a.time).thenComparing(a -> a.msgId).reversed());
        List<Object> rows = new ArrayList<>();
        for (Store.Alert a : mine) {
            Store.Org o = db.org(a.orgId);
            Store.Visitor v = db.visitor(a.orgId, a.visId);
            Map<String, Object> add = map("type", a.type, "dateKey", a.date == null ? null : DATE_KEY.format(a.date), "empNm", a.empNm,
                    "statInfo", a.stat == null ? null : map("statDivCd", a.stat, "statDivNm", db.statusNames.get(a.stat)));
            Map<String, Object> dataInfo = map("orgId", a.orgId, "postId", a.postId, "schedId", a.schedId, "visId", a.visId, "dataType", a.type);
            rows.add(map("msgId", a.msgId, "usrId", u.usrId, "orgId", a.orgId, "orgNm", o == null ? null : o.orgNm, "visId", a.visId,
                    "visNm", v == null ? null : v.visNm, "notiOccurTypeDivCd", a.occur, "notiMsg", a.msg, "notiDtime", DTIME.format(a.time),
                    "notiStatDivCd", a.read ? "R" : "C", "addInfoMap", add, "dataInfoMap", dataInfo));
        }
        return page("alerts", u, rows, q);
    }

    private Object posts(Store.User u, Map<String, String> q) {
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : db.posts)
            for (Store.Follow f : db.subscriptions)
                if (f.loginId.equals(u.loginId) && f.orgId.equals(p.orgId)) {
                    list.add(p);
                    break;
                }
        list.sort(Comparator.comparing((Store.Post p) -> -p.daysAgo).thenComparing(p -> p.postId).reversed());
        List<Object> rows = new ArrayList<>();
        for (Store.Post p : list) rows.add(post(p));
        return page("posts", u, rows, q);
    }

    private Map<String, Object> post(Store.Post p) {
        return map("orgId", p.orgId, "orgNm", db.org(p.orgId).orgNm, "postId", p.postId, "title", p.title, "content", p.content,
                "regDate", LocalDate.now().minusDays(p.daysAgo).toString());
    }

    /** One page of rows: pageToken empty = first page; a token the server did not issue → refreshNeed "Y". */
    private Object page(String list, Store.User u, List<Object> rows, Map<String, String> q) {
        int size;
        try {
            size = Integer.parseInt(q.getOrDefault("maxLength", "10"));
        } catch (NumberFormatException e) {
            size = 0;
        }
        if (size <= 0) throw new Fail(400, 40900, "잘못된 요청입니다.");
        String token = q.get("pageToken");
        int from = 0;
        if (token != null && !token.isEmpty()) {
            String[] t = pageTokens.get(token);
            if (t == null || !t[0].equals(list) || !t[1].equals(u.loginId)) return map("nextPageToken", null, "refreshNeed", "Y", "data", List.of());
            from = Math.min(Integer.parseInt(t[2]), rows.size());
        }
        int to = Math.min(rows.size(), from + size);
        String next = null;
        if (to < rows.size()) {
            next = token();
            pageTokens.put(next, new String[]{list, u.loginId, String.valueOf(to)});
        }
        return map("nextPageToken", next, "refreshNeed", "N", "data", rows.subList(from, to));
    }

    private Object calendar(Store.User u, JsonObject b) {
        LocalDate start, end;
        try {
            start = LocalDate.parse(str(b, "start"));
            end = LocalDate.parse(str(b, "end"));
        } catch (RuntimeException e) {
            throw new Fail(400, 40900, "조회 기간이 올바르지 않습니다.");
        }
        List<Store.Schedule> list = new ArrayList<>();
        for (Store.Schedule c : db.schedules)
            if (!c.date.isBefore(start) && c.date.isBefore(end) && db.follows(u.loginId, c.orgId, c.visId)) list.add(c);
        list.sort(Comparator.comparing((Store.Schedule c) -> c.date).thenComparing(c -> c.start));
        List<Object> rows = new ArrayList<>();
        for (Store.Schedule c : list)
            // Wall-clock times marked Z: the app takes the day from the date part and shows the time as given.
            rows.add(map("title", c.title, "orgNm", db.org(c.orgId).orgNm, "picEmp", c.picEmp, "visNm", db.visitor(c.orgId, c.visId).visNm,
                    "start", c.date + "T" + c.start + ":00Z", "end", c.date + "T" + c.end + ":00Z",
                    "statInfoMap", map("statDivCd", c.stat, "statDivNm", db.statusNames.get(c.stat))));
        return rows;
    }

    private Map<String, Object> subscriber(Store.Follow f) {
        Store.User s = db.user(f.loginId);
        return map("orgId", f.orgId, "orgNm", db.org(f.orgId).orgNm, "visId", f.visId, "usrId", s.usrId, "usrNm", s.name);
    }

    private Store.User agreed(Store.User u) {
        if (!u.agreedSubcenter) throw new Fail(403, 40974, "센터 구독 약관에 동의해 주세요.");
        return u;
    }

    private Object organizations(Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Store.Org o : db.orgsOf(u))
            for (Store.Visitor v : o.visitors) {
                List<Object> subs = new ArrayList<>();
                for (Store.Follow f : db.subscriptions) if (f.orgId.equals(o.orgId) && f.visId.equals(v.visId)) subs.add(subscriber(f));
                rows.add(map("orgId", o.orgId, "orgNm", o.orgNm, "orgAddr", o.orgAddr, "orgCtc", o.orgCtc, "homepageUrl", o.homepageUrl,
                        "emailAddr", o.emailAddr, "visId", v.visId, "visNm", v.visNm, "visGenDivCd", v.gender,
                        "visGenDivNm", "M".equals(v.gender) ? "남" : "여", "visBdt", v.birth,
                        "connected", db.follows(u.loginId, o.orgId, v.visId), "hidden", v.hidden, "subsUsrList", subs));
            }
        return rows;
    }

    private Object connection(Store.User u, boolean connect, Map<String, String> q) {
        String orgId = q.get("orgId"), visId = q.get("visId");
        if (orgId == null || visId == null) throw new Fail(400, 40900, "잘못된 요청입니다.");
        if (!db.orgsOf(u).contains(db.org(orgId)) || db.visitor(orgId, visId) == null) throw new Fail(404, 40901, "대상자를 찾을 수 없습니다.");
        boolean following = db.follows(u.loginId, orgId, visId);
        if (connect && !following) {
            Store.Follow f = new Store.Follow();
            f.loginId = u.loginId;
            f.orgId = orgId;
            f.visId = visId;
            db.subscriptions.add(f);
        } else if (!connect) {
            db.subscriptions.removeIf(f -> f.loginId.equals(u.loginId) && f.orgId.equals(orgId) && f.visId.equals(visId));
        }
        return true;
    }

    private Object myInfo(Store.User u) {
        Map<String, Object> options = map("dailyNoti", u.dailyNoti);
        if (u.nextDailyNoti != null) options.put("nextDailyNoti", u.nextDailyNoti);
        return map("usrNm", u.name, "loginId", u.loginId, "usrMobiNum", u.phone, "profImgFileId", null, "profImgFileUrl", null,
                "usrEmail", u.email, "optionInfoMap", options);
    }

    private Object option(Store.User u, JsonObject b) {
        JsonElement daily = b.get("dailyNoti"), next = b.get("nextDailyNoti");
        if (daily == null && next == null) throw new Fail(400, 40900, "잘못된 요청입니다.");
        if (daily != null && !daily.isJsonNull() && !daily.getAsString().matches("[YN]")) throw new Fail(400, 40900, "잘못된 요청입니다.");
        if (next != null && !next.isJsonArray()) throw new Fail(400, 40900, "잘못된 요청입니다.");
        if (daily != null) u.dailyNoti = daily.getAsString();
        if (next != null) {
            u.nextDailyNoti = new ArrayList<>();
            for (JsonElement e : next.getAsJsonArray()) u.nextDailyNoti.add(e.getAsString());
        }
        return null;
    }

    private Object withdraw(Store.User u, String key) {
        if (key == null || !key.equals(withdrawalKeys.get(u.loginId))) throw new Fail(400, 40900, "탈퇴 키 정보가 잘못되었습니다.");
        withdrawalKeys.remove(u.loginId);
        db.users.remove(u);
        db.subscriptions.removeIf(f -> f.loginId.equals(u.loginId));
        db.alerts.removeIf(a -> a.loginId.equals(u.loginId));
        sessions.values().removeIf(s -> s.loginId.equals(u.loginId));
        devices.values().removeIf(d -> d.loginId.equals(u.loginId));
        return true;
    }

    // ---- helpers ----

    private String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static void required(JsonObject b, String... keys) {
        for (String k : keys) if (str(b, k).isEmpty()) throw new Fail(400, 40900, "필수 항목이 누락되었습니다: " + k);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        return m;
    }

    private static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    /** The body as a JSON object; a form body becomes an object of strings. */
    private static JsonObject body(HttpExchange ex) throws IOException {
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject o = new JsonObject();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(raw).forEach(o::addProperty);
        } else if (!raw.isBlank()) {
            try {
                o = JsonParser.parseString(raw).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, 40900, "요청 형식이 올바르지 않습니다.");
            }
        }
        return o;
    }
}

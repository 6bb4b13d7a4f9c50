/*
 * Shows the user's alerts as a list loaded page by page from the server, and opens the matching
 * screen when a row is tapped. initAdapter starts over: it cancels a pending page call, resets the
 * token, installs an empty adapter, requests the first page, tells the server the alerts were seen
 * and clears the app badge. getAlertList then fetches one page at a time, keyed by nextPageToken
 * and guarded by pageCall, and turns each reply into adapter rows. A scroll that stops at the
 * bottom asks for the next page, while pull-to-refresh and returning to the activity both go
 * through initAdapter.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import midevex.com.carepleuser.Data.Model.AlertAdapter;
import midevex.com.carepleuser.Data.Model.AlertItem;
import midevex.com.carepleuser.Network.Alert.AlertApiService;
import midevex.com.carepleuser.Network.Alert.AlertResponse;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.ListResponse;
import midevex.com.carepleuser.Network.Notice.NoticeApiService;
import midevex.com.carepleuser.Network.Notice.NoticeResponse;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Service.MessagingService;
import midevex.com.carepleuser.Service.NavigatorService;
import midevex.com.carepleuser.Util.BackPressCloseHandler;
import midevex.com.carepleuser.Util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertActivity extends Activity {

    NavigatorService navigatorService = new NavigatorService(this);
    private BackPressCloseHandler backPressCloseHandler;
    ListView listview;
    AlertAdapter adapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Kept current by onScroll and read when scrolling stops, so the bottom check uses the last
     * scroll position.
     */
    boolean lastitemVisibleFlag;
    /**
     * Written only by initAdapter and by a successful page reply; getAlertList reads it to decide
     * whether to ask at all and which page to ask for.
     */
    String nextPageToken;
    // The page request in flight, null when none is.
    Call<ResponseObject<ListResponse<AlertResponse>>> pageCall;

    @Override
    public void onBackPressed() {
        // Back presses go to the handler instead of closing the screen directly.
        this.backPressCloseHandler.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back to this activity reloads the list from the first page, so alerts that
        // arrived meanwhile show up, and the seen-reset and badge clear run again.
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_alert);

        // 최상위 레이아웃에 Safe Area 적용
        View rootView = findViewById(R.id.root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            CommonUtils.setSafeAreaPadding(rootView);
        }

        backPressCloseHandler = new BackPressCloseHandler(this);

        init();
    }

    private void init() {
        navigatorService.setMenuClickEvents();

        listview = findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertItem item = (AlertItem) parent.getItemAtPosition(position);
                Intent intent = new Intent();

                // Rows with no orgId open CalendarActivity on their dateKey and close this screen,
                // except rows whose icon is "삭제", which do nothing when tapped. getAlertList gives
                // an orgId only to "BD" rows.
                if (item.getOrgId().isEmpty()) {
                    if (!item.getIcon().equals("삭제")) {
                        intent.setClass(AlertActivity.this, CalendarActivity.class);
                        intent.putExtra("dateKey", item.getDateKey());
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        AlertActivity.this.finish();
                    }
                } else {
                    NoticeApiService noticeApiService = RetrofitService.createService(NoticeApiService.class);
                    // Notice rows fetch the post first, so NoticeDetailActivity gets its title,
                    // organisation name, content and date as extras; this screen stays open
                    // underneath.
                    noticeApiService.getNoticePost(item.getOrgId(), item.getPostId()).enqueue(new CarepleCallback<ResponseObject<NoticeResponse>>() {
                        @Override
                        public void onSuccess(String message, Response<ResponseObject<NoticeResponse>> response) {
                            NoticeResponse noticeResponse = response.body() != null ? response.body().getData() : null;
                            if (response.body() != null && response.body().getData() != null) {
                                intent.setClass(AlertActivity.this, NoticeDetailActivity.class);
                                intent.putExtra("orgId", item.getOrgId());
                                intent.putExtra("postId", item.getPostId());
                                intent.putExtra("title", noticeResponse.getTitle());
                                intent.putExtra("subTitle", noticeResponse.getOrgNm());
                                intent.putExtra("content", noticeResponse.getContent());
                                // regDate is read as three dash-separated parts (year, month,
                                // day), which are joined with the 년, 월 and 일 suffixes.
                                String[] dateParts = noticeResponse.getRegDate().split("-");
                                intent.putExtra("time", dateParts[0] + "년 " + dateParts[1] + "월 " + dateParts[2] + "일");
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                            } else {
                                CommonUtils.showAlert(AlertActivity.this, message, "확인");
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            CommonUtils.showAlert(AlertActivity.this, message, "확인");
                        }
                    });
                }
            }
        });

        lastitemVisibleFlag = false;
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is at least partly on screen. Example: 10 rows with rows
                // 4 to 9 visible gives 4 + 6 >= 10, so true. An empty list never counts as being
                // at the bottom.
                lastitemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling stops at the bottom. getAlertList skips
                // stops while a page is in flight, and its token check ends this after the last page.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastitemVisibleFlag) {
                    getAlertList();
                }
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.argb(255, 255, 108, 137));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh runs initAdapter through the network check, and the spinner is turned
                // off right away instead of waiting for the first page to arrive.
                CommonUtils.checkNetwork(AlertActivity.this, () -> initAdapter());
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        initAdapter();
    }

    /**
     * Paging restarts here. An empty token asks for the first page, and the new adapter drops the
     * old rows, so the token must be reset before getAlertList runs. A page still in flight is
     * cancelled, so its reply neither lands in the new list nor overwrites the token.
     */
    private void initAdapter() {
        if (pageCall != null) pageCall.cancel();
        pageCall = null;
        nextPageToken = "";
        // The empty-state background is hidden on every restart; getAlertList shows it again only
        // if the first page comes back empty.
        findViewById(R.id.bg_alert).setVisibility(View.GONE);
        adapter = new AlertAdapter();
        listview.setAdapter(adapter);
        getAlertList();
        // The reset request is sent on every restart, alongside the first page request.
        fetchAlertReset();

        //알림 뱃지 초기화
        MessagingService.sendBadgeCount(this, 0);
    }

    /**
     * Sends the reset as a fire-and-forget PUT. Both callbacks are empty, so neither success nor
     * failure reaches the user or changes any state.
     */
    private void fetchAlertReset() {
        AlertApiService alertApiService = RetrofitService.createService(AlertApiService.class);
        Call<ResponseObject<Object>> call = alertApiService.putAlertReset();
        call.enqueue(new Callback<ResponseObject<Object>>() {
            @Override
            public void onResponse(Call<ResponseObject<Object>> call, Response<ResponseObject<Object>> response) {}

            @Override
            public void onFailure(Call<ResponseObject<Object>> call, Throwable t) {}
        });
    }

    private void getAlertList() {
        // A null token or the literal text "null" means there are no more pages. The empty string
        // set by initAdapter means the first page.
        // A page still in flight is not requested a second time.
        if (nextPageToken == null || nextPageToken.equals("null") || pageCall != null) {
            return;
        }

        AlertApiService alertApiService = RetrofitService.createService(AlertApiService.class);
        // Each page asks for 10 alerts; the page size is passed as the string "10" together with
        // the current token.
        Call<ResponseObject<ListResponse<AlertResponse>>> call = alertApiService.getAlertList("10", nextPageToken);
        // pageCall is set before enqueue, so bottom stops that arrive while this reply is pending
        // are skipped by the guard above.
        pageCall = call;
        CarepleCallback<ResponseObject<ListResponse<AlertResponse>>> callback = new CarepleCallback<ResponseObject<ListResponse<AlertResponse>>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<ListResponse<AlertResponse>>> response) {
                // Cleared first, so the initAdapter call below and later bottom stops see no call
                // in flight and do not cancel a call that has already finished.
                pageCall = null;
                //응답 변수
                ListResponse<AlertResponse> result = response.body().getData();
                String icon;
                boolean typeFlag;
                String content;
                String subTitle;
                String visNm;
                String time;
                String orgId;
                String postId;

                // 새로고침 여부 Y 와 N 으로 판단
                if (result != null && result.getRefreshNeed().equals("Y")) {
                    initAdapter();
                    return;
                }
                // The token is stored before rows are added, so the next scroll asks for the
                // following page. A reply without data ends paging.
                nextPageToken = result != null ? result.getNextPageToken() : null;

                if (result != null && !result.getData().isEmpty()) {
                    for (AlertResponse item : result.getData()) {
                        // Every field is reset for each alert, so values from the previous row
                        // never leak into a branch that does not set them.
                        typeFlag = false;
                        icon = "";
                        content = "";
                        visNm = "";
                        subTitle = "";
                        time = "";
                        orgId = "";
                        postId = "";

                        // There are three kinds of row. Type "BD" is a notice carrying org and
                        // post ids. A row with an employee name is a schedule alert whose icon
                        // comes from its status. Anything else is a plain message with typeFlag
                        // true and the time also in the subtitle.
                        if (item.getAddInfoMap().getType().equals("BD")) {
                            icon = "공지";
                            content = item.getNotiMsg();
                            subTitle = item.getOrgNm();
                            time = toRelativeTime(item.getNotiDtime());
                            orgId = item.getDataInfoMap().getOrgId();
                            postId = item.getDataInfoMap().getPostId();
                            typeFlag = false;
                        } else if (item.getAddInfoMap().getEmpNm() != null && !item.getAddInfoMap().getEmpNm().isEmpty()) {
                            String statDivNm;
                            // The three delete codes force the "삭제" status, so these rows keep
                            // that icon and a tap does not open them. For other codes the status
                            // name comes from statInfo.
                            if (item.getNotiOccurTypeDivCd().equals("SCHED_DELETE") || item.getNotiOccurTypeDivCd().equals("SCHED_REPEAT_DELETE") || item.getNotiOccurTypeDivCd().equals("MONTH_DELETE")) { //일정 삭제
                                statDivNm = "삭제";
                            } else {
                                statDivNm = item.getAddInfoMap().getStatInfo().getStatDivNm();
                            }
                            content = item.getNotiMsg();
                            subTitle = item.getOrgNm() + " " + item.getAddInfoMap().getEmpNm();
                            time = toRelativeTime(item.getNotiDtime());
                            visNm = item.getVisNm();
                            // Any status name containing "취소" becomes the plain "취소" icon; other
                            // names are used as the icon unchanged, so "삭제" stays "삭제".
                            icon = "취소";
                            if (!statDivNm.contains("취소")) {
                                icon = statDivNm;
                            }
                        } else {
                            content = item.getNotiMsg();
                            subTitle = item.getOrgNm() + " | " + toRelativeTime(item.getNotiDtime());
                            time = toRelativeTime(item.getNotiDtime());
                            typeFlag = true;
                        }

                        // dateKey is passed for every kind of row; the click handler uses it only
                        // for rows without an orgId.
                        adapter.addItem(icon, content, subTitle, visNm, time, orgId, postId, item.getAddInfoMap().getDateKey(), item.getNotiStatDivCd(), typeFlag);
                    }
                } else {
                    // An empty page skips notifyDataSetChanged. The empty-state background shows
                    // only when no rows are loaded; a later empty page leaves the rows in view.
                    if (adapter.getCount() == 0) {
                        findViewById(R.id.bg_alert).setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Reached only after at least one row was added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                // The token is left unchanged on failure, so the next stop at the bottom asks for
                // the same page again.
                pageCall = null;
                CommonUtils.showAlert(AlertActivity.this, "오류", message, "확인");
            }
        };
        call.enqueue(callback);
    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time into a label based on its age against the device clock,
     * parsed in the default time zone. Eight or more whole days gives the full date. From 25 hours
     * up to 7 days gives whole days, so 30 hours is "1일 전". From 1 to 24 hours gives hours, so
     * exactly 24 hours is "24시간 전". Under an hour gives minutes, then "방금 전" for 1 to 59 seconds.
     * Under one second or a future time falls back to the full date, and text that fails to parse
     * gives an empty string.
     */
    private String toRelativeTime(String date) {
        String resultDate = "";

        SimpleDateFormat formatYmd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();

        Date endTime = null;
        try {
            endTime = formatYmd.parse(date);
            long diff = cal.getTimeInMillis() - endTime.getTime();

            long diffSec = (diff / 1000);         //초 차이
            long diffMin = (diff / (60 * 1000));          //분 차이
            long diffHor = (diff / (60 * 60 * 1000));   //시 차이
            long diffDays = diffHor / 24;

            if (diffDays > 7) {
                SimpleDateFormat endDateFormat = new SimpleDateFormat("yyyy년 MM월 dd일");
                resultDate = endDateFormat.format(endTime);
            } else if (diffHor > 24) {
                resultDate = diffDays + "일 전";
            } else if (diffHor > 0) {
                resultDate = diffHor + "시간 전";
            } else {
                if (diffMin > 0) {
                    resultDate = diffMin + "분 전";
                } else if (diffSec > 0) {
                    resultDate = "방금 전";
                } else {
                    SimpleDateFormat endDateFormat = new SimpleDateFormat("yyyy년 MM월 dd일");
                    resultDate = endDateFormat.format(endTime);
                }

            }
        } catch (ParseException e) {

        }
        return resultDate;
    }
}

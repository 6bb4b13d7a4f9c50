/*
 * Shows a paged list of notices that grows as the user scrolls to the bottom, resets on pull to
 * refresh, and opens a detail screen with the tapped item's fields. Paging state is nextPageToken
 * plus pageCall. An empty token requests the first page, a null or "null" token marks the end, and
 * a non-null pageCall blocks a second request. initAdapter cancels any pending page, resets that
 * state and the adapter, and starts again from the first page; a reply that asks for a refresh
 * calls it too.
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

import midevex.com.carepleuser.Data.Model.NoticeAdapter;
import midevex.com.carepleuser.Data.Model.NoticeItem;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.ListResponse;
import midevex.com.carepleuser.Network.Notice.NoticeApiService;
import midevex.com.carepleuser.Network.Notice.NoticeResponse;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Service.NavigatorService;
import midevex.com.carepleuser.Util.BackPressCloseHandler;
import midevex.com.carepleuser.Util.CommonUtils;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeActivity extends Activity {

    private BackPressCloseHandler backPressCloseHandler;
    /**
     * Built with this activity when the field is initialised, before onCreate runs; its menu click
     * events are wired only in init.
     */
    NavigatorService navigatorService = new NavigatorService(this);
    ListView listview;
    NoticeAdapter adapter;
    String nextPageToken;
    // 요청 중인 페이지 (없으면 null)
    Call<ResponseObject<ListResponse<NoticeResponse>>> pageCall;
    /**
     * Set by onScroll when the last row is on screen; onScrollStateChanged uses it to load the
     * next page once scrolling stops.
     */
    boolean lastitemVisibleFlag;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_notice);

        View rootView = findViewById(R.id.root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            CommonUtils.setSafeAreaPadding(rootView);
        }

        backPressCloseHandler = new BackPressCloseHandler(this);

        CommonUtils.checkNetwork(this, this::init);
    }

    @Override
    public void onBackPressed() {
        backPressCloseHandler.onBackPressed();
    }

    private void init() {
        navigatorService.setMenuClickEvents();

        /* 1. 공지 리스트 뷰 세팅 */
        listview = findViewById(R.id.listview);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NoticeItem item = (NoticeItem) parent.getItemAtPosition(position);

                Intent i = new Intent();
                // 명시적 Intent
                i.setClass(NoticeActivity.this, NoticeDetailActivity.class);
                i.putExtra("orgId",item.getOrgId());
                i.putExtra("postId", item.getPostId());
                i.putExtra("title", item.getTitle());
                i.putExtra("subTitle", item.getSubTitle());
                i.putExtra("content", item.getContent());
                // Passes the formatted date string built in getNoticeList, not the raw
                // registration date.
                i.putExtra("time", item.getTimeStr());

                startActivity(i);
            }
        });

        lastitemVisibleFlag = false;
        listview.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 10 items, a first visible index of 6 and 4 visible rows, 6 + 4 >=
                // 10 gives true. An empty list never counts as scrolled to the end.
                lastitemVisibleFlag=(totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if( scrollState == SCROLL_STATE_IDLE && lastitemVisibleFlag){
                    getNoticeList();
                }
            }

        });

        // 새로고침
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.argb(255, 255, 108, 137));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // The spinner is cleared at once, while the reload keeps running in the
                // background.
                initAdapter();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        initAdapter();

    }

    // 리스트 어댑터 및 데이터 초기화
    private void initAdapter() {

        // 요청 중인 페이지는 취소해 새 목록에 섞이지 않게 함
        if (pageCall != null) pageCall.cancel();
        // Clearing pageCall and setting the token to "" together let getNoticeList request the
        // first page again.
        pageCall = null;
        nextPageToken = "";
        // The empty-state background stays hidden until a response shows that the list is empty.
        findViewById(R.id.bg_notice).setVisibility(View.GONE);
        /* 2. Use the Adapter */
        // List에 Item을 뿌려주기 위해 Adapter 사용
        adapter = new NoticeAdapter();

        /* 3. Adapter를 ListView에 연결 */
        listview.setAdapter(adapter);

        /* 4. 데이터 넣기 */
        getNoticeList();

        // 새 알림 확인
        navigatorService.checkNewAlert();

    }

    private void getNoticeList(){
        // Returns without a request once paging has ended or while a page is in flight, so
        // repeated scroll-idle events do not fetch the same page twice.
        if(nextPageToken == null || nextPageToken.equals("null") || pageCall != null) return;
        NoticeApiService noticeApiService = RetrofitService.createService(NoticeApiService.class);
        // Asks for 10 notices starting from the current token.
        Call<ResponseObject<ListResponse<NoticeResponse>>> call = noticeApiService.getNoticePostList("10", nextPageToken);
        pageCall = call;
        call.enqueue(new CarepleCallback<ResponseObject<ListResponse<NoticeResponse>>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<ListResponse<NoticeResponse>>> response) {
                // pageCall is cleared first so that an initAdapter call below is not blocked by
                // this finished request.
                pageCall = null;
                ListResponse<NoticeResponse> noticeListResponse = response.body().getData();
                // A refresh flag of "Y" discards the current list and restarts from the first page
                // instead of adding to it.
                if(noticeListResponse != null && noticeListResponse.getRefreshNeed().equals("Y")){
                    initAdapter();
                } else {
                    // data 없는 응답이면 페이징을 끝냄
                    nextPageToken = noticeListResponse != null ? noticeListResponse.getNextPageToken() : null;
                    if(noticeListResponse == null || noticeListResponse.getData() == null || noticeListResponse.getData().size() == 0) {
                        // 불러온 공지가 없을 때만 빈 화면 배경을 보임
                        if (adapter.getCount() == 0) {
                            findViewById(R.id.bg_notice).setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    for (NoticeResponse notice : noticeListResponse.getData()) {
                        // regDate is split on dashes and must have at least three parts. Example:
                        // parts a-b-c become "a년 b월 c일".
                        String[] dateParts = notice.getRegDate().split("-");
                        String title = notice.getTitle();
                        String subTitle = notice.getOrgNm();
                        String timeStr = dateParts[0]+"년 "+dateParts[1]+"월 "+dateParts[2]+"일";
                        String content = notice.getContent();
                        String orgId = notice.getOrgId();
                        String postId = notice.getPostId();

                        adapter.addItem(title, subTitle, content, orgId, postId,timeStr);
                    }
                    // The list is redrawn once, after the whole page has been added.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Clearing pageCall on failure lets the next scroll to the bottom retry with the
                // same token.
                pageCall = null;
                CommonUtils.showAlert(NoticeActivity.this, "오류", errorMessage, "확인");
            }
        });

    }

}

/*
 * Shows a month grid of scheduled visits, with a list of the selected day's entries below it,
 * loaded from the calendar API one month at a time. Every reload (month buttons, a horizontal
 * fling, pull-to-refresh, the updated-time area, or returning to the screen) goes through
 * getCalendarData. Its response is grouped by date into checkList and dataList; setCalendar then
 * rebuilds the day cells and setScheduleAdapter fills the list for selectDay. mThisMonthCalendar,
 * set to the first of the shown month wherever it is assigned, is shared by these paths together
 * with selectDay and isSelect. Tapping a cell restyles the old and new selection by hand. On start
 * the screen also checks the organization request for a redirect code, asks about notifications
 * and may show a notice dialog.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import midevex.com.carepleuser.Data.Model.CalendarAdapter;
import midevex.com.carepleuser.Data.Model.CalendarScheduleAdapter;
import midevex.com.carepleuser.Data.Model.DayInfo;
import midevex.com.carepleuser.Data.Model.DayViewHolder;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.FullCalendar.CalendarApiService;
import midevex.com.carepleuser.Network.FullCalendar.CalendarResponse;
import midevex.com.carepleuser.Network.Organization.OrgApiService;
import midevex.com.carepleuser.Network.Organization.OrgResponse;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Service.NavigatorService;
import midevex.com.carepleuser.Util.BackPressCloseHandler;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.Define;
import midevex.com.carepleuser.Util.PermissionChecker;
import midevex.com.carepleuser.Util.Print;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarActivity extends Activity {
    GestureDetectorCompat gestureDetectorCompat;
    private GridView mGvCalendar;
    private ArrayList<DayInfo> mDayList;
    private TextView mTvCalendarTitle;
    /**
     * Holder whose cell is currently styled as selected; onItemClick restores its normal look
     * before styling the tapped cell. While isSelect is true it is replaced from the adapter,
     * since each reload rebuilds the grid with a new adapter.
     */
    private DayViewHolder lastSelectedViewHolder;
    /**
     * Month being shown, kept on day 1 by every code path that sets it; month navigation mutates
     * this same instance in place.
     */
    Calendar mThisMonthCalendar;
    private CalendarAdapter mCalendarAdapter;
    CalendarScheduleAdapter adapter;
    ListView listview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView alertIcon;
    LinearLayout emptySchedule;
    private BackPressCloseHandler backPressCloseHandler;
    /**
     * Set to true before each reload. It tells initCalendarAdapter to pass selectDay to the new
     * adapter, and tells the next cell tap to take the adapter's selected holder as the one to
     * unstyle. The first tap after a reload clears it.
     */
    Boolean isSelect;
    /**
     * Day of month as text, either unpadded like "15" or two-digit like "05"; setScheduleAdapter
     * parses it as an integer, so both forms build the same date key.
     */
    String selectDay;

    TextView updatedTimeTextView;
    /**
     * Dates with at least one schedule, as "yyyy-MM-dd" strings mirroring the keys of dataList.
     * setCalendar uses it to mark days with dots, and setScheduleAdapter uses it to choose between
     * the list and the empty view.
     */
    List<String> checkList = new ArrayList<String>();
    /**
     * Maps each "yyyy-MM-dd" date to a JSONArray of schedule objects with title, subtitle, name,
     * start, end and status fields, in response order.
     */
    JSONObject dataList = new JSONObject();

    NavigatorService navigatorService = new NavigatorService(this);

    /**
     * Holds the stored "do not show again" choice after initAppNotice reads it, then tracks the
     * checkbox while the notice is open.
     */
    Boolean noticeHide = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_calendar);
        View rootView = findViewById(R.id.root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { // Android 15 버전 체크
            CommonUtils.setSafeAreaPadding(rootView);
        }
        // Views and listeners are set up only when CommonUtils.checkNetwork invokes init below,
        // while the notification check runs right away without waiting for it.
        backPressCloseHandler = new BackPressCloseHandler(this);
        navigatorService.setMenuClickEvents();

        // 네트워크 체크 후 페이지 초기화
        CommonUtils.checkNetwork(this, this::init);

        // 알림 권한
        checkNotificationPermission();
    }

    @Override
    public void onBackPressed() {
        // Delegates to BackPressCloseHandler without calling super, so the default Activity back
        // handling does not run here.
        backPressCloseHandler.onBackPressed();
    }

    // 뒤로 왔을 때 새로고침
    @Override
    protected void onRestart() {
        super.onRestart();
        // The reload keeps the current month and selectDay; isSelect is set so the re-created
        // adapter highlights that day again.
        refreshSchedule();
    }

    // 알림 권한 요청 결과
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults) ;
        // Only REQUEST_POST_NOTIFICATION is handled here. An empty grantResults array, which is what a
        // cancelled request returns, counts as a refusal.
        if (requestCode == Define.REQUEST_POST_NOTIFICATION) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(),"케어플 알림 수신이 거부되었습니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 필요 변수 초기화 - 네트워크 체크 후 호출
    private void init() {
        // Runs alongside the calendar load below; if the organization request reports 40974, this
        // screen is replaced by EtcActivity.
        checkAgreement();

        emptySchedule = findViewById(R.id.empty_schedule);

        mTvCalendarTitle = findViewById(R.id.tv_date);
        mGvCalendar = findViewById(R.id.gridview);
        alertIcon = findViewById(R.id.alert_icon);

        updatedTimeTextView = findViewById(R.id.updated_time);
        // Its onFling switches months; it receives the grid's touch events through the touch
        // listener set further down.
        gestureDetectorCompat = new GestureDetectorCompat(this, new MyGestureListener());

        // 당겨서 새로고침 설정
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.argb(255,255,108,137));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshSchedule();
                // refreshSchedule only enqueues the request, so the spinner is hidden right away
                // rather than when the response arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // 달력 밑 스케줄 리스트 뷰
        listview = findViewById(R.id.listview);

        // 달력 이전달 버튼
        ImageView btnPre = findViewById(R.id.btn_pre);
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPrevMonth mutates mThisMonthCalendar in place and returns it; day 1 of the
                // new month becomes the selection.
                mThisMonthCalendar = getPrevMonth(mThisMonthCalendar);
                isSelect = true;
                selectDay = "1";
                getCalendarData();
            }
        });

        // 달력 다음달 버튼
        ImageView btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the previous-month button, one month forward.
                mThisMonthCalendar = getNextMonth(mThisMonthCalendar);
                isSelect = true;
                selectDay = "1";
                getCalendarData();
            }
        });

        //날짜 새로고침 버튼
        LinearLayout refreshArea = findViewById(R.id.updated_area);
        refreshArea.setOnClickListener(view -> {
            // selectDay is left as it is, so the same day stays selected after the reload.
            isSelect = true;
            getCalendarData();
        });

        //달력 날짜 클릭했을 때
        mGvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each cell's tag is its DayViewHolder; padding cells have an empty day, so taps
                // on them are ignored.
                DayViewHolder dayViewHolder = (DayViewHolder)view.getTag();
                String day = dayViewHolder.dayInfo.getDay();
                if (day.equals("")) {
                    return;
                }

                // After a reload the old lastSelectedViewHolder belongs to the replaced adapter,
                // so the adapter's own selected holder is used as the one to unstyle.
                if (isSelect) {
                    lastSelectedViewHolder = mCalendarAdapter.getSelectDayViewHolder();
                    isSelect = false;
                }

                selectDay = dayViewHolder.dayInfo.getDay();

                // With no previous selection, only the tapped cell is styled.
                if (lastSelectedViewHolder == null) {
                    lastSelectedViewHolder = (DayViewHolder)view.getTag();

                    DayViewHolder newSelectDayViewHolder = (DayViewHolder)view.getTag();
                    if (newSelectDayViewHolder.dayInfo.getIsPast()) {
                        newSelectDayViewHolder.tvItemGridView.setBackgroundResource(R.drawable.select_past_day_radius);
                    } else {
                        newSelectDayViewHolder.tvItemGridView.setBackgroundResource(R.drawable.select_day_radius);
                    }

                    newSelectDayViewHolder.tvItemGridView.setTextColor(Color.WHITE);

                    // Days with schedules swap their before/after dot for the selection dot.
                    if (newSelectDayViewHolder.dayInfo.getIsSchedule()) {
                        newSelectDayViewHolder.dotAfter.setVisibility(View.INVISIBLE);
                        newSelectDayViewHolder.dotBefore.setVisibility(View.INVISIBLE);
                        newSelectDayViewHolder.dotSelect.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Restores the previous cell's unselected look. Past days get a white
                    // background, faded text and the past-style dot. Other days get the today
                    // border or white, full-opacity text and the upcoming-style dot. The empty-day
                    // check keeps padding cells dotless.
                    if (lastSelectedViewHolder.dayInfo.getIsPast()) {
                        lastSelectedViewHolder.tvItemGridView.setBackgroundColor(Color.WHITE);
                        lastSelectedViewHolder.tvItemGridView.setTextColor(Color.argb(77,67,64,69));
                        if (lastSelectedViewHolder.dayInfo.getIsSchedule() && !lastSelectedViewHolder.dayInfo.getDay().equals("")) {
                            lastSelectedViewHolder.dotBefore.setVisibility(View.VISIBLE);
                            lastSelectedViewHolder.dotSelect.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (lastSelectedViewHolder.dayInfo.getIsToday()) {
                            lastSelectedViewHolder.tvItemGridView.setBackgroundResource(R.drawable.today_radius_border);
                        } else {
                            lastSelectedViewHolder.tvItemGridView.setBackgroundColor(Color.WHITE);
                        }

                        lastSelectedViewHolder.tvItemGridView.setTextColor(Color.argb(255,67,64,69));

                        if (lastSelectedViewHolder.dayInfo.getIsSchedule() && !lastSelectedViewHolder.dayInfo.getDay().equals("")) {
                            lastSelectedViewHolder.dotAfter.setVisibility(View.VISIBLE);
                            lastSelectedViewHolder.dotSelect.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The tapped cell then becomes the tracked selection and gets the same
                    // selected styling as in the first-selection branch.
                    lastSelectedViewHolder = (DayViewHolder)view.getTag();
                    DayViewHolder newSelectDayViewHolder = (DayViewHolder)view.getTag();
                    if (newSelectDayViewHolder.dayInfo.getIsPast()) {
                        newSelectDayViewHolder.tvItemGridView.setBackgroundResource(R.drawable.select_past_day_radius);
                    } else {
                        newSelectDayViewHolder.tvItemGridView.setBackgroundResource(R.drawable.select_day_radius);
                    }

                    newSelectDayViewHolder.tvItemGridView.setTextColor(Color.WHITE);

                    if (newSelectDayViewHolder.dayInfo.getIsSchedule()) {
                        newSelectDayViewHolder.dotAfter.setVisibility(View.INVISIBLE);
                        newSelectDayViewHolder.dotBefore.setVisibility(View.INVISIBLE);
                        newSelectDayViewHolder.dotSelect.setVisibility(View.VISIBLE);
                    }
                }

                // Rebuilds the list below the grid for the tapped day.
                setScheduleAdapter(dayViewHolder.dayInfo.getDay());
            }
        });

        // 달력 터치 이벤트를 제스처 감지기로 전달
        mGvCalendar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the GridView still handle the touch, so item clicks keep
                // working alongside swipe detection.
                gestureDetectorCompat.onTouchEvent(event);
                return false;
            }
        });

        mDayList = new ArrayList<DayInfo>();
        // Starts from the current date and time; only the date fields change below, so the time of
        // day stays and feeds the past-day arithmetic in setCalendar.
        mThisMonthCalendar = Calendar.getInstance();
        isSelect = true;

        String selectDate = getIntent().getStringExtra("dateKey");

        if(selectDate != null){
            // dateKey is read as yyyyMMdd. For example "20240315" sets 2024, month index 2
            // (March), day 1, and selectDay "15" with the leading zero dropped. A shorter or
            // non-numeric string throws here.
            mThisMonthCalendar.set(Integer.parseInt(selectDate.substring(0,4)), Integer.parseInt(selectDate.substring(4,6)) - 1, 1);
            selectDay = String.valueOf(Integer.parseInt(selectDate.substring(6,8)));
        }else{
            mThisMonthCalendar.set(Calendar.DATE, 1);
            // Without dateKey, today's date is selected in two-digit form, for example "07".
            selectDay = String.format("%02d", Calendar.getInstance().get(Calendar.DATE));
        }

        getCalendarData();
        initAppNotice();
    }

    // 약관 체크
    private void checkAgreement() {
        OrgApiService service = RetrofitService.createService(OrgApiService.class);
        service.getOrganizationList()
                .enqueue(new Callback<ResponseObject<List<OrgResponse>>>(){
                    @Override
                    public void onResponse(Call<ResponseObject<List<OrgResponse>>> call, Response<ResponseObject<List<OrgResponse>>> response) {
                        ResponseObject error = RetrofitService.parseError(response);
                        // Either the HTTP status or the result code in the parsed error body can
                        // signal this case. The screen is then swapped for EtcActivity with
                        // isFirst "true" and no transition animation, and this activity finishes.
                        if(response.code()==40974 || (error!=null && error.getResultCode() == 40974)){
                            Intent intent = new Intent();
                            intent.setClass(CalendarActivity.this, EtcActivity.class);
                            intent.putExtra("isFirst", "true");
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseObject<List<OrgResponse>>> call, Throwable t) {

                    }
                });
    }

    // 달력데이터 가져오기
    private void getCalendarData() {
        // Requests one month, from day 1 of the shown month to day 1 of the next. Calendar is
        // lenient by default, so month 11 plus 1 rolls into January: December 2024 gives start
        // "2024-12-01" and end "2025-01-01".
        Calendar startTime = Calendar.getInstance();
        startTime.set(mThisMonthCalendar.get(Calendar.YEAR), mThisMonthCalendar.get(Calendar.MONTH), 1);
        Calendar endTime = Calendar.getInstance();
        endTime.set(mThisMonthCalendar.get(Calendar.YEAR), mThisMonthCalendar.get(Calendar.MONTH)+1, 1);

        Map<String, String> queries = new HashMap<>();
        queries.put("start", startTime.get(Calendar.YEAR)+"-"+ String.format("%02d", startTime.get(Calendar.MONTH)+1) + "-01");
        queries.put("end", endTime.get(Calendar.YEAR)+"-"+ String.format("%02d", endTime.get(Calendar.MONTH)+1) + "-01");

        CalendarApiService calendarApiService = RetrofitService.createService(CalendarApiService.class);
        calendarApiService.getFullCalendarEvents(queries).enqueue(new CarepleCallback<ResponseObject<List<CalendarResponse>>>() {
            @Override
            public void onSuccess(String msg, Response<ResponseObject<List<CalendarResponse>>> data) {
                // Order matters. The data is stored and the grid rebuilt first, with an empty
                // list, and only then is the list filled for selectDay from the new data.
                setCheckListAndDataList(data.body().getData());
                navigatorService.checkNewAlert();
                setScheduleAdapter(selectDay);

                //마지막 업데이트 시각
                SimpleDateFormat formatter = new SimpleDateFormat("MM월 dd일 a hh:mm", Locale.getDefault());
                // Stamps the device time when the response arrived, for example "03월 15일 PM 02:30"
                // with an English AM/PM marker.
                Date current = new Date();
                String formattedDate = formatter.format(current);
                updatedTimeTextView.setText(formattedDate);
            }
            @Override
            public void onFailure(String msg) {
                // On failure, nothing is reset, so the previous grid and list stay on screen.
                CommonUtils.showAlert(CalendarActivity.this, "오류", msg, "확인");
            }
        });
    }

    // 달력데이터 저장
    private void setCheckListAndDataList(List<CalendarResponse> data) {
        // Both collections are replaced rather than cleared in place, so entries from the
        // previously loaded month disappear.
        checkList = new ArrayList<String>();
        dataList = new JSONObject();

        try {
            for (int i = 0; i < data.size(); i++) {
                CalendarResponse item = data.get(i);
                // The date part before "T" is the grouping key and the part after it is kept as
                // the time. A value with no "T" throws when its time part is read; the catch below
                // logs it, setCalendar is skipped, and the grid is not rebuilt.
                String[] startTime = item.getStart().split("T");
                String[] endTime = item.getEnd().split("T");

                JSONArray scheduleArray;
                // checkList serves as the membership test for dataList, so entries on the same
                // date append to one array in response order.
                if (checkList.contains(startTime[0])) {
                    scheduleArray = dataList.getJSONArray(startTime[0]);
                } else {
                    scheduleArray = new JSONArray();
                    checkList.add(startTime[0]);
                }

                JSONObject schedule = new JSONObject();
                schedule.put("title", item.getTitle());
                schedule.put("subtitle", item.getOrgNm() + " " + item.getPicEmp());
                schedule.put("name", item.getVisNm());
                schedule.put("start", startTime[1]);
                schedule.put("end", endTime[1]);
                schedule.put("status", item.getStatInfoMap().getStatDivCd());

                scheduleArray.put(schedule);
                dataList.put(startTime[0], scheduleArray);
            }

            // Called only after every entry is stored, since setCalendar reads checkList to mark
            // days.
            setCalendar(mThisMonthCalendar);
        } catch(Exception e) {
            Print.log(Log.INFO, e.toString());
        }
    }

    // 달력양식 변경
    private void setCalendar(Calendar thisMonthCalendar) {
        mDayList.clear();

        // The calendar sits on day 1, so DAY_OF_WEEK is the weekday of the first, from Sunday 1 to
        // Saturday 7.
        int dayOfWeek = thisMonthCalendar.get(Calendar.DAY_OF_WEEK);
        int lastDay = thisMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        String formattedDate = mThisMonthCalendar.get(Calendar.YEAR) + "년 " + (mThisMonthCalendar.get(Calendar.MONTH) + 1) + "월";
        mTvCalendarTitle.setText(formattedDate);

        Calendar now = Calendar.getInstance();
        // Counts whole days from the first of the month to now, truncated. If now is the 10th at
        // or after the stored time of day, diffDay is 9 and days 1 to 9 count as past. Earlier
        // months give a large value, so every day is past; later months give zero or less, so none
        // are.
        long diffSecond = (now.getTimeInMillis() - thisMonthCalendar.getTimeInMillis()) / 1000;
        long diffDay = diffSecond / (24 * 60 * 60);

        int today = 0;
        // Today is marked only when the shown month is the current one; otherwise today stays 0
        // and no day matches it.
        if (now.get(Calendar.YEAR) == thisMonthCalendar.get(Calendar.YEAR) && now.get(Calendar.MONTH) == thisMonthCalendar.get(Calendar.MONTH)) {
            today = now.get(Calendar.DATE);
        }

        // Leading blank cells push day 1 under its weekday: a month starting on Wednesday (4) gets
        // 3 blanks. These blanks are flagged as past.
        for (int i = 0; i < dayOfWeek - 1; i++) {
            DayInfo day = new DayInfo();
            day.setDay("");
            day.setIsPast(true);
            day.setIsSchedule(false);
            day.setIsToday(false);

            mDayList.add(day);
        }

        for (int i = 1; i <= lastDay; i++) {
            DayInfo day = new DayInfo();
            day.setDay(Integer.toString(i));
            if (i <= diffDay) {
                day.setIsPast(true);
            } else {
                day.setIsPast(false);
            }

            if (i == today) {
                day.setIsToday(true);
            } else {
                day.setIsToday(false);
            }

            // Built in the same yyyy-MM-dd form as the date keys taken from the response.
            String key = String.valueOf(mThisMonthCalendar.get(Calendar.YEAR));
            key += "-" + String.format("%02d", mThisMonthCalendar.get(Calendar.MONTH) + 1);
            key += "-" + String.format("%02d", i);

            if (checkList.contains(key)) {
                day.setIsSchedule(true);
            } else {
                day.setIsSchedule(false);
            }

            mDayList.add(day);
        }

        // Trailing blanks are added only when the month starts on Saturday, filling the grid to 6
        // rows of 7. With 31 days, 6 leading blanks plus 31 days make 37 cells, so 5 blanks
        // follow.
        if (dayOfWeek > 6) {
            for (int i = 1; i <= 6 * 7 - ((lastDay + dayOfWeek - 1)); i++) {
                DayInfo day = new DayInfo();
                day.setDay("");
                day.setIsPast(false);
                day.setIsSchedule(false);
                day.setIsToday(false);

                mDayList.add(day);
            }
        }

        // A new CalendarAdapter is made on every rebuild, and the list gets an empty schedule
        // adapter until setScheduleAdapter fills it.
        initCalendarAdapter();

        adapter = new CalendarScheduleAdapter();
        listview.setAdapter(adapter);
    }

    // 이전달 데이터 출력 준비
    private Calendar getPrevMonth(Calendar calendar) {
        // Moves to day 1 before subtracting, so the result is the first of the previous month
        // whatever day the calendar held.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        calendar.add(Calendar.MONTH, -1);

        // The title reads mThisMonthCalendar, which is the same object as calendar for every
        // caller, so it already shows the new month.
        String formattedDate = mThisMonthCalendar.get(Calendar.YEAR) + "년 " + (mThisMonthCalendar.get(Calendar.MONTH) + 1) + "월";
        mTvCalendarTitle.setText(formattedDate);

        return calendar;
    }

    // 다음달 데이터 출력 준비
    private Calendar getNextMonth(Calendar calendar) {
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        calendar.add(Calendar.MONTH, 1);

        String formattedDate = mThisMonthCalendar.get(Calendar.YEAR) + "년 " + (mThisMonthCalendar.get(Calendar.MONTH) + 1) + "월";
        mTvCalendarTitle.setText(formattedDate);

        return calendar;
    }

    // 달력어댑터 초기화
    private void initCalendarAdapter() {
        mCalendarAdapter = new CalendarAdapter(this, R.layout.calendar_item, mDayList);

        // The selected day is passed only while isSelect is true, that is, before the user taps a
        // cell after a reload.
        if (isSelect) {
            mCalendarAdapter.setSelectDay(selectDay);
        }

        mGvCalendar.setAdapter(mCalendarAdapter);
    }

    // 달력 리스트뷰 초기화
    private void setScheduleAdapter(String day) {
        // A null day leaves the list as it is.
        if(day == null){
            return;
        }

        String year = String.valueOf(mThisMonthCalendar.get(Calendar.YEAR));
        String month = String.format("%02d", mThisMonthCalendar.get(Calendar.MONTH) + 1);
        // The day is re-padded, so "5" and "05" both give a key ending in "-05".
        String days = String.format("%02d", Integer.parseInt(day));

        adapter = new CalendarScheduleAdapter();
        listview.setAdapter(adapter);

        String key = year + "-" + month + "-" + days;
        if (checkList.contains(key)) {
            emptySchedule.setVisibility(View.GONE);

            try {
                JSONArray scheduleList = dataList.getJSONArray(year + "-" + month + "-" + days);
                // Walks the array from its last element, so the list shows a day's schedules in
                // reverse response order.
                for (int i = scheduleList.length() - 1; i >=0; i--) {
                    JSONObject schedule = scheduleList.getJSONObject(i);
                    adapter.addItem(schedule.getString("status"), schedule.getString("title"), schedule.getString("subtitle"), schedule.getString("name"), changeTimeString(schedule.getString("start")), changeTimeString(schedule.getString("end")));
                }
            } catch (JSONException e) {
                Log.d("5713", "error : " + e);
            }
        } else {
            emptySchedule.setVisibility(View.VISIBLE);
        }
    }

    private String changeTimeString(String time) {
        try
        {
            // A time part like "09:05:00Z" is parsed with its zone and printed in UTC, with the
            // AM/PM marker from the default locale, for example "AM 09:05". An offset other than Z
            // shifts the hour to UTC.
            SimpleDateFormat formatIn = new SimpleDateFormat("HH:mm:ssX");
            formatIn.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat formatOut = new SimpleDateFormat("a hh:mm");
            formatOut.setTimeZone(TimeZone.getTimeZone("UTC"));

            return formatOut.format(formatIn.parse(time));
        }
        catch ( ParseException e )
        {
            e.printStackTrace();
        }

        // A time that does not match the pattern yields an empty string.
        return "";
    }

    private void refreshSchedule() {
        // Shared by onRestart and pull-to-refresh.
        isSelect = true;
        getCalendarData();
    }

    // 달력 좌우 스와이프로 이전달/다음달 이동
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Distances are in pixels and velocities in pixels per second, as GestureDetector reports
         * them.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;


        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down makes the detector keep tracking the gesture, so onFling can
            // be reached.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();

            // Only a mostly horizontal fling longer than 100 px and faster than 100 px/s changes
            // the month. Moving right (diffX > 0) goes back a month; a move from x 300 to x 100
            // gives diffX -200 and goes forward.
            if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffX > 0) {
                    mThisMonthCalendar = getPrevMonth(mThisMonthCalendar);
                    isSelect = true;
                    selectDay = "1";
                    getCalendarData();
                } else {
                    mThisMonthCalendar = getNextMonth(mThisMonthCalendar);
                    isSelect = true;
                    selectDay = "1";
                    getCalendarData();
                }
            }
            return true;
        }
    }

    // 알림 권한 요청
    private void checkNotificationPermission() {
        // Below Android 8 the dialog opens the app details screen, and from 8 up to 12L it opens
        // the app's notification settings; both dialogs appear only when notifications are
        // disabled. From 13 the runtime permission is requested through PermissionChecker.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Oreo 미만 버전
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("케어플 알림 받기를 허용하시겠습니까?");
                builder.setPositiveButton("허용", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("거부", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(),"케어플 알림 수신이 거부되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setTitle("안내");
                alert.show();
            }
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Oreo 이상 버전
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (!notificationManager.areNotificationsEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("케어플 알림 받기를 허용하시겠습니까?");
                builder.setPositiveButton("허용", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("거부", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(),"케어플 알림 수신이 거부되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setTitle("안내");
                alert.show();
            }
        } else {
            // 사용자의 OS 버전이 TIRAMISU 이상이면서 버전 33 이상일때
            PermissionChecker.verifyNotificationPermission(this);
        }
    }

    // 공지 팝업 - 보지 않기 설정 시 미노출
    private void initAppNotice() {
        // 보관함 Preferences 읽기
        String value = CarepleSharedPreferences.getPreferences(this, "noticeHide");
        // Assigns noticeHide from the stored value and shows the dialog unless that value is "Y",
        // starting with the box unchecked.
        if (!(noticeHide = value != null && !value.isEmpty() && value.equals("Y"))) {
            // view 설정
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
            ((TextView) view.findViewById(R.id.message))
                    .setText("케어플앱 일정 확인 관련한 공지입니다.\n\n케어플앱에서 [새로고침]을 하지 않으시면 해당 센터에서 변경한 일정이 케어플앱에서 적용되지 않을 수 있습니다.\n따라서 일정 확인 전에 꼭 케어플앱 [새로고침]을 해주시기 바랍니다.");

            // final Dialog build
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(view).create();

            // 닫기 click listener
            view.findViewById(R.id.btnClose).setOnClickListener(view1 -> {
                // preference 보관
                if(noticeHide) CarepleSharedPreferences.savePreferences(this, "noticeHide", "Y");
                // "Y" is saved only when the box is checked; leaving it unchecked writes nothing.
                dialog.dismiss();
            });
            // The dialog can't be cancelled by back or by touching outside, so the Close button is
            // the only way to dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

            // 보지 않기 check box - on / off
            ImageView hideCheckbox = view.findViewById(R.id.hide_checkbox);
            view.findViewById(R.id.hide_checkbox_wrap).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Each tap flips noticeHide and swaps the check icon to match.
                    if (noticeHide) {
                        hideCheckbox.setImageResource(R.drawable.ic_check_normal);
                        noticeHide = false;
                    } else {
                        hideCheckbox.setImageResource(R.drawable.ic_check_highlight);
                        noticeHide = true;
                    }
                }
            });
        }
    }
}

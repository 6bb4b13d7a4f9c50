package midevex.com.carepleuser.Service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import midevex.com.carepleuser.Activity.AlertActivity;
import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.EtcActivity;
import midevex.com.carepleuser.Activity.NoticeActivity;
import midevex.com.carepleuser.Network.Alert.AlertApiService;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;

import retrofit2.Response;

/**
 * The bottom menu of the main screens (calendar, alerts, notices, more). It is created as a field
 * of the activity, so the constructor only keeps the activity; views are looked up later.
 */
public class NavigatorService {

    private final Activity activity;

    public NavigatorService(Activity activity) {
        this.activity = activity;
    }

    public void setMenuClickEvents() {
        setMenuClickEvent(R.id.menu_calendar, CalendarActivity.class);
        setMenuClickEvent(R.id.menu_alert, AlertActivity.class);
        setMenuClickEvent(R.id.menu_notice, NoticeActivity.class);
        setMenuClickEvent(R.id.menu_etc, EtcActivity.class);
    }

    /**
     * The tab of the current screen is only marked selected; any other tab replaces this screen
     * with its own, without animation.
     */
    private void setMenuClickEvent(int menuId, Class<? extends Activity> destination) {
        TextView menu = activity.findViewById(menuId);
        if (destination.isInstance(activity)) {
            menu.setSelected(true);
            return;
        }
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, destination);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
                activity.finish();
            }
        });
    }

    /**
     * Shows the new-alert mark while the server reports unread alerts.
     */
    public void checkNewAlert() {
        AlertApiService alertApiService = RetrofitService.createService(AlertApiService.class);
        alertApiService.getAlertCount().enqueue(new CarepleCallback<ResponseObject<Integer>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<Integer>> response) {
                Integer alertCnt = response.body().getData();
                ImageView alertIcon = activity.findViewById(R.id.alert_icon);
                if (alertCnt != null && alertCnt > 0) {
                    alertIcon.setVisibility(View.VISIBLE);
                } else {
                    alertIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorMessage) {}
        });
    }
}

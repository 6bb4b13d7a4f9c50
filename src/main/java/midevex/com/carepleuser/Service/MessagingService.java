/*
 * Turns incoming FCM messages into a system notification and a launcher badge update, but only
 * while a login id is stored. onMessageReceived merges the notification and data payloads, with a
 * non-empty data title or body taking precedence, then schedules sendNotification and
 * sendBadgeCount to run three seconds later on a one-thread executor. sendNotification also
 * broadcasts the badge count inside the app when the app's activity is on top, and builds a
 * SplashActivity launch intent carrying the message id, type, date key, org id and post id. Token
 * refreshes are handed to SessionManager.
 */
package midevex.com.carepleuser.Service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import midevex.com.carepleuser.Activity.SplashActivity;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MessagingService extends FirebaseMessagingService{

    /**
     * Fixed tag paired with the time-derived id in notify, so a new notification replaces an old
     * one only when both tag and id match.
     */
    private static final String NOTIFICATION_TAG = "default";
    public static final String TAG = "MessagingService";

    /**
     * Registered as the channel on Android O and later and passed to the notification builder
     * there.
     */
    public static final String NOTI_CHANNEL_ID = "CAREPLE";            // CHANNEL ID
    public static final CharSequence NOTI_CHANNEL_NAME = "carepleuser";  // CHANNEL NAME

    /**
     * Extra keys on the SplashActivity launch intent; INTENT_NOTIFICATION is set to true to mark a
     * launch from a notification, and the rest carry the message fields.
     */
    public static final String INTENT_NOTIFICATION = "INTENT_NOTIFICATION";
    public static final String INTENT_NOTIFICATION_ID = "INTENT_NOTIFICATION_ID";
    public static final String INTENT_NOTIFICATION_TYPE = "INTENT_NOTIFICATION_TYPE";
    public static final String INTENT_NOTIFICATION_DATEKEY = "INTENT_NOTIFICATION_DATEKEY";
    public static final String INTENT_NOTIFICATION_ORGID = "INTENT_NOTIFICATION_ORGID";
    public static final String INTENT_NOTIFICATION_POSTID = "INTENT_NOTIFICATION_POSTID";


    /**
     * Serves as the action of the in-app broadcast and also as the extra key that holds the badge
     * count.
     */
    public static final String SEND_PUSH_NOTIFICATION = "SEND_PUSH_NOTIFICATION";
    /**
     * The device's FCM token, once RequestHttpURLConnection has fetched it.
     */
    public static String TOKEN;
    /**
     * Data payload keys whose non-empty values override the title and body taken from the
     * notification payload.
     */
    private final String TITLE = "title";
    private final String BODY = "body";

    /**
     * token이 업데이트되면 서버의 push key 갱신
     */
    @Override
    public void onNewToken(String token) {
        // The new token argument is not passed on. SessionManager fetches the current token itself
        // and sends it only after login, and only when it differs from the last token the server
        // accepted.
        SessionManager.onFcmTokenReceived();
    }

    /**
     * fcm message 수신
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Compares the stored login id with the empty string; with no login stored, the message is
        // dropped before any notification or badge work is done.
        if(CarepleSharedPreferences.getPreferences(this, "loginId").equals("")){
            //로그인하지 않은 상태인 경우
            return;
        }

        // These start as empty strings and are filled first from the notification payload, then
        // from the data payload, so data values win when both payloads are present.
        String title="", message="", id="", type="", badge="", dateKey="", orgId="", postId="";
        int badgeCount = 0;

        // Notification Payload 사용
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
            // The badge is read from the data map even inside this block; when the data map is
            // non-empty it is read again below with the same result.
            badge = remoteMessage.getData().get("badge"); // 뱃지 표시용
        }
        //Data Payload 사용
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();   // data 값을 받아서

            // A data title or body replaces the notification one only when it is present and
            // non-empty; for example, a notification title "A" with a data title "" keeps "A".
            if ((data.get(TITLE) != null)&&!(data.get(TITLE).isEmpty())){
                title = data.get(TITLE);
            }
            if ((data.get(BODY) != null)&&!(data.get(BODY).isEmpty())){
                message = data.get(BODY);
            }

            type = data.get("type");
            badge = data.get("badge");
            dateKey = data.get("dateKey");

            // For types TD and ND, id, orgId and postId stay empty, so the launch intent carries
            // no target; any other type copies them from the data map as they are.
            if(data.get("type").equals("TD")||data.get("type").equals("ND")){
                id = "";
                orgId = "";
                postId = "";
            }
            else{
                id = data.get("id");
                orgId = data.get("orgId");
                postId = data.get("postId");
            }
        }

        PushWakeLock.acquireCpuWakeLock(this);

        PushWakeLock.releaseCpuLock();

        // The parsed badge string becomes the count used by both the in-app broadcast and the
        // launcher badge; for example, "3" gives 3.
        badgeCount = Integer.parseInt(badge);
        // Final copies are needed because title and the other locals are reassigned above, and the
        // anonymous Runnable can only capture effectively final variables.
        String finalTitle = title;
        String finalBody = message;
        int finalBadgeCount = badgeCount;

        String finalId = id;
        String finalType = type;
        String finalDateKey = dateKey;
        String finalOrgId = orgId;
        String finalPostId = postId;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                sendNotification(finalTitle , finalBody, finalId, finalType, finalDateKey, finalBadgeCount, finalOrgId, finalPostId);     // 알림 생성
                sendBadgeCount(getApplicationContext(), finalBadgeCount);       // 3초 후에 badge count 갱신
            }
        };

        // The notification and badge update run on this executor's thread three seconds after
        // receipt, not on the FCM callback thread. Shut down, the executor still runs the
        // scheduled task, then lets its thread end.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.schedule(runnable, 3, TimeUnit.SECONDS);
        executor.shutdown();
    }

    /**
     * Broadcasts a badge update that names this package and SplashActivity as the launcher
     * component; launchers that handle this action use those extras to find the icon to badge.
     * Static, so any Context can call it.
     */
    public static void sendBadgeCount(Context context, int badgeCount)
    {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", "midevex.com.carepleuser");
        intent.putExtra("badge_count_class_name", "midevex.com.carepleuser.Activity.SplashActivity");
        intent.putExtra("badge_count", badgeCount);
        context.sendBroadcast(intent);
    }

    private void sendNotification(String title, String message, String id, String type, String dateKey, int badgeCount, String orgId, String postId) {

        // Asks only for the top task and treats the app as in front when that task's top activity
        // class name contains the app package string; an empty list counts as not running.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        boolean isRunning = (taskInfos.size() > 0 && taskInfos.get(0).topActivity.getClassName().contains("midevex.com.carepleuser"));

        if (isRunning) {        // APP 최상위에 있을 경우에만 send broadcast

            // The system notification below is posted whether or not this broadcast is sent.
            Intent appIntent = new Intent();
            appIntent.setAction(SEND_PUSH_NOTIFICATION);
            appIntent.putExtra(SEND_PUSH_NOTIFICATION, badgeCount);
            sendBroadcast(appIntent);
        }

        // Intent 처리
        Intent mainIntent = new Intent(this, SplashActivity.class);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP removes
        // any activities above an existing SplashActivity in that task.
        mainIntent.putExtra(INTENT_NOTIFICATION, true);
        mainIntent.putExtra(INTENT_NOTIFICATION_ID, id);
        mainIntent.putExtra(INTENT_NOTIFICATION_TYPE, type);
        mainIntent.putExtra(INTENT_NOTIFICATION_DATEKEY, dateKey);
        mainIntent.putExtra(INTENT_NOTIFICATION_ORGID, orgId);
        mainIntent.putExtra(INTENT_NOTIFICATION_POSTID, postId);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 현재 시각의 마지막 5자리를 알림 ID / request code 로 사용
        String timestr = String.valueOf(new Date().getTime());
        // Integer.valueOf drops leading zeros, so a time ending in ...04217 gives 4217. Ids
        // therefore range from 0 to 99999 and repeat every 100,000 ms, and a repeated id replaces
        // the earlier notification that has the same tag.
        int notificationId = Integer.valueOf(timestr.substring(timestr.length()-5));

        // The request code changes with the id, so each notification keeps its own extras;
        // FLAG_UPDATE_CURRENT overwrites the extras when two codes coincide, and FLAG_IMMUTABLE
        // keeps the sender from filling in the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager  =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder;
        // Channels exist only from Android O. The channel is rebuilt on every message, and for an
        // id that already exists the system updates only its name and description, so changing
        // importance, lights or vibration here does not reach existing installs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = NOTI_CHANNEL_ID ;                                 // 채널 아이디
            CharSequence name = NOTI_CHANNEL_NAME;            // 채널 이름
            String description = "careple 알림";                                   // 채널 설명
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);

            channel.setName(name);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN); //Sets the notification light color for notifications posted to this channel, if the device supports this feature.
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[] { 100, 200, 100, 200});
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setShowBadge(true);

            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(this, channelId) ;
        } else {
            //noinspection deprecation
            notificationBuilder = new Notification.Builder(this);
        }

        // On Android O and later, the channel's settings govern sound, vibration and importance,
        // so setDefaults and setPriority mainly take effect on older versions.
        notificationBuilder
                .setSmallIcon(R.drawable.ic_notification)       //반드시 하얀색 계열이어야함
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
        ;

        // Posting with the same tag and id as a notification already on screen replaces it;
        // otherwise a new entry is added.
        notificationManager.notify(NOTIFICATION_TAG, notificationId, notificationBuilder.build());
    }
}

/*
 * Runs the settings screen. It shows the app version, opens the profile, manage, customer service,
 * terms and privacy screens, and handles logout and three notification switches. init is handed to
 * CommonUtils.checkNetwork as a callback, and it wires every listener before calling getProfile.
 * getProfile fills the profile fields and the switch state from the server. Those fields are then
 * read by the profile button and by the toggle handlers. The morning switch changes only after the
 * server confirms it. The lunch and evening switches change on screen first and then send their
 * combined state without checking the result.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import midevex.com.carepleuser.CarepleApplication;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.Logout.LogoutApiService;
import midevex.com.carepleuser.Network.MyInfo.MyInfoApiService;
import midevex.com.carepleuser.Network.MyInfo.MyInfoResponse;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Service.MessagingService;
import midevex.com.carepleuser.Service.NavigatorService;
import midevex.com.carepleuser.Util.BackPressCloseHandler;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.FcmTokenUtil;
import midevex.com.carepleuser.Util.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EtcActivity extends Activity {

    private BackPressCloseHandler backPressCloseHandler;
    TextView dispVersion;

	LinearLayout btnShowPrivacy;
	LinearLayout btnShowTerm;
	LinearLayout btnProfile;
	LinearLayout btnManage;
	LinearLayout btnLogout;

	ImageView btnEarlyAlert;
	ImageView btnLunchAlert;
	ImageView btnNightAlert;

	LinearLayout btnCustomerService;

	/**
	 * These are boxed and stay null until init assigns false. The switch listeners unbox them, so
	 * that assignment must happen before any tap can be handled. It does, because init runs
	 * without interruption.
	 */
	Boolean isAlertLunch;
	Boolean isAlertNight;

	/**
	 * Holds "Y" or "N". Because it starts as "N", a tap on the morning switch before the profile
	 * loads asks the server for "Y".
	 */
	String earlyAlertFlg = "N";

	/**
	 * This is built during field initialisation, before onCreate. It is used only from init.
	 */
	NavigatorService navigatorService = new NavigatorService(this);

	/**
	 * These four stay empty until getProfile succeeds. The profile button copies whatever they
	 * hold at tap time, so an early tap sends empty strings.
	 */
	String loginId = "";

	String usrNm = "";

	String usrMobiNum = "";

	String usrEmail = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_etc);

		View rootView = findViewById(R.id.root_view);
		// Safe-area padding is applied only on API level 35 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			CommonUtils.setSafeAreaPadding(rootView);
		}

        backPressCloseHandler = new BackPressCloseHandler(this);

		CommonUtils.checkNetwork(this, this::init);
	}


	private void init(){

	    Intent intent = getIntent();

        // Any non-null value, even an empty one, forwards this same intent, extras included, to
        // ManageActivity. This screen still finishes its own setup underneath.
        String isFirst = intent.getStringExtra("isFirst");
        if(isFirst != null){
            intent.setClass(this, ManageActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

		// 메뉴 클릭시 이벤트 정의
		navigatorService.setMenuClickEvents();

		// 프로필 화면 이동
		btnProfile = findViewById(R.id.btn_profile);
		btnProfile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

                // This local intent shadows the outer one and carries only the profile fields
                // loaded by getProfile.
                Intent intent = new Intent();
                intent.putExtra("loginId", loginId);
                intent.putExtra("usrNm", usrNm);
                intent.putExtra("usrMobiNum", usrMobiNum);
                intent.putExtra("usrEmail", usrEmail);
				intent.setClass(EtcActivity.this, ProfileActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});


		// 관리 화면 이동
		btnManage = findViewById(R.id.btn_manage);
		btnManage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(EtcActivity.this, ManageActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});


		// 로그아웃 확인 dialog 실행
		btnLogout = findViewById(R.id.btn_logout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(EtcActivity.this);
				AlertDialog dialog;

				builder.setMessage("로그아웃 하시겠습니까?")
						.setCancelable(false)
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

										// Get token
										FcmTokenUtil.getTokenWithRetryDelay(5, 500L, new FcmTokenUtil.TokenCallback() {
											@Override
											public void onSuccess(String token) {
												logOut(token);
											}

											@Override
											public void onFailure(Exception e) {
												Print.log(Log.INFO, e.toString());
												Toast.makeText(EtcActivity.this, "처리중 오류가 발생되었습니다.\n잠시후 다시 시도해 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
											}
										});
									}
								})

						.setNegativeButton("취소", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								//  Action for 'NO' Button
								dialog.cancel();
							}
						});
				dialog = builder.create();
				dialog.show();

				// The colours are set after show() because AlertDialog buttons may not exist
				// before the dialog is shown. The value is opaque pink (255, 103, 138).
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.argb(255, 255, 103, 138));
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.argb(255, 255, 103, 138));
			}

		});

		btnEarlyAlert = findViewById(R.id.btn_earlyalert);
		btnEarlyAlert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This requests the opposite of the current flag. Any value other than "N"
				// requests "N". The image and the flag change only in putEarlyData's success path.
				if(earlyAlertFlg.equals("N")){
					putEarlyData("Y");
				} else {
					putEarlyData("N");
				}
			}
		});

		btnLunchAlert = findViewById(R.id.btn_lunchalert);
		btnLunchAlert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This update is optimistic. The flag and image flip first, then putNextDailyNoti
				// sends both flags. Failures are ignored, so the switch can differ from the
				// server.
				if (isAlertLunch) {
					isAlertLunch = false;
					btnLunchAlert.setImageResource(R.drawable.bg_switch_off);
					putNextDailyNoti();
				} else {
					isAlertLunch = true;
					btnLunchAlert.setImageResource(R.drawable.bg_switch_on);
					putNextDailyNoti();
				}

			}
		});

		btnNightAlert = findViewById(R.id.btn_nightalert);
		btnNightAlert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isAlertNight) {
					isAlertNight = false;
					btnNightAlert.setImageResource(R.drawable.bg_switch_off);
					putNextDailyNoti();
				} else {
					isAlertNight = true;
					btnNightAlert.setImageResource(R.drawable.bg_switch_on);
					putNextDailyNoti();
				}
			}
		});


		// 고객센터 화면 이동
		btnCustomerService = findViewById(R.id.btn_customer_service);
		btnCustomerService.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(EtcActivity.this, CustomerServiceActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});

		// 이용약관 화면 이동
		btnShowTerm = findViewById(R.id.btn_show_term);
		btnShowTerm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("doc", "term");
				intent.setClass(EtcActivity.this, WebContentActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});

		// 개인정보처리방침 화면 이동
		btnShowPrivacy = findViewById(R.id.btn_show_privacy);
		btnShowPrivacy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("doc", "privacy");
				intent.setClass(EtcActivity.this, WebContentActivity.class);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});


		//version 정보
		dispVersion = findViewById(R.id.txt_release_version);
		// The version name and code are joined as name(code). If the package lookup fails, this
		// shows an empty name and 0.
		dispVersion.setText("앱버전: " + getVersionName() + "(" + getVersionCode() + ")");


		// Resetting to false here matters because setEarlyAlertSwitches only ever turns switches
		// on.
		isAlertLunch = false;
		isAlertNight = false;

		// The request is asynchronous. The fields and switches update only when the response
		// arrives.
		getProfile();

		navigatorService.checkNewAlert();
	}


	/**
	 * The back press is handed entirely to BackPressCloseHandler, and super is not called.
	 */
	public void onBackPressed() {
		backPressCloseHandler.onBackPressed();
	}



	//////////////////////////////////CUSTOM METHODS////////////////////////////

	private void getProfile(){

		MyInfoApiService myInfoApiService =
				RetrofitService.createService(MyInfoApiService.class);
		myInfoApiService.getMyInfo().enqueue(new CarepleCallback<ResponseObject<MyInfoResponse>>() {
			@Override
			public void onSuccess(String message, Response<ResponseObject<MyInfoResponse>> response) {

				MyInfoResponse data = response.body().getData();

                loginId = data.getLoginId();
                usrNm = data.getUsrNm();
                usrMobiNum = data.getUsrMobiNum();
                usrEmail = data.getUsrEmail();

				// "dailyNoti" is read through toString, and "nextDailyNoti" is an unchecked cast
				// to a list of hour strings.
				setEarlyAlertSwitches(data.getOptionInfoMap().get("dailyNoti").toString(),
						(List<String>)data.getOptionInfoMap().get("nextDailyNoti"));
			}

			@Override
			public void onFailure(String message) {
                CommonUtils.showAlert(EtcActivity.this, "오류", message, "확인");
			}
		});
	}


	/**
	 * Example: with early "N" and a list ["12"], lunch turns on and evening stays off. With a null
	 * list, both follow early only when it is "Y". An empty list leaves both off even when early
	 * is "Y". Entries other than "12" and "17" are ignored.
	 */
	private void setEarlyAlertSwitches(String early, List<String> lunchNight){
		//아침
		earlyAlertFlg = early;
		if(early.equals("Y")){
			btnEarlyAlert.setImageResource(R.drawable.bg_switch_on);
		} else {
			btnEarlyAlert.setImageResource(R.drawable.bg_switch_off);
		}

		//점심, 저녁
		if(lunchNight == null){		//점심/저녁 설정이 없으면 아침 알림 설정을 따름

			if(early.equals("Y")){
				isAlertLunch = true;
				isAlertNight = true;
				btnLunchAlert.setImageResource(R.drawable.bg_switch_on);
				btnNightAlert.setImageResource(R.drawable.bg_switch_on);
			}

		} else {					//점심/저녁 설정이 있는 경우
			for(int i=0; i<lunchNight.size(); i++){
				if(lunchNight.get(i).equals("12")){
					isAlertLunch = true;
					btnLunchAlert.setImageResource(R.drawable.bg_switch_on);
				}
				if(lunchNight.get(i).equals("17")){
					isAlertNight = true;
					btnNightAlert.setImageResource(R.drawable.bg_switch_on);
				}
			}
		}

	}


    /**
     * This sends the device UUID, a client type and the FCM token. On success it clears all stored
     * preferences, resets the badge to 0, and opens the login screen in a fresh task.
     */
    private void logOut(String fcmId){

        String uuid = CommonUtils.getDeviceUUID(EtcActivity.this);
        String clientType = "G";
        LogoutApiService logoutApiService =
                RetrofitService.createService(LogoutApiService.class);
        logoutApiService.logout(uuid, clientType, fcmId).enqueue(new CarepleCallback<ResponseObject<Object>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<Object>> response) {

                CarepleSharedPreferences.removeAllPreferences(CarepleApplication.getAppContext());

                // reset badge count
                MessagingService.sendBadgeCount(EtcActivity.this, 0);

                // Go to Login
                Intent intent = new Intent(EtcActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK removes this activity and the rest of the back
                // stack, so Back cannot return to a logged-out screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);

            }

            @Override
            public void onFailure(String message) {
                CommonUtils.showAlert(EtcActivity.this, "오류", message, "확인");
            }
        });
    }



	/**
	 * The body is {"dailyNoti": data}. On failure the flag and image stay unchanged and an alert
	 * is shown. While a request is pending, repeated taps send the same value again.
	 */
	private void putEarlyData(String data) {

		Map<String, Object> input = new HashMap<>();
		input.put("dailyNoti", data);

		MyInfoApiService myInfoApiService =
				RetrofitService.createService(MyInfoApiService.class);
		myInfoApiService.putEarlyAlim(input).enqueue(new CarepleCallback<ResponseObject<Object>>() {
			@Override
			public void onSuccess(String message, Response<ResponseObject<Object>> response) {
				if(data.equals("N")){
					btnEarlyAlert.setImageResource(R.drawable.bg_switch_off);
				} else {
					btnEarlyAlert.setImageResource(R.drawable.bg_switch_on);
				}

				earlyAlertFlg = data;

			}

			@Override
			public void onFailure(String message) {
                CommonUtils.showAlert(EtcActivity.this, "오류", message, "확인");
			}
		});
	}


	/**
	 * The body is built from the current flags. Lunch on with evening off sends ["12"], both on
	 * sends ["12","17"], and both off sends an empty list. It uses the same endpoint as
	 * putEarlyData with a different key, and both callbacks are empty, so the response and any
	 * error are dropped.
	 */
	private void putNextDailyNoti(){

		List<String> data = new ArrayList<>();
		if(isAlertLunch){data.add("12");}
		if(isAlertNight){data.add("17");}

		Map<String, Object> input = new HashMap<>();
		input.put("nextDailyNoti", data);

		MyInfoApiService myInfoApiService =
				RetrofitService.createService(MyInfoApiService.class);
		myInfoApiService.putEarlyAlim(input).enqueue(new Callback<ResponseObject<Object>>() {
			@Override
			public void onResponse(Call<ResponseObject<Object>> call, Response<ResponseObject<Object>> response) {
			}

			@Override
			public void onFailure(Call<ResponseObject<Object>> call, Throwable t) {
			}
		});
	}


	// 버전명을 가져오는 함수
	public String getVersionName(){
		// The empty string is returned when the package name is not found.
		String versionName = "";
		try{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		}catch(PackageManager.NameNotFoundException e){}

		return versionName;
	}

	// 버전코드를 가져오는 함수
	public int getVersionCode(){
		// 0 is returned when the package name is not found.
		int versionCode = 0;
		try{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		}catch(PackageManager.NameNotFoundException e){}
		return versionCode;
	}

}

/*
 * Lists the people of each organisation and lets the user link or unlink themselves to each person
 * by tapping a check icon. While no agreement value is saved, the agreement panel stays visible
 * and no list is loaded; sending the agreement, or finding a saved value, hides the panel and
 * loads the organisations. Each organisation record becomes a JSON object grouped by orgId in
 * dataList. setUserList turns each group into a bold header followed by one inflated row per
 * person. A tap flips the row's connect flag and icon at once and then sends an add or remove
 * request; a failed request only shows an alert.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import midevex.com.carepleuser.Data.Model.UserItem;
import midevex.com.carepleuser.Data.Model.UserViewHolder;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.MyInfo.MyInfoApiService;
import midevex.com.carepleuser.Network.Organization.OrgApiService;
import midevex.com.carepleuser.Network.Organization.OrgResponse;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ManageActivity extends Activity {

    ImageView btnBack;

    LinearLayout agreement;
    TextView btnAgree;
    LinearLayout userList;
    /**
     * Keyed by orgId; each value is the array of person objects for that organisation. HashMap
     * iteration order is unspecified, so the groups appear in no fixed order.
     */
    Map<String,JSONArray> dataList = new HashMap<>();
    boolean isChange;

    /**
     * The back button, the back key and any other close all go through finish, so every one of
     * them gets the zero-duration transition.
     */
    @Override
    public void finish() {
        super.finish();
        //인텐트 애니메이션 없애기
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage);

        View rootView = findViewById(R.id.root_view);
        // Older API levels keep the layout's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            CommonUtils.setSafeAreaPadding(rootView);
        }

        CommonUtils.checkNetwork(this, this::init);
    }

    private void init() {
        isChange = false;

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        agreement = findViewById(R.id.agreement);
        btnAgree = findViewById(R.id.btn_agree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAgree();
            }
        });

        userList = findViewById(R.id.user_list);

        String savedAgreement = CarepleSharedPreferences.getPreferences(ManageActivity.this, "agreement");
        // Any non-empty saved value counts as agreed; both sendAgree and LoginActivity store
        // "success". The result of getPreferences is used without a null check, so it must not be
        // null.
        if (!savedAgreement.isEmpty()) {
            agreement.setVisibility(View.GONE);
            getUserData();
        }
    }

    private void sendAgree() {
        MyInfoApiService myInfoApiService = RetrofitService.createService(MyInfoApiService.class);
        Call<ResponseObject<Object>> call = myInfoApiService.agree();
        call.enqueue(new CarepleCallback<ResponseObject<Object>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<Object>> response) {

                // The flag is saved before the panel is hidden, so init on a later visit skips the
                // agreement and loads the list directly.
                CarepleSharedPreferences.savePreferences(ManageActivity.this, "agreement", "success");
                agreement.setVisibility(View.GONE);
                getUserData();
            }

            @Override
            public void onFailure(String errorMessage) {
                CommonUtils.showAlert(ManageActivity.this, "오류", errorMessage, "확인");
            }
        });
    }

    private void getUserData() {
        OrgApiService orgApiService = RetrofitService.createService(OrgApiService.class);
        Call<ResponseObject<List<OrgResponse>>> call = orgApiService.getOrganizationList();
        call.enqueue(new CarepleCallback<ResponseObject<List<OrgResponse>>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<List<OrgResponse>>> response) {

                // Each response starts a fresh map, so groups from an earlier load are not reused.
                dataList=new HashMap<>();
                // The user id saved at login decides which people count as connected.
                String usrId = CarepleSharedPreferences.getPreferences(ManageActivity.this, "usrId");

                for(OrgResponse orgResponse : response.body().getData()){
                    try {
                        JSONObject userObj = new JSONObject();
                        userObj.put("orgId", orgResponse.getOrgId());
                        userObj.put("orgNm", orgResponse.getOrgNm());
                        userObj.put("visId", orgResponse.getVisId());
                        userObj.put("name", orgResponse.getVisNm());
                        userObj.put("gender", orgResponse.getVisGenDivNm());
                        userObj.put("birth", orgResponse.getVisBdt());

                        boolean isConnect = false;
                        // isConnect is true when any subscriber of that person has the saved
                        // usrId; a null or empty subscriber list leaves it false. Example:
                        // subscribers with ids A and B and a saved usrId of B give true.
                        if(orgResponse.getSubsUsrList() != null && !orgResponse.getSubsUsrList().isEmpty()){
                            isConnect = orgResponse.getSubsUsrList().stream().anyMatch(subscriberResponse -> subscriberResponse.getUsrId().equals(usrId));
                        }
                        userObj.put("isConnect", isConnect);

                        // computeIfAbsent creates the array for an organisation's first person, so
                        // every array has at least one element and setUserList can read index 0
                        // for the header.
                        dataList.computeIfAbsent(orgResponse.getOrgId(), k -> new JSONArray()).put(userObj);
                    } catch (JSONException e) {
                        // A JSON error here is rethrown unchecked, which ends the loop before
                        // setUserList runs.
                        throw new RuntimeException(e);
                    }
                }
                setUserList();
            }

            @Override
            public void onFailure(String errorMessage) {
                CommonUtils.showAlert(ManageActivity.this, "오류", errorMessage, "확인");
            }
        });
    }

    private void setUserList() {
        try {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            for(JSONArray userInfoList : dataList.values()) {
                TextView userGroup = new TextView(this);
                // Margins and padding are given in dp and converted to pixels using the screen
                // density. Example: 15dp at density 2.0 gives 30 pixels, and the int cast drops
                // any fraction.
                int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());   // 15dp 를 변환
                int marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());   // 15dp 를 변환
                int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());   // 30dp 를 변환
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, marginTop, 0, marginBottom);
                userGroup.setLayoutParams(layoutParams);
                userGroup.setBackgroundResource(R.drawable.top_gray_border);
                userGroup.setPadding(0, paddingTop, 0, 0);
                userGroup.setTextColor(Color.parseColor("#434045"));
                userGroup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                userGroup.setTypeface(userGroup.getTypeface(), Typeface.BOLD);
                // Every person in a group shares an orgId, so the first entry supplies the
                // organisation name for the header.
                userGroup.setText(userInfoList.getJSONObject(0).getString("orgNm"));
                userList.addView(userGroup);

                for (int i = 0; i < userInfoList.length(); i++) {
                    JSONObject obj = userInfoList.getJSONObject(i);
                    UserItem user = new UserItem();
                    user.setName(obj.getString("name"));
                    // A null birth date or gender leaves its key out of the object, so read it as "".
                    user.setBirth(obj.optString("birth"));
                    user.setGender(obj.optString("gender"));
                    user.setOrgId(obj.getString("orgId"));
                    user.setVisId(obj.getString("visId"));
                    user.setIsConnect(obj.getBoolean("isConnect"));

                    // Inflated with a null parent, so the layout_ attributes on the row's XML root
                    // do not become layout parameters; userList applies its defaults when the row
                    // is added.
                    LinearLayout userRow = (LinearLayout) layoutInflater.inflate(R.layout.user_item, null);

                    UserViewHolder holder = new UserViewHolder();
                    holder.user = userRow.findViewById(R.id.user);
                    // 사용자추가/사용자삭제 checkbox클릭이벤트
                    holder.checkBox = userRow.findViewById(R.id.checkbox);
                    holder.userInfo = user;
                    // The holder is stored as the checkbox tag, so the listener can reach the
                    // row's UserItem and icon from the clicked view.
                    holder.checkBox.setTag(holder);

                    holder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserViewHolder holder = (UserViewHolder) view.getTag();
                            // The model flag and icon change before the request is sent, so the
                            // row shows the tap immediately. A row that becomes connected sends
                            // addConnection, and one that becomes unconnected sends
                            // removeConnection.
                            if (holder.userInfo.getIsConnect()) {
                                holder.userInfo.setIsConnect(false);
                                holder.checkBox.setImageResource(R.drawable.ic_check_normal);
                                sendUserData(holder.userInfo.getOrgId(),holder.userInfo.getVisId(),false);
                            } else {
                                holder.userInfo.setIsConnect(true);
                                holder.checkBox.setImageResource(R.drawable.ic_check_highlight);
                                sendUserData(holder.userInfo.getOrgId(),holder.userInfo.getVisId(),true);
                            }
                        }
                    });

                    holder.user.setText(user.getName() + " / " + user.getGender() + " / " + user.getBirth());
                    if (user.getIsConnect()) {
                        holder.checkBox.setImageResource(R.drawable.ic_check_highlight);
                    } else {
                        holder.checkBox.setImageResource(R.drawable.ic_check_normal);
                    }
                    userList.addView(userRow);
                }
            }

        } catch (JSONException e) {
            // A JSON error stops the build at the failing row; headers and rows already added stay
            // on screen.
            Log.d("5713", "error : " + e);
        }
    }

    /**
     * Chooses add or remove from the flag. A success needs no work because the row was updated on
     * tap, and a failure shows a fixed message instead of the server's text.
     */
    private void sendUserData(String orgId, String visId,boolean isConnect){

        OrgApiService orgApiService = RetrofitService.createService(OrgApiService.class);
        Call<ResponseObject<Boolean>> call = isConnect ? orgApiService.addConnection(orgId, visId) : orgApiService.removeConnection(orgId, visId);
        call.enqueue(new CarepleCallback<ResponseObject<Boolean>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<Boolean>> response) {}

            @Override
            public void onFailure(String errorMessage) {
                CommonUtils.showAlert(ManageActivity.this, "오류", "오류가 발생하였습니다.\n잠시후 다시 시도해 주시기 바랍니다.", "확인");
            }
        });
    }
}

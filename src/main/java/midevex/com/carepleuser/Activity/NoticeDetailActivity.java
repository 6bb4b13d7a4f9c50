/*
 * Displays one notice from the string extras title, subTitle, time and content of the starting
 * intent, and fetches nothing itself. onCreate inflates the layout before init looks up the views.
 * Both ways out, the back key and the back button, go through finish, which turns off the closing
 * animation.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import midevex.com.carepleuser.R;

/**
 * Shows one notice as the list screens pass it in: title, centre name (subTitle), date and
 * content.
 */
public class NoticeDetailActivity extends Activity {

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that no exit transition plays, the same as the tab
        // switches.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail);

        init();
    }

    private void init() {
        Intent intent = getIntent();

        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(view -> finish());

        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.sub_title)).setText(intent.getStringExtra("subTitle"));
        ((TextView) findViewById(R.id.time)).setText(intent.getStringExtra("time"));
        ((TextView) findViewById(R.id.content)).setText(intent.getStringExtra("content"));
    }
}

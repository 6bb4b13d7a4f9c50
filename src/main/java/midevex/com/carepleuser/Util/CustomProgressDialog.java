/*
 * A non-cancelable, title-less dialog on a transparent window, holding one 64dp image whose
 * background is the loading drawable. The whole layout is built in the constructor, so the dialog
 * is ready once created. show() starts the drawable's animation before displaying, so the frames
 * run while the dialog is visible.
 */
package midevex.com.carepleuser.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import midevex.com.carepleuser.R;

public class CustomProgressDialog extends Dialog {
    private ImageView iv;
    public CustomProgressDialog(Context context) {
        super(context);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(lp);
        setTitle(null);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // requestWindowFeature must run before content is added, which is why it comes before
        // addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iv = new ImageView(context);
        iv.setBackgroundResource(R.drawable.loading);
        // Converts 64dp to pixels; at density 3.0 this gives 192.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64F, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(size, size);
        layout.addView(iv, params_img);
        addContentView(layout, params_img);
    }

    public void show(){
        // The cast requires R.drawable.loading to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        AnimationDrawable anim = (AnimationDrawable)iv.getBackground();
        anim.start();
        super.show();
    }

    public void dismiss(){
        super.dismiss();
    }

}

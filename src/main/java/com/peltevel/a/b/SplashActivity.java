/*
 * Shows a full-screen splash image for two seconds, then opens PaymentActivity if the configured
 * product is not owned, or LadyGrannyBug if it is. The back button is ignored meanwhile. The
 * splash finishes itself before the next screen starts, so it does not stay in the back stack.
 */
package com.peltevel.a.b;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ladybuggranny.grannysubwayladubug.buggy2019.LadyGrannyBug;

import java.io.InputStream;

public class SplashActivity extends BaseActivity {
    Context mContext;
    LinearLayout screenMain;
    ImageView bgSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(this);

        // A Handler created here is bound to the UI thread's looper, so the runnable runs on the
        // UI thread after 2000 ms.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                finish();
                nextActivity();
            }
        };
        handler.postDelayed(r, 2000);
    }

    private void initView(Context context) {
        try {
            screenMain = new LinearLayout(context);
            ViewGroup.LayoutParams paramsRoot = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            screenMain.setLayoutParams(paramsRoot);

            bgSplash = new ImageView(context);
            LinearLayout.LayoutParams paramsbgSplash = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            bgSplash.setLayoutParams(paramsbgSplash);
            // The stream is closed right after decoding, once the drawable has been built from it.
            InputStream inbgSplash = this.getAssets().open("splash12.png");
            Drawable drawbgSplash = Drawable.createFromStream(inbgSplash, null);
            inbgSplash.close();
            bgSplash.setBackground(drawbgSplash);
            screenMain.addView(bgSplash);

            setContentView(screenMain);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {

    }

    private void nextActivity() {
        try {
            // Ownership comes from the billing processor built in BaseActivity.onCreate; an
            // exception here is swallowed, and then neither screen is started.
            if (!checkPayIAP(Config.PRODUCT_ID_IAP)) {
                finish();
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } else {
                finish();
                Intent intent = new Intent(this, LadyGrannyBug.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}

/*
 * Builds a purchase screen entirely in code, offering the configured product through the billing
 * helpers inherited from BaseActivity. initView lays out a grey bottom bar holding a continue
 * button, a banner image filling the space above it, a white text panel over the bar, and a close
 * button at the top right. Images are read from the assets folder with path as a prefix. Continue
 * starts the purchase via buy(), and close finishes this screen and opens LadyGrannyBug. Any
 * exception while building the views is swallowed; if one occurs, setContentView is never reached.
 */
package com.peltevel.a.b;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ladybuggranny.grannysubwayladubug.buggy2019.LadyGrannyBug;

public class PaymentActivity extends BaseActivity {
    /**
     * Prefix put before each image asset name in initView, so the images can be loaded from a
     * subfolder of assets.
     */
    String path = "";
    RelativeLayout rootView;
    LinearLayout ln_banner;
    RelativeLayout rl_bottom;
    LinearLayout popupBuy;
    ImageView btnContinue;
    ImageView btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already created the billing processor, so the buttons built here can
        // use it as soon as they are clicked.
        initView(this);
    }

    private void initView(Context context) {
        try {
            // Applied to the title and the description only; the note text keeps the default font.
            Typeface type = Typeface.createFromAsset(getAssets(), "font/rubik_light.ttf");
            rootView = new RelativeLayout(context);
            RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(paramsRoot);

            rl_bottom = new RelativeLayout(context);
            RelativeLayout.LayoutParams param_rl_bottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(context, 168));
            // For a boolean rule such as ALIGN_PARENT_BOTTOM, addRule only needs a non-zero second
            // argument; MATCH_PARENT is -1, so passing it turns the rule on.
            param_rl_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl_bottom.setLayoutParams(param_rl_bottom);
            rl_bottom.setBackgroundColor(Color.parseColor("#ffdbdbdb"));
            // A view needs an id to act as an anchor for relative rules; the banner uses id 30 to
            // sit ABOVE this bar.
            rl_bottom.setId(30);
            rootView.addView(rl_bottom);

            btnContinue = new ImageView(context);
            RelativeLayout.LayoutParams param_btnContinue = new RelativeLayout.LayoutParams(Utils.dpToPx(context, 246), Utils.dpToPx(context, 56));
            param_btnContinue.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.LayoutParams.MATCH_PARENT);
            param_btnContinue.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Lifts the 56dp button 15dp off the bottom edge of the 168dp bar.
            param_btnContinue.setMargins(0, 0, 0, Utils.dpToPx(context, 15));
            btnContinue.setId(31);
            Drawable bg_btnContinue = Drawable.createFromStream(getAssets()
                    .open(path + "award_continue.png"), null);
            btnContinue.setBackground(bg_btnContinue);
            btnContinue.setLayoutParams(param_btnContinue);
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy();
                }
            });
            rl_bottom.addView(btnContinue);

            ln_banner = new LinearLayout(context);
            RelativeLayout.LayoutParams params_ln_banner = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params_ln_banner.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The banner matches the parent but is bounded below by the bar with id 30, so it
            // fills the screen height minus 168dp.
            params_ln_banner.addRule(RelativeLayout.ABOVE, 30);
            ln_banner.setLayoutParams(params_ln_banner);
            Drawable bg_ln_banner = Drawable.createFromStream(getAssets()
                    .open(path + "banner.png"), null);
            ln_banner.setBackground(bg_ln_banner);
            rootView.addView(ln_banner);


            popupBuy = new LinearLayout(context);
            // Added after the banner, so it is drawn on top of it. With a 100dp bottom margin and
            // a 180dp height, it spans 100 to 280dp from the bottom and covers the top 68dp of the
            // 168dp bar.
            RelativeLayout.LayoutParams params_popupBuy = new RelativeLayout.LayoutParams(Utils.dpToPx(context, 350), Utils.dpToPx(context, 180));
            params_popupBuy.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.LayoutParams.MATCH_PARENT);
            params_popupBuy.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.MATCH_PARENT);
            params_popupBuy.setMargins(0, 0, 0, Utils.dpToPx(context, 100));
            popupBuy.setLayoutParams(params_popupBuy);
            popupBuy.setGravity(Gravity.CENTER_HORIZONTAL);
            popupBuy.setOrientation(LinearLayout.VERTICAL);
            popupBuy.setBackgroundColor(Color.parseColor("#ffffffff"));
            rootView.addView(popupBuy);

            TextView txtTitle = new TextView(context);
            RelativeLayout.LayoutParams params_txtTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params_txtTitle.setMargins(0, Utils.dpToPx(context, 15), 0, Utils.dpToPx(context, 30));
            txtTitle.setLayoutParams(params_txtTitle);
            txtTitle.setText("Granny is Ladybug 2020");
            txtTitle.setTypeface(type);
            txtTitle.setTextColor(Color.parseColor("#000000"));
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            popupBuy.addView(txtTitle);

            TextView txtdes = new TextView(context);
            RelativeLayout.LayoutParams params_txtdes = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params_txtdes.setMargins(Utils.dpToPx(context, 20), 0, Utils.dpToPx(context, 20), Utils.dpToPx(context, 20));
            txtdes.setLayoutParams(params_txtdes);
            txtdes.setText("You will be unlocked all levels, updated pro version for free and no ads.");
            txtdes.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            txtdes.setTypeface(type);
            txtdes.setTextColor(Color.parseColor("#000000"));
            txtdes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            popupBuy.addView(txtdes);

            TextView txtnote = new TextView(context);
            // A fixed 274 by 28dp box, sized for the two lines of 10sp text.
            RelativeLayout.LayoutParams param_txtnote = new RelativeLayout.LayoutParams(Utils.dpToPx(context, 274), Utils.dpToPx(context, 28));
            txtnote.setLayoutParams(param_txtnote);
            txtnote.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            // The literal newline forces the line break after "you may".
            txtnote.setText("3 days free, then $94.99/year,you may \n" +
                    "unsubscribe at anytime.");
            txtnote.setTextColor(Color.parseColor("#ff929292"));
            txtnote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            popupBuy.addView(txtnote);

            btnClose = new ImageView(context);
            RelativeLayout.LayoutParams param_btnClose = new RelativeLayout.LayoutParams(Utils.dpToPx(context, 30), Utils.dpToPx(context, 30));
            param_btnClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.LayoutParams.MATCH_PARENT);
            param_btnClose.setMargins(0, Utils.dpToPx(context, 10), Utils.dpToPx(context, 10), 0);
            btnClose.setLayoutParams(param_btnClose);
            Drawable drawbtnCancel = Drawable.createFromStream(getAssets().open(path + "award_close.png"), null);
            btnClose.setBackground(drawbtnCancel);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPay();
                }
            });
            // Added last to rootView, so it is drawn above the banner and the panel and stays
            // clickable.
            rootView.addView(btnClose);
            // Runs only if every asset opened without an exception; otherwise the catch below
            // leaves the activity with no content view.
            setContentView(rootView);
        } catch (Exception e) {
        }

    }

    protected void buy() {
        iAPFreeClick();
    }

    protected void exitPay() {
        // finish() only marks this screen to close, so startActivity still runs. The payment
        // screen also leaves the back stack, so going back from the game does not return here.
        finish();
        Intent intent = new Intent(this, LadyGrannyBug.class);
        // Suppresses the transition animation when the next screen opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}

/*
 * Decides when to ask the user to rate the app and shows that request as a hand-built dialog.
 * app_launched counts launches in the private "apprater" preferences, records the first-launch
 * time, and calls showRateDialog once the launch threshold is met and hasRated reports no earlier
 * rating. The dialog's buttons write back to the same preferences: rating sets "dontshowagain" so
 * later checks return early, while "Remind me later" raises the stored threshold by two.
 */
package jfsq.hatsune.miku.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    private final static String className = AppRater.class.getName();

    /**
     * Default launch threshold; app_launched overwrites it from the stored "LAUNCHES_UNTIL_PROMPT"
     * value, and the remind button stores this plus two.
     */
    private static int LAUNCHES_UNTIL_PROMPT = 2;
    /**
     * Zero days, so the time check in app_launched passes as soon as the launch threshold does.
     */
    private static int DAYS_UNTIL_PROMPT = 0;

    private static String APP_TITLE;
    private static String APP_PNAME;

    /**
     * Returns true when the caller may go on (null context, already rated, or threshold not
     * reached) and false only after the rate dialog has been shown.
     */
    public static boolean app_launched(final Context mContext) {
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            if (prefs.getBoolean("dontshowagain", false)) {
                // don't show the dialog ever again!
                return true;
            }
            // Increment launch counter
            LAUNCHES_UNTIL_PROMPT = prefs.getInt("LAUNCHES_UNTIL_PROMPT", 2);
            SharedPreferences.Editor editor = prefs.edit();
            // The stored count plus this launch; with the default threshold of 2, a first call
            // gives 1 and goes on, a second gives 2 and meets the threshold.
            long launch_count = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            // Get date of first launch
            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            if( !hasRated( mContext ) ) {
                LogUtil.d(className , "hasRated...false");

                if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                    // Days are converted to milliseconds; with zero days this only requires the
                    // clock to be at or past the first launch.
                    if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                        showRateDialog(mContext);
                        return false;
                    }
                }
            }

            editor.commit();
        }

        return true;
    }

    /**
     * Treats a null context as rated, so callers skip the prompt when there are no preferences to
     * read.
     */
    public static boolean hasRated( final Context mContext ) {
        boolean result = true ;

        if (mContext != null) {
            LogUtil.d(className , "hasRated");
            SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            result = prefs.getBoolean("dontshowagain", false);
        }

        return result ;
    }

    public static void showRateDialog(final Context mContext ) {
        if (mContext != null) {
            LogUtil.d(className, "showRateDialog");

            APP_TITLE = mContext.getString(R.string.app_name);
            APP_PNAME = mContext.getPackageName();
            LogUtil.d(className, "APP_TITLE: " + APP_TITLE + ", APP_PNAME:" + APP_PNAME);
            final SharedPreferences prefs = mContext.getSharedPreferences(
                    "apprater", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();

            final Dialog dialog = new Dialog(mContext);
            dialog.setTitle("Rate " + APP_TITLE);

            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.VERTICAL);

            TextView tv = new TextView(mContext);
            tv.setText("Thanks for using " + APP_TITLE + ", please rate it 5 stars. Thanks for your support!");
            // Text width is the screen width minus 40 pixels so the message wraps inside the
            // dialog.
            tv.setWidth(mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - 40);

            tv.setPadding(4, 0, 4, 10);
            ll.addView(tv);

            Button remindButton = new Button(mContext);
            remindButton.setText("Remind me later");
            // Clears the opt-out, stores the current threshold plus two (2 becomes 4), then
            // dismisses and starts GameActivity; the cast means mContext must be an Activity.
            remindButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editor.putBoolean("dontshowagain", false);
                    editor.putInt("LAUNCHES_UNTIL_PROMPT", LAUNCHES_UNTIL_PROMPT+2) ;
                    editor.commit();
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, GameActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 1);
                }
            });

            // the "remind me later" option is only offered some of the time
            double random = Math.random();
            // About 70% of dialogs show this button; otherwise only the rate button is offered.
            if ( random < 0.7f ) {
                ll.addView( remindButton );
            }


            Button rateButton = new Button(mContext);
            rateButton.getBackground().setColorFilter(new LightingColorFilter(Color.GRAY ,Color.GREEN)) ;
            rateButton.setText(Html.fromHtml("<b>Rate " + APP_TITLE
                    + "</b>"));
            rateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Saving the opt-out before opening the store means app_launched returns early
                    // on every later launch, even if no store app is found.
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();

                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + APP_PNAME)));
                    } catch (ActivityNotFoundException e) {
                        // Without an app that handles the market link, the failure is only logged
                        // and the dialog still closes.
                        LogUtil.d(className, "rate: " + e.getMessage());
                    }

                    dialog.dismiss();
                }
            });
            ll.addView(rateButton);

            dialog.setContentView(ll);
            dialog.show();
        }
    }
}

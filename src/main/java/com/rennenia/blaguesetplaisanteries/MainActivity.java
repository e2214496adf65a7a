/*
 * Runs the app's home screen. onCreate sets the layout, turns analytics off, stores the language
 * string, counts launches and may show a one-time rating prompt, then wires the menu buttons and
 * the seasonal banner. Settings supplies the ad-blocked flag and preferences; that flag decides on
 * create, on resume and after a purchase whether the banner, advert area and shop button stay
 * visible. Button taps go through one onClick switch. A broadcast receiver registered in onCreate
 * is unregistered in onDestroy.
 */
package com.rennenia.blaguesetplaisanteries;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenia.applib.activity.BaseActivity;
import com.rennenia.applib.logic.Settings;
import com.rennenia.blaguesetplaisanteries.broadcasts.RateUsBroadcastReceiver;
import com.rennenia.blaguesetplaisanteries.categories.TabCategoryElements;
import com.rennenia.blaguesetplaisanteries.operations.Lib;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton shopButton;
    private Button playButton;
    private ImageButton facebookLikeButton;
    private Button shareButton;
    private Button otherAppsButton;
    private Button submitJokeButton;
    private Button aboutUsButton;
    /**
     * Request code under which the play button starts the category screen.
     */
    public static final int SHOW_POPUP_CODE = 101;
    private static final int CLOSE_APP_CODE = 2;

    private int screenWidth;
    private int screenHeight;
    private ImageView appLogo;
    /**
     * Static, so it is shared by every instance and readable from other classes; each onCreate
     * sets it from the app_language resource.
     */
    public static String language;
    private String shareSubject;
    private String publisher = BillingConfiguration.PUBLISHER;
    private RateUsBroadcastReceiver rateUsBroadcastReceiver;
    private boolean adsBuiled = false;
    private String shareText;
    private String shareQuestion;
    /**
     * Preference keys for the rating prompt: launch count, whether the prompt was shown,
     * first-launch time in milliseconds, and a cancel flag.
     */
    public static final String APP_OPEN_TIME = "APP_OPEN_TIME";
    public static final String RATE_US_SHOWN = "RATE_US_SHOWN";
    public static final String APP_FIRST_ENTER_TIME = "APP_FIRST_ENTER_TIME";
    public static final String RATE_US_CANCELED = "RATE_US_CANCELED";
    private Lib lib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, 884, 0, 0);
        setContentView(R.layout.main_activity_layout);
        Settings.setAnalyticsOn(this, false);

        language = getString(R.string.app_language);
        initRateUs();
        // A failure while wiring buttons is printed and swallowed, so initBanner still runs.
        try {
            initializeButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on every resume, so an ad-free purchase made while this screen was away
        // hides the advert area on return.
        if (Settings.isAdBlocked(this)) {
            View layoutView = findViewById(R.id.layout_advert);

            if (layoutView != null) {
                layoutView.setVisibility(View.GONE);
            }
        }
        checkAdBlock();
    }

    private void initRateUs() {
        // The launch count goes up once per onCreate. The first-launch time is written only while
        // it is still 0, so later launches keep the original value.
        Settings.getPrefs(this).edit().putInt(APP_OPEN_TIME, Settings.getPrefs(this).getInt(APP_OPEN_TIME, 0) + 1).apply();
        if (Settings.getPrefs(this).getLong(APP_FIRST_ENTER_TIME, 0) == 0) {
            Settings.getPrefs(this).edit().putLong(APP_FIRST_ENTER_TIME, System.currentTimeMillis()).apply();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_rate_us_rated_clicked");
        intentFilter.addAction("broadcast_rate_us_cancel_clicked");
        intentFilter.addAction("broadcast_rate_us_low_rate_clicked");
        // Registered here for the three rating actions and unregistered in onDestroy; the two
        // calls must stay paired.
        rateUsBroadcastReceiver = new RateUsBroadcastReceiver(this);
        this.registerReceiver(rateUsBroadcastReceiver, intentFilter);
        // On the very first launch the stored first-launch time is the current time, so the 20 h
        // test fails. RATE_US_SHOWN is set after showing, so the prompt appears at most once while
        // that preference is kept.
        if (shouldShowRateUs()) {
            rateUs();
            Settings.getPrefs(this).edit().putBoolean(RATE_US_SHOWN, true).apply();
        }
    }

    /**
     * All five conditions must hold. For example, with a first launch at 09:00, a relaunch at
     * 06:00 the next day is 21 h later and passes the 20 h test, while a relaunch at 04:00 (19 h
     * later) does not.
     */
    public boolean shouldShowRateUs() {
        return Settings.getPrefs(this).getLong(APP_FIRST_ENTER_TIME, 0) != 0
                && System.currentTimeMillis() - Settings.getPrefs(this).getLong(APP_FIRST_ENTER_TIME, 0) > TimeUnit.HOURS.toMillis(20)
                && Settings.getPrefs(this).getInt(APP_OPEN_TIME, 0) > 0
                && isRateUsAlertEnabled()
                && !Settings.getPrefs(this).getBoolean(RATE_US_SHOWN, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(rateUsBroadcastReceiver);
    }

    @Override
    protected void adBlockBought() {
        super.adBlockBought();
        shopButton.setVisibility(View.GONE);
    }

    private boolean isBikeSeason() {
        // April to October inclusive; the remaining months count as ski season.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        return month >= Calendar.APRIL && month <= Calendar.OCTOBER;
    }

    private void setBannerSeason() {
        TextView text1 = (TextView) findViewById(R.id.banner_text1);
        TextView text2 = (TextView) findViewById(R.id.banner_text2);
        ImageView bannerIcon = (ImageView) findViewById(R.id.banner_icon);

        if (isBikeSeason()) {
            bannerIcon.setImageResource(R.drawable.ic_bike_icon);
            text1.setText(getText(R.string.banner_title_bike));
            text2.setText(getText(R.string.banner_msg_bike));
        } else {
            bannerIcon.setImageResource(R.drawable.ic_ski_icon);
            text1.setText(getText(R.string.banner_title_ski));
            text2.setText(getText(R.string.banner_msg_ski));
        }
    }

    private void checkAdBlock() {
        if (Settings.isAdBlocked(this)) {
            findViewById(R.id.layout_advert).setVisibility(View.GONE);
            findViewById(R.id.shop_button).setVisibility(View.GONE);
            findViewById(R.id.advert_bike).setVisibility(View.GONE);
        }
    }

    public void initBanner() {
        // The banner gets its seasonal content and tap handler only when ads are not blocked.
        // Otherwise the same three views are hidden as in checkAdBlock.
        if (!Settings.isAdBlocked(this)) {
            setBannerSeason();
            View.OnClickListener bannerShowDialog = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // When offline, a tap shows an alert instead of opening a store page. When
                    // online, it opens the current season's store page through an ACTION_VIEW
                    // intent.
                    if (!Settings.isOnline(getApplicationContext())) {
                        showAlertOffline();
                    } else {
                        String url;
                        if (isBikeSeason()) {
                            url = "https://play.google.com/store/apps/details?id=com.sportandtravel.biketracker";
                        } else {
                            url = "https://play.google.com/store/apps/details?id=com.exatools.skitracker";
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    }
                }
            };
            // The handler is attached to the bike_banner view nested inside advert_bike, not to
            // advert_bike itself.
            findViewById(R.id.advert_bike).findViewById(R.id.bike_banner).setOnClickListener(bannerShowDialog);
        } else {
            findViewById(R.id.layout_advert).setVisibility(View.GONE);
            findViewById(R.id.shop_button).setVisibility(View.GONE);
            findViewById(R.id.advert_bike).setVisibility(View.GONE);
        }
    }

    private void initializeButtons() {

        appLogo = (ImageView) findViewById(R.id.app_logo_img);
        shopButton = (ImageButton) findViewById(R.id.shop_button);
        shopButton.setOnClickListener(this);

        playButton = (Button) findViewById(R.id.play_button);
        playButton.setOnClickListener(this);

        shareButton = (Button) findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);

        otherAppsButton = (Button) findViewById(R.id.other_apps_button);
        otherAppsButton.setOnClickListener(this);

        aboutUsButton = (Button) findViewById(R.id.about_us_button);
        aboutUsButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each case matches an id given this listener in initializeButtons; any other id falls to
        // default and does nothing.
        switch (view.getId()) {
            case R.id.play_button:
                // Started for a result under SHOW_POPUP_CODE, so its answer comes back through
                // onActivityResult.
                startActivityForResult(new Intent(this, TabCategoryElements.class), SHOW_POPUP_CODE);
                break;
            case R.id.share_button:
                share();
                break;
            case R.id.other_apps_button:
                otherApps();
                break;
            case R.id.shop_button:
                buyAdblock();
                break;
            case R.id.about_us_button:
                showAboutUsDialog();
                break;

            default:
                break;
        }
    }

    private void showAboutUsDialog() {
        final Dialog dialog = new Dialog(this);
        // The transparent window background lets the dialog layout supply its own look.
        // FEATURE_NO_TITLE is requested before setContentView, because Android requires window
        // features to be requested before content is set.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_about_us);

        String versionName = this.getResources().getString(R.string.version_about); // string for placeholder when could not read
        // Builds the label from the package versionName and the applib_version integer:
        // versionName 2.3 and integer 7 give "v. 2.3.7". If either read throws, the resource
        // string assigned just above is kept.
        try {
            String actVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            versionName = "v. " + actVersionName + "." + this.getResources().getInteger(R.integer.applib_version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView vVersion = (TextView) dialog.findViewById(R.id.about_version);
        vVersion.setText(versionName);

        TextView dialogButton = (TextView) dialog.findViewById(R.id.about_us_close);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvWww = (TextView) dialog.findViewById(R.id.about_www);
        // LinkMovementMethod makes links inside this text view respond to taps.
        tvWww.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvEmail = dialog.findViewById(R.id.about_email_exa);
        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version is read again at tap time, with the same fallback as the dialog
                // label.
                String version = MainActivity.this.getResources().getString(R.string.version_about); // string for placeholder when could not read
                try {
                    String actVersionName = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0).versionName;
                    version = "v. " + actVersionName + "." + MainActivity.this.getResources().getInteger(R.integer.applib_version);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_addr)});
                // The body starts with blank lines and a dashed rule, then the app name and
                // version, the Android release and the device model, leaving room above for the
                // user's own text.
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n--------------------------------------------------\nAPP: " + getString(R.string.app_name) + " " + version + "\nVersion: " + Build.VERSION.RELEASE + "\nModel: " + Build.MODEL);
                // If no app can take the chooser, a toast is shown instead of letting
                // ActivityNotFoundException escape.
                try {
                    startActivity(Intent.createChooser(emailIntent, ""));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This activity closes only when the request code is 0 and the result code is
        // CLOSE_APP_CODE (2).
        if (requestCode == 0 && resultCode == CLOSE_APP_CODE) {
            finish();
        }
    }

    @Override
    protected void premiumVersionBought() {
        super.premiumVersionBought();

        View layoutAdvert = findViewById(R.id.layout_advert);
        // The lookup is null-checked, so a layout without layout_advert is left unchanged.
        if (layoutAdvert != null) {
            layoutAdvert.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hideBannerOffline() {
        return true;
    }

    @Override
    protected void onPostSetContentView() {
        View bannerLayout = findViewById(R.id.layout_advert);
        // The banner is resized only while ads are shown. The height is written into the view's
        // existing LayoutParams before the base implementation runs.
        if (bannerLayout != null && !Settings.isAdBlocked(this)) {
            ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
            params.height = getBannerHeight();
        }
        super.onPostSetContentView();
    }

    private int getBannerHeight() {
        Resources r = getResources();

        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        // Screen height is converted to dp and mapped to a banner height: above 720 dp gives 90,
        // below 400 dp gives 32, and 400 to 720 inclusive keeps 50. For example, 1920 px at
        // density 3.0 is 640 dp, so the banner is 50 dp, returned as 150 px.
        int screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        int bannerDp = 50;
        if (screenHeight > 720) {
            bannerDp = 90;
        } else if (screenHeight < 400) {
            bannerDp = 32;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bannerDp, displayMetrics));
    }

    @Override
    protected boolean showBackPressAgainMessage() {
        return true;
    }
}

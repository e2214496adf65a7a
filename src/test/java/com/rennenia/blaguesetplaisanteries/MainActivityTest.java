package com.rennenia.blaguesetplaisanteries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rennenia.applib.billing.BillingStandIn;
import com.rennenia.applib.logic.Settings;
import com.rennenia.blaguesetplaisanteries.categories.TabCategoryElements;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The intent the system sends from the home screen. It is used both to resolve the manifest
     * entry and to build the activity, so the activity sees the same intent a real launch would
     * give it.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("com.rennenia.blaguesetplaisanteries");

    /**
     * The paid flag is set through a static method, so a test that marks the product as paid would
     * otherwise leave the following tests seeing ads already removed.
     */
    @After
    public void storeAnswersUnpaidAgain() {
        BillingStandIn.setPaid(BillingConfiguration.getSkuRemoveAds(), false);
    }

    private MainActivity start() {
        // setup() runs create, start, postCreate, resume and visible, so the views are attached
        // and respond to performClick.
        return Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
    }

    /**
     * Returns null when the click started nothing. getNextStartedActivity also consumes the intent
     * it returns, so a second call sees the next one.
     */
    private static Intent clickAndGetStarted(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A null active network is how the shadow reports no connection: getActiveNetworkInfo then
     * returns null.
     */
    private static void setOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startsFromTheLauncherEntry() {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(LAUNCHER, 0);
        // The first activity that resolves the launcher intent must be MainActivity, so the
        // manifest entry and the tests' launch intent agree.
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        MainActivity activity = start();
        for (int id : new int[]{R.id.app_logo_img, R.id.play_button, R.id.share_button, R.id.other_apps_button, R.id.about_us_button, R.id.shop_button}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void bannerTitleIconAndStorePageFollowTheSameSeason() {
        MainActivity activity = start();
        // The test does not pin the season. It reads which title the banner shows and derives the
        // expected icon and store page from it, so it passes in either season.
        boolean bike = ((TextView) activity.findViewById(R.id.banner_text1)).getText().toString()
                .equals(activity.getString(R.string.banner_title_bike));
        ImageView icon = activity.findViewById(R.id.banner_icon);
        // getCreatedFromResId gives the drawable resource the ImageView was loaded from, which can
        // be compared with the R.drawable id.
        assertEquals(bike ? R.drawable.ic_bike_icon : R.drawable.ic_ski_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Intent store = clickAndGetStarted(activity, R.id.bike_banner);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(bike ? "biketracker" : "skitracker"));
        // 800 dp of screen height is above 720 dp: a 90 dp banner, 180 px at xhdpi
        assertEquals(180, activity.findViewById(R.id.layout_advert).getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void offlineTheBannerTapShowsTheOfflineAlertAndTheAdContainerHidesUntilOnlineAgain() {
        // The online network info is saved before going offline so the same object can be restored
        // at the end.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        setOffline();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup();
        MainActivity activity = controller.get();
        // Built while offline, the activity hides the ad container from the start.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_advert).getVisibility());
        // below 400 dp of screen height the banner is 32 dp
        assertEquals(32, activity.findViewById(R.id.layout_advert).getLayoutParams().height);

        // Offline, the banner tap starts no activity and shows an alert instead.
        assertNull(clickAndGetStarted(activity, R.id.bike_banner));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNotNull(alert.findViewById(android.R.id.message));
        assertEquals(activity.getString(com.rennenia.applib.R.string.applib_offline),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // Restoring the network alone changes nothing on screen. The pause/resume cycle is what
        // makes the activity check connectivity again and show the container.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_advert).getVisibility());
    }

    @Test
    public void playOpensTheCategoriesForAResult() {
        MainActivity activity = start();
        activity.findViewById(R.id.play_button).performClick();
        // The result-request variant also records the request code, which the categories screen's
        // result is later matched against.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TabCategoryElements.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainActivity.SHOW_POPUP_CODE, started.requestCode);
    }

    @Test
    public void shareOffersAChooserAroundATextToSend() {
        Intent chooser = clickAndGetStarted(start(), R.id.share_button);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so the send intent has to be
        // unwrapped before its type and text can be checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.rennenia.blaguesetplaisanteries"));
    }

    @Test
    public void otherAppsOpensThePublishersStoreSearch() {
        MainActivity activity = start();
        Intent store = clickAndGetStarted(activity, R.id.other_apps_button);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:" + BillingConfiguration.PUBLISHER, store.getDataString());

        // With checkActivities(true), starting an intent that no installed activity resolves
        // throws ActivityNotFoundException. The market link resolves to nothing here, so the
        // second click takes the activity's error path, which shows the "Error" toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.other_apps_button).performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAdsChangesNothingUnpaidAndHidesTheAdsOncePaid() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup();
        MainActivity activity = controller.get();
        // While unpaid, the shop click leaves the ad flag, the shop button and the ad container as
        // they were.
        activity.findViewById(R.id.shop_button).performClick();
        assertFalse(Settings.isAdBlocked(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shop_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_advert).getVisibility());

        BillingStandIn.setPaid(BillingConfiguration.getSkuRemoveAds(), true);
        activity.findViewById(R.id.shop_button).performClick();
        assertTrue(Settings.isAdBlocked(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.shop_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_advert).getVisibility());

        // The paid state must survive a pause/resume cycle: the shop button and the bike advert
        // stay hidden.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.shop_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.advert_bike).getVisibility());
    }

    @Test
    public void aboutUsDialogShowsTheVersionMailsAndCloses() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.about_us_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // The version line joins the package version name and the applib_version integer, so a
        // version name of 2.1 with an integer of 7 reads "v. 2.1.7".
        assertEquals("v. " + versionName + "." + activity.getResources().getInteger(R.integer.applib_version),
                ((TextView) dialog.findViewById(R.id.about_version)).getText().toString());
        // The web line needs LinkMovementMethod for its links to respond to taps.
        assertTrue(((TextView) dialog.findViewById(R.id.about_www)).getMovementMethod() instanceof LinkMovementMethod);

        dialog.findViewById(R.id.about_email_exa).performClick();
        // The mail intent also comes wrapped in a chooser, so the test unwraps EXTRA_INTENT before
        // it checks the type, the address and the version in the body.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(activity.getString(R.string.mail_addr), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("v. " + versionName));

        dialog.findViewById(R.id.about_us_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateUsShowsOnceAfterTwentyHoursAndEachChoiceSendsItsBroadcast() {
        // Each row holds a dialog button, the broadcast action that button must send, and the
        // value RATE_US_CANCELED must then read with a default of true. Only the neutral button
        // may leave it true. The other two buttons must store false explicitly.
        Object[][] choices = {
                {DialogInterface.BUTTON_POSITIVE, "broadcast_rate_us_rated_clicked", false},
                {DialogInterface.BUTTON_NEGATIVE, "broadcast_rate_us_low_rate_clicked", false},
                {DialogInterface.BUTTON_NEUTRAL, "broadcast_rate_us_cancel_clicked", true}};
        for (Object[] choice : choices) {
            // Clearing the preferences also removes RATE_US_SHOWN. A first launch set 21 hours
            // back is past the 20-hour wait, so each pass starts like an install that is due for
            // the prompt.
            Settings.getPrefs(RuntimeEnvironment.getApplication()).edit().clear()
                    .putLong(MainActivity.APP_FIRST_ENTER_TIME, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(21)).commit();
            MainActivity activity = start();
            assertTrue(Settings.getPrefs(activity).getBoolean(MainActivity.RATE_US_SHOWN, false));
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());

            prompt.getButton((Integer) choice[0]).performClick();
            // Broadcasts sent from the click are queued on the main looper. Idling it makes them
            // reach the recorded list before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals(choice[1], sent.get(sent.size() - 1).getAction());
            assertEquals(choice[2], Settings.getPrefs(activity).getBoolean(MainActivity.RATE_US_CANCELED, true));
        }
        // The last pass left RATE_US_SHOWN set, so another start must show no new dialog and the
        // latest dialog stays the same.
        Dialog last = ShadowDialog.getLatestDialog();
        start();
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateUsWaitsTwentyHoursAfterTheFirstLaunch() {
        MainActivity activity = start();
        // The first start records the first launch time. Zero hours have passed since then, so the
        // prompt is not due and no dialog is shown.
        assertTrue(Settings.getPrefs(activity).getLong(MainActivity.APP_FIRST_ENTER_TIME, 0) > 0);
        assertFalse(activity.shouldShowRateUs());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksToBePressedAgainThenExits() {
        MainActivity activity = start();
        // The first back press only shows the "press again" toast and leaves the activity running.
        // The second one finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(com.rennenia.applib.R.string.applib_press_back_again), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

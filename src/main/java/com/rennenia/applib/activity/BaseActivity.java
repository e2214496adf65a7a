package com.rennenia.applib.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.rennenia.applib.R;
import com.rennenia.applib.billing.BillingStandIn;
import com.rennenia.applib.logic.Settings;
import com.rennenia.blaguesetplaisanteries.BillingConfiguration;

/**
 * Base of the applib's screens. It keeps the feature bits given to onCreate and offers the rate-us
 * prompt, sharing, the store links and the ad-free purchase. Ads, analytics, A4U, splash and
 * server settings are not part of this build: their bits are accepted and nothing is shown for
 * them.
 */
public abstract class BaseActivity extends AppCompatActivity implements IActivityConstants {

	private static final long BACK_PRESS_AGAIN_DELAY = 2000;

	private int features;
	private long lastBackPressTime;
	private boolean bannerHiddenOffline;

	/**
	 * features combines the FEATURE_ bits. The two last values configure the ad service, which is
	 * not part of this build.
	 */
	protected void onCreate(Bundle savedInstanceState, int features, int adSetting1, int adSetting2) {
		this.features = features;
		super.onCreate(savedInstanceState);
	}

	protected boolean isFeatureEnabled(int feature) {
		return (features & feature) != 0;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onPostSetContentView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onPostSetContentView();
	}

	/**
	 * Runs after every setContentView, once the layout is in place.
	 */
	protected void onPostSetContentView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		View banner = hideBannerOffline() ? findViewById(R.id.layout_advert) : null;
		if (banner != null && !Settings.isOnline(this)) {
			banner.setVisibility(View.GONE);
			bannerHiddenOffline = true;
		} else if (banner != null && bannerHiddenOffline) {
			banner.setVisibility(View.VISIBLE);
			bannerHiddenOffline = false;
		}
	}

	/**
	 * When true, the layout_advert container is hidden on resume while offline and shown again on
	 * a resume once online.
	 */
	protected boolean hideBannerOffline() {
		return false;
	}

	/**
	 * When true, Back finishes only when pressed again within two seconds.
	 */
	protected boolean showBackPressAgainMessage() {
		return false;
	}

	@Override
	public void onBackPressed() {
		if (showBackPressAgainMessage() && System.currentTimeMillis() - lastBackPressTime > BACK_PRESS_AGAIN_DELAY) {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(this, R.string.applib_press_back_again, Toast.LENGTH_SHORT).show();
			return;
		}
		super.onBackPressed();
	}

	protected boolean isRateUsAlertEnabled() {
		return isFeatureEnabled(FEATURE_RATE_US_ALERT);
	}

	/**
	 * The rate-us prompt. Each choice sends its broadcast; rating also opens the app's store page.
	 */
	protected void rateUs() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.applib_rate_us_title)
				.setMessage(R.string.applib_rate_us_message)
				.setPositiveButton(R.string.applib_rate_us_rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendBroadcast(new Intent("broadcast_rate_us_rated_clicked"));
						openUrl("market://details?id=" + getPackageName());
					}
				})
				.setNegativeButton(R.string.applib_rate_us_low_rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendBroadcast(new Intent("broadcast_rate_us_low_rate_clicked"));
					}
				})
				.setNeutralButton(R.string.applib_rate_us_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendBroadcast(new Intent("broadcast_rate_us_cancel_clicked"));
					}
				})
				.show();
	}

	protected void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.applib_share_text)
				+ " https://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(intent, getString(R.string.applib_share_title)));
	}

	protected void otherApps() {
		openUrl("market://search?q=pub:" + BillingConfiguration.PUBLISHER);
	}

	protected void fblike() {
		openUrl(getString(R.string.applib_exa_fblink));
	}

	private void openUrl(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks the store for the ad-free product; only a confirmed purchase is recorded.
	 */
	protected void buyAdblock() {
		if (BillingStandIn.purchase(BillingConfiguration.getSkuRemoveAds())) {
			Settings.setAdBlocked(this);
			adBlockBought();
		}
	}

	/**
	 * Runs once the ad-free purchase is confirmed: the ad container goes.
	 */
	protected void adBlockBought() {
		View banner = findViewById(R.id.layout_advert);
		if (banner != null) {
			banner.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once the premium purchase is confirmed.
	 */
	protected void premiumVersionBought() {
	}

	protected void showAlertOffline() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.applib_offline)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}

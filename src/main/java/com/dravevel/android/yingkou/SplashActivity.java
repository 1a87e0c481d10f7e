/*
 * Shows a splash screen, starts six traffic data requests, and after two seconds opens
 * HomeActivity and closes itself.
 */
package com.dravevel.android.yingkou;

import android.os.Bundle;
import android.os.Handler;

import com.android.daqsoft.yingkou.R;
import com.dravevel.android.yingkou.dao.RequestData;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;

public class SplashActivity extends BaseActivity {

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashyk_activity);
		// The requests have no callback and are not waited for; the two-second delay runs
		// regardless of them.
		RequestData.getTrafficData(this, "ykairport", null);
		RequestData.getTrafficData(this, "ykrailway", null);
		RequestData.getTrafficData(this, "ykroad", null);
		RequestData.getTrafficData(this, "ykport", null);
		RequestData.getTrafficData(this, "ykcompany", null);
		RequestData.getTrafficData(this, "ykbusline", null);

		doInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving during the delay opens no home screen.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void doInit() {
		// Runs on the UI thread after 2000 ms; finish removes the splash so Back on the home
		// screen does not return to it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PhoneUtils.hrefActivity(SplashActivity.this, new HomeActivity(),
						0);
				SplashActivity.this.finish();
			}
		}, 2000);
	}

}

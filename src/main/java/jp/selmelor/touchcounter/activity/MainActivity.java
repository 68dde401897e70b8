/*
 * Dashboard showing today's, yesterday's and total counts, the per-day average, the day count and
 * the best day, all read from OverlayState and Statistics by updateStats. The first refresh goes
 * through TouchCounter's queue and then this activity's handler, which calls run. Later refreshes
 * come from a receiver for tap and date-change broadcasts. The finished flag, set in finish, stops
 * both paths from updating views once the activity is closing.
 */
package jp.selmelor.touchcounter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

import jp.selmelor.base.activity.BaseActivity;
import jp.selmelor.system.PermissionChecks;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.appearance.AppearanceColors;
import jp.selmelor.touchcounter.service2.Statistics;
import jp.selmelor.touchcounter.service2.TouchCounter;
import jp.selmelor.touchcounter.state.OverlayState;

public class MainActivity extends BaseActivity implements Runnable {

	private final Handler handler = new Handler();
	private TextView headerView, todayView, yesterdayView, totalView, averageView, daysView, maxView, maxDateView;
	/**
	 * Set only in finish; read by the queued task and by the stats receiver.
	 */
	private boolean finished = false;

	@Override
	public final boolean isDrawerEnabled() {
		return false;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		headerView = (TextView) findViewById(R.id.header);
		todayView = (TextView) findViewById(R.id.today);
		yesterdayView = (TextView) findViewById(R.id.yesterday);
		totalView = (TextView) findViewById(R.id.total);
		maxDateView = (TextView) findViewById(R.id.max_date);
		maxView = (TextView) findViewById(R.id.max);
		averageView = (TextView) findViewById(R.id.average_day);
		daysView = (TextView) findViewById(R.id.days);

		headerView.setBackgroundColor(AppearanceColors.informationBarColor());
		findViewById(R.id.header_line).setBackgroundColor(AppearanceColors.informationLineColor());
		findViewById(R.id.footer).setBackgroundColor(AppearanceColors.informationBarColor());
		findViewById(R.id.footer_line).setBackgroundColor(AppearanceColors.informationLineColor());

		((Button) findViewById(R.id.button_apps)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), AppsActivity.class));
			}
		});
		((Button) findViewById(R.id.button_chart)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ChartActivity.class));
			}
		});

		// The header shows today's date with the year and an abbreviated month.
		headerView.setText(DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));

		// If the activity is already finishing and overlays cannot be drawn when the queued task
		// runs, the task only calls TouchCounter.updateShowForeground. Otherwise it posts the
		// stats refresh to the handler so the views are touched on its thread.
		TouchCounter.enqueue(new Runnable() {
			@Override
			public final void run() {
				if (finished && !PermissionChecks.canDrawOverlays()) {
					TouchCounter.updateShowForeground();
				} else {
					handler.post(MainActivity.this);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void registerReceivers(Map<BroadcastReceiver, IntentFilter> onCreateReceivers, Map<BroadcastReceiver, IntentFilter> onResumeReceivers) {
		super.registerReceivers(onCreateReceivers, onResumeReceivers);

		BroadcastReceiver statsReceiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(Context context, Intent intent) {
				// Skips the refresh once finish has been called.
				if (finished) {
					return;
				}
				updateStats();
			}
		};
		IntentFilter statsFilter = new IntentFilter();
		statsFilter.addAction("jp.selmelor.touchcounter.intent.action.TAPPED");
		statsFilter.addAction("jp.selmelor.touchcounter.intent.action.DATE_CHANGED");
		onResumeReceivers.put(statsReceiver, statsFilter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// A menu item whose id equals R.string.settings opens SettingsActivity; other items
			// fall through to the base class.
			case R.string.settings:
				startActivity(new Intent(this, SettingsActivity.class));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected final void updateStats() {
		todayView.setText(Long.toString(OverlayState.getTodayTotal()));
		yesterdayView.setText(Long.toString(OverlayState.getYesterdayCount()));
		totalView.setText(Long.toString(OverlayState.getTotalCount()));
		// Integer division of the total by the day count, so 1000 touches over 3 days shows 333.
		averageView.setText(Long.toString(OverlayState.getTotalCount() / Statistics.getDays()));
		// Shows the zero string while nothing has been counted, otherwise the day count from
		// Statistics.
		daysView.setText(OverlayState.getTotalCount() == 0
				? getString(R.string.zero)
				: Integer.toString(Statistics.getDays()));
		// bestDay holds a date at [0] and that day's count at [1]. When both it and today's total
		// are 0, the max row is hidden.
		if (OverlayState.getBestDay() != null && !(OverlayState.getBestDay()[1] == 0 && OverlayState.getTodayTotal() == 0)) {
			// Today wins when it ties or beats the stored best. With a best of 120 and today at
			// 150, today's date and 150 are shown; with today at 90, the stored date and 120 are
			// shown.
			if (OverlayState.getBestDay()[1] <= OverlayState.getTodayTotal()) {
				maxDateView.setVisibility(View.VISIBLE);
				maxDateView.setText(DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));
				maxView.setText(Long.toString(OverlayState.getTodayTotal()));
			} else {
				maxDateView.setVisibility(View.VISIBLE);
				// bestDay[0] is passed to formatDateTime as milliseconds.
				maxDateView.setText(DateUtils.formatDateTime(getApplicationContext(), OverlayState.getBestDay()[0], DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH));
				maxView.setText(Long.toString(OverlayState.getBestDay()[1]));
			}
		} else {
			// The date is hidden and "0" is shown when no best day exists or both counts are zero.
			maxDateView.setVisibility(View.GONE);
			maxView.setText("0");
		}
	}

	@Override
	public void run() {
		updateStats();
	}

	@Override
	public void finish() {
		// The flag is set before super.finish so any later queued task or broadcast sees it.
		finished = true;
		super.finish();
	}

}

/*
 * Shows the per-app counts for the period chosen in the date-filter base class, as a list sorted
 * by CountComparator with an app count and a total above it. loadEntries reads records off the UI
 * thread, then swaps them into the entries list and the entriesByPackage map on the handler's
 * thread. The live receiver later edits those same two collections in place, so both must keep
 * holding the same CountRecord objects. onStart checks that the support tool is installed and that
 * its accessibility service is enabled, and keeps any prompt in settingsDialog until onStop
 * dismisses it.
 */
package jp.selmelor.touchcounter.activity;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.Dialogs;
import jp.selmelor.dialog.DialogUtils;
import jp.selmelor.intent.AppControl;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.app.App;
import jp.selmelor.touchcounter.appearance.AppearanceColors;
import jp.selmelor.touchcounter.datefilter.DateFilterActivity;
import jp.selmelor.touchcounter.db.dao.CountDao;
import jp.selmelor.touchcounter.service2.DialogHelper;
import jp.selmelor.touchcounter.adapter.AppListAdapter;
import jp.selmelor.touchcounter.comparator.CountComparator;
import jp.selmelor.touchcounter.storage.model.CountRecord;
import jp.selmelor.widget.ToastHelper;
import jp.selmelor.lib.app.AppContext;
import jp.selmelor.common.AppStrings;

public class AppsActivity extends DateFilterActivity {

	/**
	 * Sent as an ordered broadcast in onStart; a RESULT_OK result code from a receiver means no
	 * enable prompt is needed.
	 */
	private final Intent foregroundIntent = new Intent("jp.selmelor.intent.action.GET_FOREGROUND_PACKAGE");
	private final Handler handler = new Handler();

	/**
	 * Indexes the same records as entries by package name, so a live tap can find and bump its
	 * record without scanning the list.
	 */
	private final Map<String, CountRecord> entriesByPackage = new LinkedHashMap<String, CountRecord>();
	private final List<CountRecord> entries = new ArrayList<CountRecord>();

	private AppListAdapter adapter;
	private CountComparator entryComparator = new CountComparator();

	private AlertDialog settingsDialog;

	private ListView listView;
	private TextView appView, sumView;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_apps;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById(R.id.header).setBackgroundColor(AppearanceColors.informationBarColor());
		findViewById(R.id.header_line).setBackgroundColor(AppearanceColors.informationLineColor());

		appView = (TextView) findViewById(R.id.app);
		sumView = (TextView) findViewById(R.id.sum);

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap launches the app named by the tapped record.
				AppControl.launchApp(((CountRecord) parent.getItemAtPosition(position)).name);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press opens the system app-details screen for the package; any failure to
				// start it ends in a toast, and returning true consumes the press so no normal
				// click follows.
				String name = ((CountRecord) parent.getItemAtPosition(position)).name;
				try {
					Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.parse(AppStrings.format(R.string.scheme_package, name)));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					AppContext.getContext().startActivity(i);
				} catch (Exception e) {
					ToastHelper.showToast(R.string.toast_unopened_setting, true);
				}
				return true;
			}
		});
		adapter = new AppListAdapter(this, entries);
		listView.setAdapter(adapter);

		// Posting defers the first load until onCreate has returned and the views are set up.
		handler.post(new Runnable() {

			@Override
			public final void run() {
				loadEntries();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.apps, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onStart() {
		super.onStart();

		try {
			// Throws NameNotFoundException when the support tool is absent, which jumps to the
			// install prompt below and skips the service check.
			getPackageManager().getApplicationInfo(getString(R.string.package_supporttool), 0);

			final List<AccessibilityServiceInfo> services = AppStrings.getAccessibilityManager()
				.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
			boolean hasService = false;
			// Looks for the support tool's package among enabled generic-feedback accessibility
			// services, skipping entries with no ResolveInfo.
			for (AccessibilityServiceInfo service : services) {
				if (service == null || service.getResolveInfo() == null) {
					continue;
				}
				if (AppContext.getContext().getString(R.string.package_supporttool).equals(service.getResolveInfo().serviceInfo.packageName)) {
					hasService = true;
					break;
				}
			}

			if (!hasService) {
				settingsDialog = DialogHelper.createEnableDialog(this);
			} else {
				// The initial result code 0 differs from RESULT_OK, so the enable prompt is shown
				// unless some receiver of the ordered broadcast sets RESULT_OK.
				App.getInstance().sendOrderedBroadcast(foregroundIntent, null, new BroadcastReceiver() {

					@Override
					public final void onReceive(Context context, Intent intent) {
						if (getResultCode() == RESULT_OK) {
							return;
						}
						settingsDialog = DialogHelper.createEnableDialog(AppsActivity.this);
					}
				}, null, 0, null, null);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Offers to open the support tool's package URI through a chooser; the negative button
			// only closes the dialog.
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(R.string.dialog_confirmation_title);
			builder.setMessage(R.string.dialog_install_message);
			builder.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(DialogInterface dialog, int which) {
					AppControl.openUriWithChooser(AppStrings.format(R.string.scheme_package, AppsActivity.this.getString(R.string.package_supporttool)));
				}
			});
			builder.setNegativeButton(null);
			settingsDialog = Dialogs.show(builder);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (settingsDialog != null && settingsDialog.isShowing()) {
			settingsDialog.dismiss();
		}
		// Cleared so the next onStart begins with no stale dialog reference.
		settingsDialog = null;
	}

	private void loadEntries() {
		// The first load uses the layout's loading view instead; once that view is gone, later
		// reloads such as reloadData show a progress dialog.
		final ProgressDialog progressDialog = findViewById(R.id.loading).getVisibility() == View.GONE ? DialogUtils.createProgressDialog(this) : null;

		new Thread(new Runnable() {

			@Override
			public final void run() {
				// Loaded into new collections; only the main thread changes entries and the map.
				final List<CountRecord> loaded = CountDao.queryRecords(selectedTime, range);
				final Map<String, CountRecord> loadedByPackage = new LinkedHashMap<String, CountRecord>();

				int sum = 0;

				// Sums the time of each record, so records with 5, 3 and 2 give 10. If two records
				// share a name, the map keeps the later one while the list keeps both.
				for (CountRecord entry : loaded) {
					sum += entry.time;
					loadedByPackage.put(entry.name, entry);
				}

				// Sorted before the handoff so the UI thread only swaps in a ready list.
				Collections.sort(loaded, entryComparator);

				final int finalSum = sum;
				handler.post(new Runnable() {

					@Override
					public void run() {
						entriesByPackage.clear();
						entriesByPackage.putAll(loadedByPackage);
						entries.clear();
						entries.addAll(loaded);
						adapter.notifyDataSetChanged();
						appView.setText(Integer.toString(entries.size()));
						sumView.setText(Long.toString(finalSum));

						// Only the first completed load hides the loading view and enables the
						// spinners.
						if (findViewById(R.id.loading).getVisibility() != View.GONE) {
							findViewById(R.id.loading).setVisibility(View.GONE);
							enableSpinners();
						}
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
			}
		}).start();
	}

	@Override
	public final void reloadData() {
		loadEntries();
	}

	@Override
	public final void onHeightChanged(int bottomHeight) {
		listView.setPadding(0, 0, 0, bottomHeight);
	}

	@Override
	public final void registerReceivers(Map<BroadcastReceiver, IntentFilter> onCreateReceivers, Map<BroadcastReceiver, IntentFilter> onResumeReceivers) {
		super.registerReceivers(onCreateReceivers, onResumeReceivers);

		onResumeReceivers.put(new BroadcastReceiver() {
			@Override
			public final void onReceive(Context context, Intent intent) {
				// Taps count only while the shown period is the current one, so views for past
				// periods stay unchanged.
				if (!isCurrentPeriod()) {
					return;
				}

				final String packageName = intent.getStringExtra("jp.selmelor.touchcounter.intent.extra.NAME");
				CountRecord r = entriesByPackage.get(packageName);

				// An unseen package gets a new record starting at 1 in both collections, which
				// raises the app count; a known package is just incremented.
				if (r == null) {
					r = new CountRecord();
					r.name = packageName;
					r.time = 1;
					entriesByPackage.put(packageName, r);
					entries.add(r);
					appView.setText(Integer.toString(entries.size()));
				} else {
					r.time++;
				}

				// Resorted on every tap, since an incremented count can move its record up the
				// list.
				Collections.sort(entries, entryComparator);
				adapter.notifyDataSetChanged();

				// The running total lives only in the view's text, so "41" becomes "42".
				sumView.setText(Integer.toString(Integer.parseInt(sumView.getText().toString()) + 1));
			}
		}, new IntentFilter("jp.selmelor.touchcounter.intent.action.RECEIVE"));
	}
}

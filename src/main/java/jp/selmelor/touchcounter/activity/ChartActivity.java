/*
 * Draws a line chart of touch counts for one period: minutes of an hour, hours of a day, days of a
 * month, months of a year, or all years. It shows three lines: the count per index, its running
 * sum, and an average per index (all-time totals divided by a number of periods). onCreate and
 * reloadData call startLoading, which sets the batching flag in OverlayState and runs loadRunnable
 * on a new thread. That runnable fills the three entry lists and the axis ranges, then posts
 * updateRunnable through handler to bind them on the UI thread, which clears the flag. Afterwards
 * refreshTime patches the same lists in place on tap broadcasts and clock ticks, and the selection
 * callbacks read labels from them.
 */
package jp.selmelor.touchcounter.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

import jp.selmelor.dialog.DialogUtils;
import jp.selmelor.common.AppStrings;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.app.App;
import jp.selmelor.touchcounter.appearance.AppearanceColors;
import jp.selmelor.touchcounter.date.DateChecks;
import jp.selmelor.touchcounter.db.dao.CountDao;
import jp.selmelor.touchcounter.service2.Statistics;
import jp.selmelor.touchcounter.service2.TouchCounter;
import jp.selmelor.touchcounter.state.Granularities.Granularity;
import jp.selmelor.touchcounter.state.OverlayState;
import jp.selmelor.touchcounter.datefilter.DateFilterActivity;
import org.joda.time.DateTime;

public class ChartActivity extends DateFilterActivity implements CompoundButton.OnCheckedChangeListener, OnChartValueSelectedListener
{
	private LineChart					chart; //Chart object
	private TextView					dateView; //label of the shown date or period
	/**
	 * Set from selectedTime. When the chosen period contains the present, it is replaced by the
	 * current or event time, and refreshTime relies on this to decide whether count and sum can be
	 * patched.
	 */
	public long							timeMillis; //shown time in epoch millis
	private View						countLayout, sumLayout, averageLayout; //label and value of each line
	private TextView					countView, sumView, averageView; //values at the selected entry
	private View						checkboxes; //container of the check boxes
	private ProgressDialog				progressDialog; //shown while reloading
	private ArrayList<Entry>		countEntries, sumEntries, averageEntries; //graph lines x and y data
	/**
	 * Null for YEAR, and that null is what suppresses average entries past the last updated index
	 * in loadRunnable and skips the average update in refreshTime.
	 */
	private SparseArray<Long>			countMap; //totals per index, divided for the average line
	private CheckBox					countCheck, sumCheck, averageCheck; //checkboxes for selecting graph lines
	private int							countColor, sumColor, averageColor; //line colors

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * loading thread run on the UI thread.
	 */
	private final Handler				handler = new Handler(); //posts chart updates to the UI thread

	{
		//loads the entries of the shown period on a worker thread, then posts updateRunnable

		loadRunnable = new Runnable() {

			@Override
			public final void run(){
				// label is the string resource for the chart description, and divisor is the
				// number of periods the all-time totals are divided by for the average line.
				int label;
				int divisor;
				// The minimum horizontal scale of the chart, so the default of 1.5 applies only to
				// MONTH, which does not set its own.
				float viewport = 1.5f;
				SparseArray<Long> raw = null; //raw data
				// Count and sum entries stop at lastUpdatedIndex, and only average entries go past
				// it. The default lastIndex of 12 is what MONTH uses for months 1 to 12.
				int lastUpdatedIndex = 0, firstIndex = 0, lastIndex = 12; //index(time) axis
				DateTime cal = new DateTime(timeMillis);
				countEntries = new ArrayList<>();
				sumEntries = new ArrayList<>();
				averageEntries = new ArrayList<>();
				switch(range){
					case MINUTE:
						label = R.string.minute;
						viewport = 7f;
						raw = CountDao.getCountsByMinuteOfHour(timeMillis);
						countMap = CountDao.getCountsByMinute();
						divisor = Statistics.getHours();
						lastIndex = 59;
						// In the current hour the lines end at the present minute; a past hour is
						// drawn to minute 59.
						if(DateChecks.isSameHour(timeMillis)) lastUpdatedIndex = cal.getMinuteOfHour();
						else lastUpdatedIndex = 59;
						break;
					case HOUR:
						label = R.string.hour;
						viewport = 3f;
						raw = CountDao.getCountsByHour(timeMillis);
						countMap = CountDao.getCountsByHourOfDay();
						divisor = Statistics.getDays();
						lastIndex = 23;

						if(DateUtils.isToday(timeMillis)) lastUpdatedIndex = cal.getHourOfDay();
						else lastUpdatedIndex = 23;
						break;
					case DAY:
						// Days run from 1 to the length of the shown month, for example 28 or 31.
						firstIndex = 1;
						lastIndex = cal.dayOfMonth().getMaximumValue();
						viewport = 4f;
						raw = CountDao.getCountsByDay(timeMillis);
						countMap = CountDao.getCountsByDayOfMonth();
						divisor = Statistics.getMonths();

						if(DateChecks.isSameMonth(timeMillis)) lastUpdatedIndex = cal.getDayOfMonth();
						else lastUpdatedIndex = lastIndex;
						label = R.string.day;
						break;
					case MONTH:
						// lastIndex keeps its default of 12 here.
						firstIndex = 1;
						raw = CountDao.getCountsByMonth(timeMillis);
						countMap = CountDao.getCountsByMonthOfYear();
						divisor = Statistics.getYears();

						if(DateChecks.isSameYear(timeMillis)) lastUpdatedIndex = cal.getMonthOfYear();
						else lastUpdatedIndex = lastIndex;
						label = R.string.month;
						break;
					case YEAR:
						raw = CountDao.getCountsByYear();
						countMap = null;
						divisor = 0; //no average line for years
						// On an empty map the minimum stays Integer.MAX_VALUE, which makes
						// firstIndex larger than lastIndex, so the entry loop below adds nothing.
						int minYearIndex = Integer.MAX_VALUE, maxYearIndex = 0;
						for(int i = 0; i < raw.size(); i++){
							minYearIndex = Math.min(minYearIndex, raw.keyAt(i));
							maxYearIndex = Math.max(maxYearIndex, raw.keyAt(i));
						}
						lastUpdatedIndex = maxYearIndex;
						// The range is padded out to whole decades: keys 113 and 121 give
						// firstIndex 110 and lastIndex 130, and the viewport becomes 20 * 1.5 / 10
						// = 3.
						firstIndex = minYearIndex / 10 * 10;
						lastIndex = (maxYearIndex / 10 + 1) * 10;
						label = R.string.year;
						viewport = (lastIndex - firstIndex) * 1.5f / 10;
						break;
					default:
						lastIndex = 0;
						divisor = 0;
						label = 0;
						viewport = 0;
						break;
				}

				// For example, HOUR today at hour 9 with a stored count at index 15 sets
				// lastUpdatedIndex to 23, so count and sum span the whole day.
				for(int i = lastUpdatedIndex + 1; i <= lastIndex; i++){ //data after the current point: show the whole range
					if(raw.get(i) != null){
						lastUpdatedIndex = lastIndex;
						break;
					}
				}

				// sum is the running total, so its final value is the largest on the right axis.
				// max is the largest count or average, for the left axis.
				long sum = 0;
				long max = 0;

				for(int i = firstIndex; i <= lastIndex; i++){
					Long count = raw.get(i);
					if(count == null) count = 0L;

					max = Math.max(max, count);
					sum += count;
					Long average = 0L;

					if(countMap != null){
						Long value = countMap.get(i);
						if(value == null) value = 0L;
						else value /= divisor;
						average = value;
						max = Math.max(max, average);
					}
					else{ //no averages: stop after the last updated index
						// When there is no average line, indices past the current point get no
						// entry in any of the three lists. This keeps averageEntries starting at
						// firstIndex with one entry per index.
						if(i > lastUpdatedIndex) continue;
					}

					// onValueSelected uses the first entry here as the x offset for all three
					// lists.
					averageEntries.add(new Entry(i, average));

					if(i <= lastUpdatedIndex){
						countEntries.add(new Entry(i, count));
						sumEntries.add(new Entry(i, sum));
					}
				}

				// These chart settings are applied from the loading thread, before updateRunnable
				// is posted.
				chart.getViewPortHandler().setMinimumScaleX(viewport);
				chart.getDescription().setText(AppStrings.getString(label));
				YAxis leftAxis = chart.getAxisLeft();
				// The maxima are reset to 0 because expandAxisMax only ever raises them; without
				// the reset, a larger maximum from the previously shown period would remain.
				leftAxis.setAxisMaximum(0f);
				YAxis rightAxis = chart.getAxisRight();
				rightAxis.setAxisMaximum(0f);
				expandAxisMax(leftAxis, max);
				expandAxisMax(rightAxis, sum);
				XAxis xAxis = chart.getXAxis();
				xAxis.setAxisMinimum(firstIndex); //x axis range
				xAxis.setAxisMaximum(lastIndex);

				// The batching flag stays set until updateRunnable finishes, so refreshTime
				// ignores events between the load and the bind.
				handler.post(updateRunnable);
			}
		};
	}
	{
		//binds the loaded entries to the chart, creating the data sets on first use

		updateRunnable = new Runnable() {

			@Override
			public final void run(){
				chart.m();
				chart.d();
				LineData data;
				// Once the data sets exist, only their values and visibility are replaced, and the
				// styling from the first load is kept.
				if(chart.getData() != null && (data = chart.getData()).getDataSetCount() > 0){
					// The indices follow the order in which the sets are added below: average 0,
					// sum 1, count 2.
					LineDataSet	ct = (LineDataSet)data.getDataSetByIndex(2), st = (LineDataSet)data.getDataSetByIndex(1), at = (LineDataSet)data.getDataSetByIndex(0); //get Line data to edit

					ct.setValues(countEntries);
					st.setValues(sumEntries);
					at.setValues(averageEntries);

					ct.setVisible(countCheck.isChecked());
					st.setVisible(sumCheck.isChecked());
					at.setVisible(range.equals(Granularity.YEAR) ? false : averageCheck.isChecked());

					// A highlight color of 0 is fully transparent, so a hidden average line draws
					// no highlight.
					at.setHighLightColor(range.equals(Granularity.YEAR) ? 0 : averageCheck.isChecked() ? averageColor : 0);

					// The data bounds are recomputed first, then the chart is told about the
					// change and redrawn.
					chart.getData().notifyDataChanged();
					chart.notifyDataSetChanged();
					chart.invalidate();
				}
				else{
				// First load: each line is built with its own color. Count and average use the
				// left axis and sum uses the right one, matching the two maxima computed in
				// loadRunnable.
				LineDataSet ct = new LineDataSet(countEntries, App.getInstance().getString(R.string.count));
					ct.setAxisDependency(YAxis.AxisDependency.LEFT);
					ct.setColor(countColor);
					ct.setCircleColor(countColor);
					ct.Q();
					ct.C();
					ct.setFillAlpha(65);
					ct.setFillColor(countColor);
					ct.q(false);
					ct.m = true;
					ct.T();
					ct.f = -1;
					ct.setVisible(countCheck.isChecked());
					ct.setHighLightColor(countColor);

				LineDataSet st = new LineDataSet(sumEntries, App.getInstance().getString(R.string.sum));
					st.setAxisDependency(YAxis.AxisDependency.RIGHT);
					st.setColor(sumColor);
					st.setCircleColor(sumColor);
					st.Q();
					st.C();
					st.setFillAlpha(65);
					st.setFillColor(sumColor);
					st.m = true;
					st.q(false);
					st.f = -1;
					st.setVisible(sumCheck.isChecked());
					st.setHighLightColor(sumColor);

				LineDataSet at = new LineDataSet(averageEntries, App.getInstance().getString(R.string.average));
					at.setAxisDependency(YAxis.AxisDependency.LEFT);
					at.setColor(averageColor);
					at.setCircleColor(averageColor);
					at.Q();
					at.C();
					at.setFillAlpha(65);
					at.setFillColor(averageColor);
					at.q(true);
					at.m = true;
					at.T();
					at.q();
					at.f = -1;
					at.setVisible(averageCheck.isChecked());
					at.setHighLightColor(averageColor);

				// This order fixes the positions read back by getDataSetByIndex here and in
				// onCheckedChanged.
				ArrayList<ILineDataSet> dataSets = new ArrayList<>();
				dataSets.add(at);
				dataSets.add(st);
				dataSets.add(ct);

				data = new LineData(dataSets);
				// Value labels use the default locale's number format, with grouping separators.
				data.setValueFormatter(new IValueFormatter(){

					@Override
					public final String getFormattedValue(float v){
						return NumberFormat.getNumberInstance().format(v);
					}
				});
				data.z();

				chart.setData(data);
				chart.invalidate();

				// The spinners and check boxes become usable only after the first data has been
				// bound.
				enableSpinners();
				checkboxes.setVisibility(View.VISIBLE);
				}

				// Clears the flag set by startLoading, so refreshTime and later loads can run
				// again.
				OverlayState.setBatching(false);

				// Dismisses the dialog created by reloadData, and nulls it so the next reload
				// creates a fresh one.
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		};
	}

	/**
	 * Raises the axis maximum to the value rounded up to the next step, plus half a step. The step
	 * is 100 for values of up to three digits and grows tenfold for each extra digit. For example,
	 * 57 gives 100 * 1 + 50 = 150, and 1234 gives step 1000 and 1000 * 2 + 500 = 2500.
	 */
	private static void expandAxisMax(YAxis axis, long currentAxisValue){
		int axisUnitBase = 100;
		for(int i = 3; i < String.valueOf(currentAxisValue).length(); i++){
			axisUnitBase *= 10;
		}
		final long scale = axisUnitBase;
		float max = scale * (currentAxisValue / scale + 1) + axisUnitBase / 2;
		// The value is applied only when the maximum is below it, so repeated calls never lower it during
		// incremental updates.
		if(axis.mAxisMaximum < max)
			axis.setAxisMaximum(max);
	}

	@Override
	public final int getLayoutId(){
		return R.layout.activity_chart;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		findViewById(R.id.header).setBackgroundColor(AppearanceColors.informationBarColor());
		findViewById(R.id.header_line).setBackgroundColor(AppearanceColors.informationLineColor());

		// selectedTime comes from DateFilterActivity; reloadData copies it again on later filter
		// changes.
		timeMillis = selectedTime;

		countLayout = findViewById(R.id.count_layout);
		sumLayout = findViewById(R.id.sum_layout);
		averageLayout = findViewById(R.id.average_layout);
		countView = (TextView)findViewById(R.id.count);
		sumView = (TextView)findViewById(R.id.sum);
		averageView = (TextView)findViewById(R.id.average);
		dateView = (TextView)findViewById(R.id.date);
		// Until a load or a selection replaces it, the label shows today's date.
		dateView.setText(DateUtils.formatDateTime(ChartActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));

		checkboxes = findViewById(R.id.checkboxes);
		countCheck = (CheckBox)findViewById(R.id.check_count);
		sumCheck = (CheckBox)findViewById(R.id.check_sum);
		averageCheck = (CheckBox)findViewById(R.id.check_average);
		countCheck.setOnCheckedChangeListener(this);
		sumCheck.setOnCheckedChangeListener(this);
		averageCheck.setOnCheckedChangeListener(this);

		chart = (LineChart)findViewById(R.id.chart);
		chart.setOnChartValueSelectedListener(this);

		countColor = ContextCompat.getColor(ChartActivity.this, R.color.count);
		sumColor = ContextCompat.getColor(ChartActivity.this, R.color.sum);
		averageColor = ContextCompat.getColor(ChartActivity.this, R.color.average);

		chart.setNoDataText(AppStrings.getString(OverlayState.getTotalCount() == 0L ? R.string.nodata : R.string.loading)); //no touches recorded yet: nothing to load
		chart.setNoDataTextColor(Color.GRAY);
		chart.setTouchEnabled(true);
		chart.setDragEnabled(true);
		chart.setScaleXEnabled(true);
		// Only horizontal zoom is allowed; the vertical range is set through expandAxisMax.
		chart.setScaleYEnabled(false);
		chart.setHighlightPerDragEnabled(true);

		Description description = new Description(); //chart label settings
		description.setTextColor(Color.MAGENTA);

		chart.setDescription(description);
		chart.setPinchZoom(true);
		chart.setDoubleTapToZoomEnabled(true);

		Legend legend = chart.getLegend();
		legend.b();

		XAxis xAxis = chart.getXAxis();
		xAxis.i();
		xAxis.setTextColor(Color.GRAY);
		xAxis.setDrawGridLines(false);
		xAxis.h();
		// X labels are plain integer indices: a minute, hour, day, month or year.
		xAxis.setValueFormatter(new IAxisValueFormatter(){

			@Override
			public final String getFormattedValue(final float value){
				return Integer.toString((int)value);
			}
		});

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTextColor(countColor);
		// Both axes start at 0, while loadRunnable and refreshTime manage only the maxima.
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawGridLines(true);
		leftAxis.k();
		leftAxis.h(true);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setTextColor(sumColor);
		rightAxis.setAxisMinimum(0f);
		rightAxis.setDrawGridLines(false);
		rightAxis.h(false);

		// Posting to the main looper starts the first load after onCreate has returned.
		new Handler().post(new Runnable() {
			@Override
			public final void run(){
				startLoading();
				if(OverlayState.getTotalCount() == 0L){ //nothing to load, so enable the spinners now
					enableSpinners();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu){
		getMenuInflater().inflate(R.menu.chart, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onHeightChanged(final int bottom){
		checkboxes.setPadding(0, 0, 0, bottom);
	}

	private void startLoading(){
		// The batching flag also guards against a second load starting while one is still running.
		if(OverlayState.getTotalCount() != 0L && !OverlayState.isBatching()){
			averageCheck.setVisibility(Granularity.YEAR.equals(range) ? View.INVISIBLE : View.VISIBLE); //no average line for years
			OverlayState.setBatching(true);
			new Thread(loadRunnable).start();
		}
	}

	private final Runnable				loadRunnable, updateRunnable; //loading runs on a worker thread, updating on the UI thread


	protected final void refreshTime(long time, int counts){

		//adds the counts at the given time to the entries of the shown period

		if(OverlayState.isBatching()) return;

		if(chart.getData() == null){
			// When there is no chart data yet, a full load runs instead of a patch, and a current
			// hour is moved forward to the present.
			if(DateChecks.isSameHour(timeMillis)) timeMillis = System.currentTimeMillis();
			startLoading();
			return;
		}

		int xPoint, xPointDivisor;
		DateTime cal = new DateTime(time);

		switch(range){
			case MINUTE:
				if(chart.getData() == null){
					timeMillis = time;
					startLoading();
					return;
				}

				// In each case, timeMillis moves to the event time only when the shown period is
				// current; xPoint is the event's index and xPointDivisor is the divisor for the
				// average.
				if(DateChecks.isSameHour(timeMillis)) timeMillis = cal.getMillis();
				xPoint = cal.getMinuteOfHour();
				xPointDivisor = Statistics.getHours();
				break;
			case HOUR:
				if(DateUtils.isToday(timeMillis)) timeMillis = cal.getMillis();
				xPoint = cal.getHourOfDay();
				xPointDivisor = Statistics.getDays();
				break;
			case DAY:
				if(DateChecks.isSameMonth(timeMillis)) timeMillis = cal.getMillis();
				xPoint = cal.getDayOfMonth();
				xPointDivisor = Statistics.getMonths();
				break;
			case MONTH:
				if(DateChecks.isSameYear(timeMillis)) timeMillis = cal.getMillis();
				xPoint = cal.getMonthOfYear();
				xPointDivisor = Statistics.getYears();
				break;
			case YEAR:
				timeMillis = cal.getMillis();
				xPoint = cal.getYear();
				final long max = (cal.getYear() / 10 + 1) * 10;
				if(chart.getXAxis().mAxisMaximum != max) chart.getXAxis().setAxisMaximum(max); //extend the x axis to the end of the decade
				xPointDivisor = 0;
				break;
			default:
				xPoint = xPointDivisor = 0;
				break;
		}

		// This is true when the case above moved timeMillis, which YEAR always does. Otherwise the
		// shown period is not current and only the average line changes.
		if(timeMillis == cal.getMillis()){
			int i = 0;
			// The count entry at the event index gets the new counts, and every sum entry at or
			// after it gets them too, since the running total includes them.
			for(; i < countEntries.size(); i++){
				if(countEntries.get(i).getX() == xPoint){
					final long count = (long)(countEntries.get(i).getY() + counts);
					countEntries.get(i).setY(count);
					expandAxisMax(chart.getAxisLeft(), count);
				}
				if(sumEntries.get(i).getX() >= xPoint){
					final long sum = (long)(sumEntries.get(i).getY() + counts);
					sumEntries.get(i).setY(sum);
					expandAxisMax(chart.getAxisRight(), sum);
				}
			}
			// After the loop, i equals the list size, so this reads the final running total.
			final long lastSum = (long)sumEntries.get(i - 1).getY();
			// Starting from the next index after the last entry, this appends zero counts with a
			// flat sum, then the new counts at xPoint. For example, HOUR with entries for hours 0
			// to 9 and a tick at hour 12 appends 10 and 11 with count 0, then 12.
			for(i = (int)(i + chart.getXAxis().mAxisMinimum); i <= xPoint; i++){ //fill entries up to the current point

				if(i == xPoint){
					final long sum = lastSum + counts;
					countEntries.add(new Entry(i, counts));
					sumEntries.add(new Entry(i, sum));
					expandAxisMax(chart.getAxisRight(), sum);
				}
				else{
					countEntries.add(new Entry(i, 0));
					sumEntries.add(new Entry(i, lastSum));
				}
			}
		}

		// The all-time total for the index grows by the counts and the average is recomputed; a
		// total of 30 plus 1 over a divisor of 4 gives 7.
		if(countMap != null){
			Long value = countMap.get(xPoint);
			if(value == null) value = 0L;

			value += counts;

			countMap.put(xPoint, value);

			for(Entry e : averageEntries){
				if(e.getX() == xPoint){
					e.setY(value / xPointDivisor);
					break;
				}
			}
		}

		chart.getData().notifyDataChanged();
		chart.notifyDataSetChanged();
		chart.invalidate();
	}

	@Override
	public final void onValueSelected(Entry e){
		int point = (int)e.getX();
		// The position is counted from the first x, since all three lists start there with one
		// entry per index. The size checks hide count and sum labels past the current point.
		selectedIndex = point - (int)averageEntries.get(0).getX();
		countLayout.setVisibility(countCheck.isChecked() && selectedIndex < countEntries.size() ? View.VISIBLE : View.GONE);
		sumLayout.setVisibility(sumCheck.isChecked() && selectedIndex < sumEntries.size() ? View.VISIBLE : View.GONE);
		averageLayout.setVisibility(!range.equals(Granularity.YEAR) && averageCheck.isChecked() && selectedIndex < averageEntries.size() ? View.VISIBLE : View.GONE);

		updateValueLabels();

		// The label is built from timeMillis with the selected index put into the matching field.
		DateTime time = new DateTime(timeMillis);
		switch(range){
			case MINUTE:
				// The order of the time and date parts depends on isDateBeforeTime. The date part
				// is made by removing the time-only string from a combined date-and-time string.
				if(DateChecks.isDateBeforeTime()){
					dateView.setText(DateUtils.formatDateTime(ChartActivity.this, time.withMinuteOfHour(point).getMillis(), DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME) + DateUtils.formatDateTime(App.getInstance(), timeMillis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME).replace(DateUtils.formatDateTime(App.getInstance(), timeMillis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME), ""));
				}
				else{
					dateView.setText(DateUtils.formatDateTime(App.getInstance(), timeMillis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME).replace(DateUtils.formatDateTime(App.getInstance(), timeMillis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME), "") + DateUtils.formatDateTime(ChartActivity.this, time.withMinuteOfHour(point).getMillis(), DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
				}
				break;
			case HOUR:
				if(DateChecks.isDateBeforeTime()){
					// Splitting at ":" keeps only the hour number of the formatted time.
					dateView.setText(DateUtils.formatDateTime(ChartActivity.this, time.withHourOfDay(point).getMillis(), DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME).split(":")[0] + DateUtils.formatDateTime(App.getInstance(), timeMillis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME).replace(DateUtils.formatDateTime(App.getInstance(), timeMillis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME), ""));
				}
				else{
					dateView.setText(DateUtils.formatDateTime(App.getInstance(), timeMillis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME).replace(DateUtils.formatDateTime(App.getInstance(), timeMillis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME), "") + DateUtils.formatDateTime(ChartActivity.this, time.withHourOfDay(point).getMillis(), DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME).split(":")[0]);
				}
				break;
			case DAY:
				dateView.setText(DateUtils.formatDateTime(ChartActivity.this, time.withDayOfMonth(point).getMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
				break;
			case MONTH:
				dateView.setText(DateUtils.formatDateTime(ChartActivity.this, time.withMonthOfYear(point).getMillis(), DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
				break;
			case YEAR:
				// The month and day text is removed from the year-only format, and commas and
				// spaces are stripped, leaving the year.
				dateView.setText(DateUtils.formatDateTime(ChartActivity.this, time.withYear(point).getMillis(), DateUtils.FORMAT_SHOW_YEAR).replace(DateUtils.formatDateTime(ChartActivity.this, time.withYear(point).getMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR), "").replace(",", "").trim());
				break;

			default:
				break;
		}
	}

	/**
	 * An index of -1 means nothing is selected. An index past a list's end gives empty text, which
	 * onCheckedChanged reads as no value.
	 */
	private void updateValueLabels(){
		if(selectedIndex == -1) return;
		countView.setText(selectedIndex < countEntries.size() ? Long.toString((long)countEntries.get(selectedIndex).getY()) : "");
		sumView.setText(selectedIndex < sumEntries.size() ? Long.toString((long)sumEntries.get(selectedIndex).getY()) : "");
		averageView.setText(selectedIndex < averageEntries.size() ? Long.toString((long)averageEntries.get(selectedIndex).getY()) : "");
	}

	@Override
	public final void onNothingSelected(){
		showDateLabel(timeMillis);
	}

	private void showDateLabel(long millis){
		// Resets the selection and hides all value labels, then shows a label for the whole period
		// instead of a point.
		selectedIndex = -1;
		countLayout.setVisibility(View.GONE);
		countView.setText("");
		sumLayout.setVisibility(View.GONE);
		sumView.setText("");
		averageLayout.setVisibility(View.GONE);
		averageView.setText("");

		switch(range){
			case MINUTE:
				if(DateChecks.isDateBeforeTime()){
					dateView.setText(DateUtils.formatDateTime(ChartActivity.this, millis, DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME).split(":")[0] + DateUtils.formatDateTime(App.getInstance(), millis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME).replace(DateUtils.formatDateTime(App.getInstance(), millis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME), ""));
				}
				else{
					dateView.setText(DateUtils.formatDateTime(App.getInstance(), millis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME).replace(DateUtils.formatDateTime(App.getInstance(), millis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME), "") + DateUtils.formatDateTime(ChartActivity.this, millis, DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME).split(":")[0]);
				}
				break;
			case HOUR:
				dateView.setText(DateUtils.formatDateTime(ChartActivity.this, millis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
				break;
			case DAY:
				dateView.setText(DateUtils.formatDateTime(ChartActivity.this, millis, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
				break;
			case MONTH:
				// As in the year case of onValueSelected, only the year of the shown month remains.
				dateView.setText(DateUtils.formatDateTime(ChartActivity.this, millis, DateUtils.FORMAT_SHOW_YEAR).replace(DateUtils.formatDateTime(ChartActivity.this, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR), "").replace(",", "").trim());
				break;
			case YEAR:
				dateView.setText(R.string.entire_period);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked){
		// Before the first bind there are no data sets, so the index lookups below would have
		// nothing to read.
		if(chart == null || chart.getData() == null) return;
		LineDataSet ct = (LineDataSet)chart.getData().getDataSetByIndex(2), st = (LineDataSet)chart.getData().getDataSetByIndex(1), at = (LineDataSet)chart.getData().getDataSetByIndex(0); //get Line data to edit

		ct.setVisible(countCheck.isChecked());
		st.setVisible(sumCheck.isChecked());
		at.setVisible(range.equals(Granularity.YEAR) ? false : averageCheck.isChecked());

		ct.setHighLightColor(countCheck.isChecked() ? countColor : 0);
		st.setHighLightColor(sumCheck.isChecked() ? sumColor : 0);
		at.setHighLightColor(range.equals(Granularity.YEAR) ? 0 : averageCheck.isChecked() ? averageColor : 0);

		chart.invalidate();
		switch(buttonView.getId()){
			case R.id.check_count:
				// The value row reappears only if a value is currently shown for the selection,
				// meaning its text is not empty.
				countLayout.setVisibility(isChecked && !countView.getText().toString().equals("") ? View.VISIBLE : View.GONE);
				break;
			case R.id.check_sum:
				sumLayout.setVisibility(isChecked && !sumView.getText().toString().equals("") ? View.VISIBLE : View.GONE);
				break;
			case R.id.check_average:
				averageLayout.setVisibility(isChecked && !averageView.getText().toString().equals("") ? View.VISIBLE : View.GONE);
				break;

			default:
				break;
		}
	}

	@Override
	public final void registerReceivers(Map<BroadcastReceiver, IntentFilter> onResume, Map<BroadcastReceiver, IntentFilter> onPause){
		super.registerReceivers(onResume, onPause);
		// The clock-tick receiver goes in the onResume map. It queues a refresh with 0 counts
		// through TouchCounter, which extends count and sum to the current minute.
		onResume.put(new BroadcastReceiver() {

			@Override
			public final void onReceive(Context context, Intent intent){
				TouchCounter.enqueue(new Runnable() {

					@Override
					public final void run(){
						refreshTime(System.currentTimeMillis(), 0);
					}
				});
			}
		}, new IntentFilter(Intent.ACTION_TIME_TICK));

		onPause.put(new BroadcastReceiver() {

			@Override
			public final void onReceive(Context context, Intent intent){
				// Each tap adds 1 count at the time carried in the extra, which defaults to 0 when
				// it is absent, and then refreshes the shown value labels.
				refreshTime(intent.getLongExtra("jp.selmelor.touchcounter.intent.extra.TIME", 0), 1);
				updateValueLabels();
			}
		}, new IntentFilter("jp.selmelor.touchcounter.intent.action.TAPPED"));
	}

	@Override
	public final void reloadData(){
		// The dialog is shown only when a chart is already drawn; on the first load, the chart's
		// no-data text serves instead.
		if(chart.getData() != null && progressDialog == null) progressDialog = DialogUtils.createProgressDialog(this);
		timeMillis = selectedTime;
		showDateLabel(timeMillis);

		switch(range){
			case MINUTE:
				// A current period is moved to now, so the load reads the present minute, hour,
				// day or month; a selected time at minute 5 in this hour with now at minute 40
				// draws the lines to 40.
				if(DateChecks.isSameHour(timeMillis)) timeMillis = System.currentTimeMillis();
				break;
			case HOUR:
				if(DateUtils.isToday(timeMillis)) timeMillis = System.currentTimeMillis();
				break;
			case DAY:
				if(DateChecks.isSameMonth(timeMillis)) timeMillis = System.currentTimeMillis();
				break;
			case MONTH:
				if(DateChecks.isSameYear(timeMillis)) timeMillis = System.currentTimeMillis();
				break;
			default:
				break;
		}
		startLoading();
	}

	/**
	 * The position of the selected x in the entry lists, or -1 when nothing is selected.
	 */
	private int selectedIndex = -1;
}

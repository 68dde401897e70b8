package jp.selmelor.touchcounter.datefilter;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;

import org.joda.time.DateTime;

import jp.selmelor.base.activity.BaseActivity;
import jp.selmelor.touchcounter.R;
import jp.selmelor.touchcounter.date.DateChecks;
import jp.selmelor.touchcounter.state.Granularities.Granularity;
import jp.selmelor.touchcounter.widget.DateSpinner;
import jp.selmelor.touchcounter.widget.VariableLayout;

/**
 * Base of the screens filtered by a period: the year, month, day and hour spinners at the bottom
 * choose selectedTime and range, one level below the last chosen field.
 */
public abstract class DateFilterActivity extends BaseActivity implements VariableLayout.OnSizeChangedListener {

	public long selectedTime = System.currentTimeMillis();
	/**
	 * Starts at HOUR: the spinners start with year, month and day chosen and the hour empty.
	 */
	public Granularity range = Granularity.HOUR;

	private DateSpinner[] spinners;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((VariableLayout) findViewById(R.id.date_filter)).setOnSizeChangedListener(this);

		spinners = new DateSpinner[]{(DateSpinner) findViewById(R.id.spinner_year), (DateSpinner) findViewById(R.id.spinner_month),
			(DateSpinner) findViewById(R.id.spinner_day), (DateSpinner) findViewById(R.id.spinner_hour)};
		for (int i = 0; i < spinners.length; i++) {
			spinners[i].setOrder(DateSpinner.DateField.values()[i]);
			if (i > 0) {
				spinners[i].setParent(spinners[i - 1]);
				spinners[i - 1].setChild(spinners[i]);
			}
		}
		// Built top down, since each selection rebuilds or clears the spinners below it; they stay
		// disabled until enableSpinners().
		for (DateSpinner spinner : spinners) {
			spinner.setAdapter(selectedTime);
			spinner.setEnabled(false);
			spinner.setOnItemSelectedListener(selectionListener);
		}
	}

	/**
	 * Enables the year and each spinner below a chosen one.
	 */
	public final void enableSpinners() {
		for (int i = 0; i < spinners.length; i++) {
			spinners[i].setEnabled(i == 0 || !spinners[i - 1].getSelectedItem().toString().equals(""));
		}
	}

	/**
	 * True when the chosen period contains now.
	 */
	public final boolean isCurrentPeriod() {
		switch (range) {
			case MINUTE:
				return DateChecks.isSameHour(selectedTime);
			case HOUR:
				return DateUtils.isToday(selectedTime);
			case DAY:
				return DateChecks.isSameMonth(selectedTime);
			case MONTH:
				return DateChecks.isSameYear(selectedTime);
			default:
				return true;
		}
	}

	public abstract void reloadData();

	/**
	 * Reported only for a user's choice. The chosen labels, top down to the first empty one, give
	 * the time and the depth: nothing chosen is YEAR, a year MONTH, up to an hour MINUTE.
	 */
	private final AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			DateTime time = new DateTime();
			int depth = 0;
			for (; depth < spinners.length && !spinners[depth].getSelectedItem().toString().equals(""); depth++) {
				int value = Integer.parseInt(spinners[depth].getSelectedItem().toString());
				time = depth == 0 ? time.withYear(value) : depth == 1 ? time.withMonthOfYear(value) : depth == 2 ? time.withDayOfMonth(value) : time.withHourOfDay(value);
			}
			selectedTime = time.getMillis();
			range = Granularity.values()[depth];
			reloadData();
		}

		@Override
		public final void onNothingSelected(AdapterView<?> parent) {
		}
	};
}

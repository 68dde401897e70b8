/*
 * Spinners chained through parent and child links as year, month, day and hour pickers. Each fills
 * its own adapter for its field of a given timestamp and appends a blank entry last, meaning no
 * value. Selecting an item enables the child only for a non-blank item. A month selection rebuilds
 * the child's days, using the parent's year. The child is then moved to its blank last entry.
 * setOrder must be called before setAdapter, and links must be set before selections that reach a
 * parent or child.
 */
package jp.selmelor.touchcounter.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import org.joda.time.DateTime;

import jp.selmelor.touchcounter.adapter.DateSpinnerAdapter;
import jp.selmelor.touchcounter.date.DateChecks;
import jp.selmelor.touchcounter.db.dao.CountDao;
import jp.selmelor.widget.SelectSpinner;

public class DateSpinner extends SelectSpinner {

    /**
     * Chooses the branch in setAdapter, and decides whether a selection here rebuilds the child's
     * list.
     */
    private DateField order;
    private DateSpinner parent;
    private DateSpinner child;

    public DateSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum DateField {
        y, M, d, h
    }

    public void setOrder(DateField order) {
        this.order = order;
    }

    public void setParent(DateSpinner parent) {
        this.parent = parent;
    }

    public void setChild(DateSpinner child) {
        this.child = child;
    }

    public DateSpinner getChild() {
        return child;
    }

    /**
     * Positions here count from 1 and are turned 0-based by the final setPosition call.
     */
    @SuppressWarnings("ConstantConditions")
    public void setAdapter(long timestamp) {
        final DateTime date = new DateTime(timestamp);

        int currentPosition = 1;
        final DateSpinnerAdapter adapter = new DateSpinnerAdapter(getContext(), this, order);

        switch (order) {
            case y:
                // First build: lists every year from the earliest to the latest stored count and
                // selects the current year. With three years where the middle one is current,
                // currentYear is 2, so item 1 is selected. If the current year is not among them,
                // the first year is selected.
                if (getAdapter() == null) {
                    int i = 1;
                    int currentYear = -1;
                    for (int year = new DateTime(CountDao.getEarliestTime()).getYear(); year <= new DateTime(CountDao.getLatestTime()).getYear(); year++) {
                        if (DateChecks.isSameYear(date.withYear(year).getMillis())) {
                            currentYear = i;
                        }
                        adapter.add(date.withYear(year).year().getAsString());
                        i++;
                    }
                    if (currentYear == -1) {
                        currentYear = 1;
                    }
                    currentPosition = currentYear;
                } else {
                    final String currentName = getSelectedItem().toString();
                    int i = 1;
                    int currentYear = -1;
                    for (int year = new DateTime(CountDao.getEarliestTime()).getYear(); year <= new DateTime(CountDao.getLatestTime()).getYear(); year++) {
                        if (currentName.equals(date.withYear(year).year().getAsString())) {
                            currentYear = i;
                        }
                        adapter.add(date.withYear(year).year().getAsString());
                        i++;
                    }
                    if (currentYear == -1) {
                        // The old year is gone from the range. With three years listed, count
                        // minus 2 gives 1, the first year. Lower levels whose selection is not
                        // blank are rebuilt from the timestamp; this needs three child levels to
                        // exist.
                        if (!currentName.equals("")) {
                            currentYear = adapter.getCount() - 2;

                            boolean lowerEnableFlag = !child.getSelectedItem().toString().equals("");
                            boolean lower2EnableFlag = !child.getChild().getSelectedItem().toString().equals("");
                            boolean lower3EnableFlag = !child.getChild().getChild().getSelectedItem().toString().equals("");

                            if (lowerEnableFlag) {
                                child.setAdapter(timestamp);
                                if (lower2EnableFlag) {
                                    child.getChild().setAdapter(timestamp);
                                    if (lower3EnableFlag) {
                                        child.getChild().getChild().setAdapter(timestamp);
                                    }
                                }
                            }
                            // The child link is kept in this case.
                            currentPosition = currentYear;
                            break;
                        } else {
                            // The blank was selected: count is taken before the blank is appended,
                            // so after the minus one it points at the blank.
                            currentYear = adapter.getCount();
                        }
                    }
                    currentPosition = currentYear;
                }
                break;
            case M:
                // isSameMonth also compares the year, so the current month is preselected only
                // when the timestamp falls in the current year; otherwise January stays selected.
                for (int i = 1; i <= 12; i++) {
                    if (DateChecks.isSameMonth(date.withMonthOfYear(i).getMillis())) {
                        currentPosition = i;
                    }
                    adapter.add(date.withMonthOfYear(i).monthOfYear().getAsString());
                }
                break;
            case d:
                // Lists the days of the timestamp's month. Today is preselected only if it is in
                // that month.
                for (int i = 1; i <= date.dayOfMonth().getMaximumValue(); i++) {
                    if (DateUtils.isToday(date.withDayOfMonth(i).getMillis())) {
                        currentPosition = i;
                    }
                    adapter.add(date.withDayOfMonth(i).dayOfMonth().getAsString());
                }
                break;
            case h:
                for (int i = 0; i <= 23; i++) {
                    adapter.add(date.withHourOfDay(i).hourOfDay().getAsString());
                }
                // Count is 24 here, so the position becomes 25, then 24 after the minus one: the
                // blank appended next. The hour always starts blank.
                currentPosition = adapter.getCount() + 1;
                break;
            default:
                break;
        }
        // Every branch ends with this blank entry. selectLast and the blank-disables-child rule
        // depend on it being last.
        adapter.add("");
        setAdapter(adapter);
        setPosition(currentPosition - 1);
    }

    /**
     * Selects the trailing blank entry, clearing this field.
     */
    public final void selectLast() {
        setPosition(getCount() - 1);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
        if (child != null && getItemAtPosition(position) != null) {
            child.setEnabled(!getItemAtPosition(position).toString().equals(""));

            if (child.isEnabled() && DateField.M.equals(order)) {
                int selectedYear = Integer.parseInt(parent.getSelectedItem().toString());
                int selectedMonth = Integer.parseInt(getItemAtPosition(position).toString());
                long firstDay = new DateTime().withYear(selectedYear).withMonthOfYear(selectedMonth).getMillis();
                child.setAdapter(firstDay);
            }
            child.selectLast();
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (child != null && getItemAtPosition(position) != null) {
            child.setEnabled(!getItemAtPosition(position).toString().equals(""));

            if (child.isEnabled() && DateField.M.equals(order)) {
                int selectedYear = Integer.parseInt(parent.getSelectedItem().toString());
                int selectedMonth = Integer.parseInt(getItemAtPosition(position).toString());
                long firstDay = new DateTime().withYear(selectedYear).withMonthOfYear(selectedMonth).getMillis();
                child.setAdapter(firstDay);
            }
            child.selectLast();
        }
    }
}

/*
 * Runs under Robolectric: a touch recorded while OverlayState batches waits in pendingTouchTimes
 * and is stored through CountDao when batching ends, and the Statistics spans count both the first
 * and the current period.
 */
package jp.selmelor.touchcounter.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import jp.selmelor.touchcounter.db.dao.CountDao;
import jp.selmelor.touchcounter.service.CounterServiceTest;
import jp.selmelor.touchcounter.state.OverlayState;

@RunWith(RobolectricTestRunner.class)
public class TouchCounterTest {

	@Test
	public void touchesWhileBatchingAreQueuedAndStoredWhenBatchingEnds() throws InterruptedException {
		// As ChartActivity does while it loads
		long time = System.currentTimeMillis() - 1000;
		OverlayState.setBatching(true);
		TouchCounter.recordTouch(time);
		CounterServiceTest.settle();
		assertEquals(0, CountDao.getTotalCount());
		assertEquals(Collections.singletonList(time), OverlayState.pendingTouchTimes);

		OverlayState.setBatching(false);
		CounterServiceTest.settle();
		assertEquals(time, CountDao.getEarliestTime());
		assertTrue(OverlayState.pendingTouchTimes.isEmpty());
	}

	@Test
	public void spansCountTheFirstAndTheCurrentPeriodAndAreAtLeastOne() {
		assertEquals(1, Statistics.getDays());
		CountDao.saveRecord(System.currentTimeMillis() - 2 * 86400000L, "a");
		// A record 2 × 86400000 ms back spans its own day, the day between and today, so 3 days,
		// and 48 whole hours plus the current hour, so 49.
		assertEquals(3, Statistics.getDays());
		assertEquals(49, Statistics.getHours());
	}
}

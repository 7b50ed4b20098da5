/*
 * Drives an OPD_KeyComboStateMachine built from one combo of behaviours by feeding it key and
 * motion events. Each behaviour's isHappened flag and mBehaviorTimer show when a step has matched
 * and when its minimum-duration wait has ended. The finish listener appends the combo's event time
 * to the shared done list, which each test reads to count and time the reports. Timers run on
 * their own threads, so tests poll with until or queue a marker task with drain instead of
 * asserting at once.
 */
package com.calvanex.api.combokey;

import static org.junit.Assert.*;

import com.calvanex.api.combokey.OPD_KeyCombo.OPD_Behavior;
import com.calvanex.api.opd_event.OPD_KeyEvent;
import com.calvanex.api.opd_event.OPD_MotionEvent;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.junit.Test;

public class OPD_KeyComboStateMachineTest {
	/**
	 * A copy-on-write list, because the finish listener can add from a timer thread while the test
	 * thread reads.
	 */
	List<Long> done = new CopyOnWriteArrayList<>();

	OPD_KeyComboStateMachine m(OPD_Behavior... b)
	{
		OPD_KeyComboStateMachine m = new OPD_KeyComboStateMachine(new OPD_KeyCombo("c", Arrays.asList(b)));
		m.setOnKeyComboFinishedListener(c -> done.add(c.getKeyComboEventTime()));
		return m;
	}

	/**
	 * Only orderID, key code, feature and the min and max durations vary between behaviours; every
	 * other constructor argument is the same for all of them.
	 */
	static OPD_Behavior b(int order, int key, int feature, long min, long max)
	{
		return new OPD_Behavior(order, key, 1, feature, 0.5f, 1f, min, max);
	}

	static void key(OPD_KeyComboStateMachine m, int key, int value, long t)
	{
		m.opdStateMachineCheck(new OPD_KeyEvent(key, value, t));
	}

	static void until(BooleanSupplier c) throws Exception
	{
		// Polls up to 1000 times at 10 ms, about ten seconds, then asserts, so a condition that
		// never comes true fails the test rather than hanging it.
		for (int i = 0; i < 1000 && !c.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(c.getAsBoolean());
	}

	// waits until the behaviour's pending minDuration task has run
	static void drain(OPD_Behavior b) throws Exception
	{
		CountDownLatch l = new CountDownLatch(1);
		// A java.util.Timer runs its tasks one at a time in order of due time. This marker falls
		// due one millisecond after a minDuration counted from now, so it runs only after the task
		// the behaviour scheduled earlier.
		b.mBehaviorTimer.schedule(new TimerTask() { public void run() { l.countDown(); } }, b.minDuration + 1);
		assertTrue(l.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void stepsInOrderReportOnce() throws Exception
	{
		// the second step's orderID follows the first's, or leaves a gap
		for (int second : new int[] {2, 3}) {
			done.clear();
			OPD_Behavior a = b(1, 5, 0, 20, 5000), c = b(second, 6, 0, 30, 5000);
			OPD_KeyComboStateMachine m = m(a, c);
			key(m, 5, 1, 1000);
			until(() -> a.mBehaviorTimer == null);
			assertTrue(done.isEmpty());
			key(m, 6, 1, 2000);
			assertNotNull(c.mBehaviorTimer);
			until(() -> c.mBehaviorTimer == null);
			// 2030 is the second key's time 2000 plus its minDuration 30; the first step's 20 is
			// not added.
			assertEquals(Arrays.asList(2030L), done);
		}
	}

	@Test
	public void stepOfTwoMatchedTogetherReportsOnceEachTime() throws Exception
	{
		// k and mo share orderID 2, so the second step needs key 31 and a motion on source 300
		// with feature 12289 together.
		OPD_Behavior a = b(1, 30, 0, 30, 800), k = b(2, 31, 0, 30, 800), mo = b(2, 300, 12289, 30, 800);
		OPD_KeyComboStateMachine m = m(a, k, mo);
		// a slow listener keeps the first timer's report open while the second timer fires
		m.setOnKeyComboFinishedListener(c -> { done.add(c.getKeyComboEventTime()); LockSupport.parkNanos(50_000_000L); });
		for (int round = 1; round <= 2; round++) {
			key(m, 30, 1, 1000);
			until(() -> a.mBehaviorTimer == null);
			key(m, 31, 1, 2000);
			m.opdStateMachineCheck(new OPD_MotionEvent(300, new float[] {0.8f, 0f, 0f}, 2001));
			until(() -> k.mBehaviorTimer == null && mo.mBehaviorTimer == null);
			// The 150 ms wait outlasts the listener's 50 ms park, so every report has landed;
			// exactly one more per round shows that the two timers of the shared step give a
			// single report.
			Thread.sleep(150);
			assertEquals(round, done.size());
		}
	}

	@Test
	public void otherKeyWrongValueAndTimeoutClearStep() throws Exception
	{
		// With a 60000 ms minDuration no report can come during the test; the 50 ms limit is what
		// the third round's sleep exceeds.
		OPD_Behavior a = b(1, 5, 0, 60000, 50);
		OPD_KeyComboStateMachine m = m(a);
		for (int i = 0; i < 3; i++) {
			// Event times stay at 1, so in the third round only the 150 ms wall-clock sleep can
			// pass the 50 ms limit. The other rounds clear the step with another key or a value of
			// 0.
			key(m, 5, 1, 1);
			assertTrue(a.isHappened);
			if (i == 0) key(m, 9, 1, 1);
			if (i == 1) key(m, 5, 0, 1);
			if (i == 2) { Thread.sleep(150); key(m, 5, 1, 1); }
			assertFalse(a.isHappened);
			assertNull(a.mBehaviorTimer);
		}
		assertTrue(done.isEmpty());
	}

	@Test
	public void sharedOrderNeedsBothAndMotionAxisInRange() throws Exception
	{
		OPD_Behavior a = b(1, 5, 0, 20, 5000), mo = b(1, 7, 12290, 20, 5000);
		OPD_KeyComboStateMachine m = m(a, mo);
		key(m, 5, 1, 1);
		// a's wait alone has ended with nothing reported, because mo, which shares order 1, has
		// not matched yet.
		drain(a);
		assertTrue(done.isEmpty());
		// 0.2 on the second axis fails even with 0.9 on the others, while a itself stays matched.
		// The next event's 0.7 there lies within the 0.5 to 1 range passed in b.
		m.opdStateMachineCheck(new OPD_MotionEvent(7, new float[] {0.9f, 0.2f, 0.9f}, 1));
		assertFalse(mo.isHappened);
		assertTrue(a.isHappened);
		m.opdStateMachineCheck(new OPD_MotionEvent(7, new float[] {0f, 0.7f, 0f}, 3000));
		until(() -> mo.mBehaviorTimer == null);
		// 3020 is the motion's time 3000 plus mo's minDuration 20.
		assertEquals(Arrays.asList(3020L), done);
	}
}

/*
 * Checks that getNextdayDate gives local midnight of the next given weekday plus an offset, moving
 * into next week once that time has passed.
 */
package com.belvarex.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class GlobalFunctionsTest {

	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static final long OFFSET = 20 * 60 * 60 * 1000L;

	private static long midnight() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	@Test
	public void nextDayDateFindsTheComingWeekday() {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// On a Friday, today + 2 is 8, past SATURDAY (7), and it is still expected to mean two
		// days ahead.
		assertEquals(midnight() + 2 * DAY + OFFSET, GlobalFunctions.getNextdayDate(today + 2, OFFSET));
		// a day earlier in the week falls in the next week
		assertEquals(midnight() + 6 * DAY + OFFSET, GlobalFunctions.getNextdayDate(today - 1, OFFSET));
	}

	@Test
	public void nextDayDateOnTheSameDayDependsOnTheOffset() {
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// later is one hour after now, measured from midnight, so today still counts. With offset
		// 0, midnight has passed and next week is expected.
		long later = System.currentTimeMillis() - midnight() + 60 * 60 * 1000L;
		assertEquals(midnight() + later, GlobalFunctions.getNextdayDate(today, later));
		assertEquals(midnight() + 7 * DAY, GlobalFunctions.getNextdayDate(today, 0));
	}
}

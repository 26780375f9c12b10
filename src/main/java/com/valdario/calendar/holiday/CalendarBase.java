/*
 * Base for calendar day classifiers. Subclasses set the shared date with setDate, then call
 * isNthWeekdayOf and isDayOfYear, which read only that last-set date. lookupCode maps a Gregorian
 * month and day to a sequential code, using two parallel tables indexed by month. The namesArray
 * integer is only stored and returned.
 */
package com.valdario.calendar.holiday;

import com.valdario.calendar.date.CalendarDate;

public abstract class CalendarBase {
	/**
	 * Only kept so that getNamesArray can return it.
	 */
	private final int namesArray;

	public CalendarBase(int namesArray) {
		this.namesArray = namesArray;
	}

	public int getNamesArray() {
		return namesArray;
	}

	/**
	 * 
	 * 获得日历类型
	 * 
	 */
	public abstract int getDayType(int year, int month, int day);

	// 用于计算特殊日子的日期
	final CalendarDate date = new CalendarDate();

	/**
	 * True only when the date most recently passed to date.setDate has this day-of-year number.
	 */
	boolean isDayOfYear(int code) {
		return (code == date.getDayOfYear());
	}

	// 阳历日期
	private static final int[][] monthDays = { { 26, 27, 28 },
			{ 2, 4, 6, 7, 10, 12, 20, 21, 23, 24 },
			{ 1, 6, 8, 12, 17, 20, 21, 22, 23, 24, 25, 27 },
			{ 2, 7, 8, 10, 11, 12, 15, 16, 17, 18, 22, 23, 24, 25, 26, 28, 30 },
			{ 3, 5, 8, 9, 12, 13, 15, 17, 18, 19, 20, 21, 22, 25, 26, 29, 31 },
			{ 1, 4, 5, 8, 9, 12, 13, 14, 15, 16, 17, 20, 21, 23, 24, 26, 28, 30 },
			{ 1, 2, 6, 8, 11, 16, 18, 20, 26, 28, 29, 31 }, { 6, 9, 12, 13, 23, 26 },
			{ 1, 8, 10, 15, 16, 20, 21, 22, 26, 27, 30 },
			{ 1, 2, 4, 5, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 22, 24, 27, 28 },
			{ 3, 7, 9, 14, 16, 17, 19, 21, 25 }, { 1, 2, 3, 7, 9, 10, 11, 15, 18, 19, 20, 21, 26 } };

	/**
	 * Same shape as monthDays: entry k of row m-1 is the code for day monthDays[m-1][k]. Codes run
	 * 0 to 146 across all months, so adding a day means renumbering every later code.
	 */
	private static final int[][] monthCodes = {
			{ 0, 1, 2, },
			{ 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 },
			{ 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 },
			{ 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41 },
			{ 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58 },
			{ 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75,
					76 },
			{ 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88 }, { 89, 90, 91, 92, 93, 94 },
			{ 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105 },
			{ 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122,
					123, 124 },
			{ 125, 126, 127, 128, 129, 130, 131, 132, 133 },
			{ 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146 }, };

	/**
	 * 
	 * 查表得code
	 * 
	 */
	public int lookupCode(int year, int month, int day) {
		// Stays -1 when the day is not listed for that month.
		int code = -1;
		// month must be 1 to 12, or this throws ArrayIndexOutOfBoundsException. year is not used.
		// For example, month 2 and day 4 match k=1 in {2,4,...}, which gives code 4.
		int[] days = monthDays[month - 1];
		// There is no break, but the days within each row are distinct, so at most one entry
		// matches.
		for (int k = 0; k < days.length; k++)
			if (day == days[k])
				code = monthCodes[month - 1][k];
		return code;
	}

	public abstract boolean isHoliday(int year, int month, int day);

	public abstract boolean isWorkday(int year, int month, int day);

	/**
	 * 
	 * 判断当前日期是否为 month 月的第 nth 个星期 dayOfWeek
	 * 
	 */
	boolean isNthWeekdayOf(int dayOfWeek, int nth, int month) {
		boolean result = false;
		// Uses the date last set with setDate. The result is false unless that date is in the
		// given month and falls on dayOfWeek.
		if (date.getMonth() == month && date.getDayOfWeek() == dayOfWeek) {
			// Gives the day of the month of the first dayOfWeek, assuming both weekday getters use
			// the same numbering. Example: if the first day has weekday 3 and dayOfWeek is 1, then
			// 1-3+1 = -1, plus 7 gives 6.
			int offset = dayOfWeek - date.getWeekdayOfFirstDay() + 1;
			if (offset <= 0)
				offset += 7;
			// The nth occurrence lies 7 days per step after the first. In the example above, nth 2
			// is the 13th.
			if (offset + (nth - 1) * 7 == date.getDay())
				result = true;
		}
		return result;
	}
}

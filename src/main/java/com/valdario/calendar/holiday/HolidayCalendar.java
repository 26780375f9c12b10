/*
 * Classifies calendar days in two separate ways. getDayType returns a festival type from fixed
 * month/day tables, or from weekday and day-of-year rules when the tables have no entry. isHoliday
 * and isWorkday check whether an exact date string is in one of two lists that the static block
 * fills once. Those lists cover only the dates written there, so any other date is neither a
 * holiday nor a workday.
 */
package com.valdario.calendar.holiday;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 检查是否是节假日以及日历类型
 *
 */
public final class HolidayCalendar extends CalendarBase {
	// 节假日日期
	private static final List<String> holidayDates = new ArrayList<String>();
	/**
	 * Both lists are filled only in the static block and are only read afterwards. contains scans
	 * each string in turn.
	 */
	private static final List<String> workdayDates = new ArrayList<String>();

	// 按月,节假日数组
	private static final int[][] dayValues = { { 10 }, { 11 }, { 0, 12, 13 },
			{ 14, 18 }, { 1, 2 }, { 3 }, { 4, 5 }, { 6 }, { 7, 8 }, { 9, 15 },
			{ 17 }, { 16 } };
	// 按月,day,一一对应
	private static final int[][] dayKeys = { { 1 }, { 14 }, { 12, 14, 15 },
			{ 1, 13 }, { 1, 4 }, { 1 }, { 1, 7 }, { 1 }, { 3, 10 }, { 1, 31 },
			{ 11 }, { 25 } };

	static {
		// 元旦放假1-3天
		holidayDates.add("2016-1-1");
		holidayDates.add("2016-1-2");
		holidayDates.add("2016-1-3");
		holidayDates.add("2017-1-1");
		holidayDates.add("2017-1-2");
		holidayDates.add("2017-1-3");

		holidayDates.add("2016-2-7");
		holidayDates.add("2016-2-8");
		holidayDates.add("2016-2-9");
		holidayDates.add("2016-2-10");
		holidayDates.add("2016-2-11");
		holidayDates.add("2016-2-12");
		holidayDates.add("2016-2-13");
		holidayDates.add("2017-1-27");
		holidayDates.add("2017-1-28");
		holidayDates.add("2017-1-29");
		holidayDates.add("2017-1-30");
		holidayDates.add("2017-1-31");
		holidayDates.add("2017-2-1");
		holidayDates.add("2017-2-2");

		holidayDates.add("2016-4-2");
		holidayDates.add("2016-4-3");
		holidayDates.add("2016-4-4");
		holidayDates.add("2017-4-3");
		holidayDates.add("2017-4-4");
		holidayDates.add("2017-4-5");

		// The order of entries does not matter, because the lists are only searched with contains.
		holidayDates.add("2016-4-30");
		holidayDates.add("2016-5-2");
		holidayDates.add("2016-5-1");
		holidayDates.add("2017-5-1");
		holidayDates.add("2017-5-2");
		holidayDates.add("2017-5-3");

		holidayDates.add("2016-6-9");
		holidayDates.add("2016-6-10");
		holidayDates.add("2016-6-11");
		holidayDates.add("2017-5-28");
		holidayDates.add("2017-5-29");
		holidayDates.add("2017-5-30");

		holidayDates.add("2016-9-15");
		holidayDates.add("2016-9-16");
		holidayDates.add("2016-9-17");

		holidayDates.add("2016-10-1");
		holidayDates.add("2016-10-2");
		holidayDates.add("2016-10-3");
		holidayDates.add("2016-10-4");
		holidayDates.add("2016-10-5");
		holidayDates.add("2016-10-6");
		holidayDates.add("2016-10-7");

		holidayDates.add("2017-10-1");
		holidayDates.add("2017-10-2");
		holidayDates.add("2017-10-3");
		holidayDates.add("2017-10-4");
		holidayDates.add("2017-10-5");
		holidayDates.add("2017-10-6");
		holidayDates.add("2017-10-7");

		// 调休日期
		workdayDates.add("2016-2-6");
		workdayDates.add("2016-2-14");
		workdayDates.add("2017-2-4");
		workdayDates.add("2016-6-12");
		workdayDates.add("2016-9-18");
		workdayDates.add("2016-10-8");
		workdayDates.add("2016-10-9");
		workdayDates.add("2017-10-8");
	}

	/**
	 * namesArray is handed to the base class unchanged.
	 */
	public HolidayCalendar(int namesArray) {
		super(namesArray);
	}

	@Override
	public int getDayType(int year, int month, int day) {
		// 检查是否有节日类型
		int[] keys = dayKeys[month - 1];
		// Example: month 3, day 14 matches keys {12,14,15} at k=1, which gives dayValues[2][1] =
		// 12. month must be 1 to 12, or indexing throws.
		int dayType = -1;
		for (int k = 0; k < keys.length; k++)
			if (day == keys[k])
				dayType = dayValues[month - 1][k];
		// Rule checks run only when the tables have no entry. setDate must come first, because the
		// helpers read the shared date. The rules are tried in order and the first match wins, and
		// -1 remains when none match.
		if (dayType == -1) {
			// 检查是否有特殊日子
			date.setDate(year, month, day);
			// 某月第几个星期几, 或一年中的第几天
			if (isNthWeekdayOf(1, 2, 5))
				dayType = 17;
			else if (isNthWeekdayOf(1, 3, 6))
				dayType = 18;
			else if (isNthWeekdayOf(5, 4, 11))
				dayType = 19;
			else if (isDayOfYear(256))
				dayType = 20;
		}
		return dayType;
	}

	@Override
	public boolean isHoliday(int year, int month, int day) {
		// No zero padding: (2016, 2, 7) becomes "2016-2-7", which matches. Entries added to the
		// lists must use the same format, or they will never match.
		String dateString = year + "-" + month + "-" + day;
		return holidayDates.contains(dateString);
	}

	@Override
	public boolean isWorkday(int year, int month, int day) {
		String dateString = year + "-" + month + "-" + day;
		// Same key format as isHoliday. A date can be in this list while getDayType still returns
		// a type for it.
		return workdayDates.contains(dateString);
	}

}

package com.valdario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.valdario.calc.CalendarTables;
import com.valdario.calc.LunarCalendarUtils;
import com.valdario.calc.NineStarCalculator;
import com.valdario.calc.SexagenaryCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ganzhi of year, month, day and hour, the solar-term lookups and the almanac indices built on them. */
@RunWith(RobolectricTestRunner.class)
public class GanzhiTest {

    /**
     * The stem getters return 0 to 9 and the branch getters 0 to 11, used as indices into these
     * strings.
     */
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸", BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

    private final SexagenaryCalculator gz = new SexagenaryCalculator();

    /** The four pillars "year month day hour" and the zodiac index. */
    private String pillars(int y, int m, int d, int h) {
        gz.setDateTime(y, m, d, h);
        return "" + STEMS.charAt(gz.getYearStem()) + BRANCHES.charAt(gz.getYearBranch()) + " "
                + STEMS.charAt(gz.getMonthStem()) + BRANCHES.charAt(gz.getMonthBranch()) + " "
                + STEMS.charAt(gz.getDayStem()) + BRANCHES.charAt(gz.getDayBranch()) + " "
                + STEMS.charAt(gz.getHourStem()) + BRANCHES.charAt(gz.getHourBranch()) + " "
                + LunarCalendarUtils.getYearBranch(y, m, d);
    }

    @Test
    public void yearAndMonthTurnOnTheJieDay() {
        // the year turns on the day of 立春 (2024-02-04), not on 1 January nor the lunar new year
        assertEquals("癸卯 甲子 甲子 甲子 3", pillars(2024, 1, 1, 0));
        // The month turns on 小寒, 2024-01-06: the 5th is still 甲子月 and the 6th is 乙丑.
        assertEquals("癸卯 甲子 戊辰 壬子 3", pillars(2024, 1, 5, 0));
        assertEquals("癸卯 乙丑 己巳 甲子 3", pillars(2024, 1, 6, 0));
        assertEquals("癸卯 乙丑 丁酉 庚子 3", pillars(2024, 2, 3, 0));
        // At hour 0 on 2024-02-04 it is already 甲辰, so the jie is decided by the date alone, not
        // by the term's moment.
        assertEquals("甲辰 丙寅 戊戌 壬子 4", pillars(2024, 2, 4, 0));
        assertEquals("甲辰 丙寅 丁卯 庚子 4", pillars(2024, 3, 4, 0));
        assertEquals("甲辰 丁卯 戊辰 壬子 4", pillars(2024, 3, 5, 0));
        // 大雪 on 2024-12-06 turns the month to 丙子.
        assertEquals("甲辰 乙亥 癸卯 壬子 4", pillars(2024, 12, 5, 0));
        assertEquals("甲辰 丙子 甲辰 甲子 4", pillars(2024, 12, 6, 0));
        assertEquals("甲辰 丁丑 甲戌 甲子 4", pillars(2025, 1, 5, 0));
        assertEquals("甲辰 丁丑 壬寅 庚子 4", pillars(2025, 2, 2, 0));
        assertEquals("乙巳 戊寅 癸卯 壬子 5", pillars(2025, 2, 3, 0));
    }

    @Test
    public void knownDaysAndRangeEnds() {
        assertEquals("己卯 丙子 戊午 壬子 3", pillars(2000, 1, 1, 0));
        assertEquals("己丑 癸酉 甲子 甲子 1", pillars(1949, 10, 1, 0));
        // The ends of the supported range are 1900-01-31 and 2099-12-31. On 1900-01-31 the year is
        // still 己亥 because 立春 has not come.
        assertEquals("己亥 丁丑 甲辰 甲子 11", pillars(1900, 1, 31, 0));
        assertEquals("己未 丙子 壬寅 庚子 7", pillars(2099, 12, 31, 0));
    }

    @Test
    public void hourBranchFrom23AndStemFromTheDay() {
        // 2024-02-10 is a 甲 day: its hours run 甲子 乙丑 ... 乙亥
        assertEquals("甲辰 丙寅 甲辰 甲子 4", pillars(2024, 2, 10, 0));
        // The hour branch is (h + 1) / 2 % 12. So 1 gives 丑, 12 gives 午, 13 gives 未, 22 gives 亥
        // and 23 gives 12 % 12 = 0, which is 子.
        assertEquals("甲辰 丙寅 甲辰 乙丑 4", pillars(2024, 2, 10, 1));
        assertEquals("甲辰 丙寅 甲辰 庚午 4", pillars(2024, 2, 10, 12));
        assertEquals("甲辰 丙寅 甲辰 辛未 4", pillars(2024, 2, 10, 13));
        assertEquals("甲辰 丙寅 甲辰 乙亥 4", pillars(2024, 2, 10, 22));
        // 23:00 starts 子; the stem stays with the date's own day
        assertEquals("甲辰 丙寅 甲辰 甲子 4", pillars(2024, 2, 10, 23));
        assertEquals("甲辰 丙寅 乙巳 丙子 4", pillars(2024, 2, 11, 0));
        // each calculator keeps its own date, whatever another one was set to since
        gz.setDateTime(1987, 6, 5, 7);
        new SexagenaryCalculator().setDateTime(1999, 9, 9, 0);
        assertEquals("乙酉 庚辰", "" + STEMS.charAt(gz.getDayStem()) + BRANCHES.charAt(gz.getDayBranch()) + " "
                + STEMS.charAt(gz.getHourStem()) + BRANCHES.charAt(gz.getHourBranch()));
    }

    @Test
    public void termLookups() {
        // term index of the day: 0 小寒, 1 大寒, 2 立春, 6 清明, 23 冬至
        assertEquals(0, LunarCalendarUtils.getTermOfDay(2024, 1, 6));
        // -1 means no term falls on that day.
        assertEquals(-1, LunarCalendarUtils.getTermOfDay(2024, 1, 5));
        assertEquals(1, LunarCalendarUtils.getTermOfDay(2024, 1, 20));
        assertEquals(2, LunarCalendarUtils.getTermOfDay(2024, 2, 4));
        assertEquals(6, LunarCalendarUtils.getTermOfDay(2024, 4, 4));
        assertEquals(23, LunarCalendarUtils.getTermOfDay(2024, 12, 21));
        // the colour page's month (0 丑月 from 小寒 ... 11 子月) turns on the jie day, as the month ganzhi does
        assertEquals(11, LunarCalendarUtils.getSolarMonthIndex(2024, 1, 5));
        assertEquals(0, LunarCalendarUtils.getSolarMonthIndex(2024, 1, 6));
        assertEquals(1, LunarCalendarUtils.getSolarMonthIndex(2024, 3, 4));
        assertEquals(2, LunarCalendarUtils.getSolarMonthIndex(2024, 3, 5));
        assertEquals(11, LunarCalendarUtils.getSolarMonthIndex(2024, 12, 6));
        // 72 pentads of five days from each term: 惊蛰 2024-03-05 opens 12 桃始华, 春分 03-20 opens 15
        int[] days = {4, 5, 10, 15, 20, 25, 30};
        int[] pentads = {11, 12, 13, 14, 15, 16, 17};
        for (int i = 0; i < days.length; i++) {
            assertEquals("3-" + days[i], pentads[i], LunarCalendarUtils.getPentadIndex(2024, 3, days[i]));
        }
        assertEquals(17, LunarCalendarUtils.getPentadIndex(2024, 4, 3));
        assertEquals(18, LunarCalendarUtils.getPentadIndex(2024, 4, 4));
        // 冬至 2023-12-22 and 2024-12-21: the third pentad starts ten days on
        assertEquals(71, LunarCalendarUtils.getPentadIndex(2024, 1, 1));
        assertEquals(70, LunarCalendarUtils.getPentadIndex(2024, 12, 30));
        assertEquals(71, LunarCalendarUtils.getPentadIndex(2024, 12, 31));
        assertEquals(71, LunarCalendarUtils.getPentadIndex(2025, 1, 4));
        assertEquals(0, LunarCalendarUtils.getPentadIndex(2025, 1, 5));
    }

    @Test
    public void officersAndDutyGods() {
        // 建除: day branch counted from the month branch; the jie day repeats the day before's officer
        assertEquals(8, LunarCalendarUtils.getOfficerIndex(2024, 2, 3)); // 成
        assertEquals(8, LunarCalendarUtils.getOfficerIndex(2024, 2, 4));
        assertEquals(2, LunarCalendarUtils.getOfficerIndex(2024, 2, 10)); // 甲辰 in 寅月: 满
        // 青龙 (0) falls on 子 in 寅申 months, 寅 in 卯酉, 辰 in 辰戌, 午 in 巳亥, 申 in 子午, 戌 in 丑未
        int[] qinglong = {8, 10, 0, 2, 4, 6, 8, 10, 0, 2, 4, 6};
        for (int month = 0; month < 12; month++) {
            assertEquals(0, LunarCalendarUtils.getDutyIndex(month, qinglong[month]));
            assertEquals(11, LunarCalendarUtils.getDutyIndex(month, (qinglong[month] + 11) % 12));
        }
        // 吉神凶煞 row: 60 day ganzhi for each month branch, from 寅月; 丙戌 in 申月, 丁酉 in 酉月
        assertEquals(6 * 60 + 22, LunarCalendarUtils.getGodsIndex(8, 2, 10));
        assertEquals(7 * 60 + 33, LunarCalendarUtils.getGodsIndex(9, 3, 9));
    }

    @Test
    public void nineStars() {
        // year star entering the centre: 2023 四绿, 2024 三碧, 2025 二黑, 1900 一白
        assertEquals(3, NineStarCalculator.yearStar(2023));
        assertEquals(2, NineStarCalculator.yearStar(2024));
        assertEquals(1, NineStarCalculator.yearStar(2025));
        assertEquals(0, NineStarCalculator.yearStar(1900));
        // still one a year down over the last four years of a 60-year block: 2040 五黄, 1983 八白
        assertEquals(4, NineStarCalculator.yearStar(2040));
        assertEquals(7, NineStarCalculator.yearStar(1983));
        // the flying grid 巽离坤 震中兑 艮坎乾 with 三碧 in the centre
        assertArrayEquals(new int[] {1, 6, 8, 0, 2, 4, 5, 7, 3}, NineStarCalculator.rotateStars(2, true));
        // day star from the 甲子 after each term: rising after 冬至 雨水 谷雨 (一白 七赤 四绿),
        // falling after 夏至 处暑 霜降 (九紫 三碧 六白)
        assertEquals(6, NineStarCalculator.dayStar(2024, 3, 1));
        assertEquals(3, NineStarCalculator.dayStar(2024, 4, 30));
        assertEquals(8, NineStarCalculator.dayStar(2024, 6, 29));
        assertEquals(7, NineStarCalculator.dayStar(2024, 6, 30));
        assertEquals(2, NineStarCalculator.dayStar(2024, 8, 28));
        assertEquals(5, NineStarCalculator.dayStar(2024, 10, 27));
        assertEquals(0, NineStarCalculator.dayStar(2024, 12, 26));
        assertEquals(1, NineStarCalculator.dayStar(2024, 12, 27));
        // month star (当月), one a lunar month: 五黄 all through 甲辰 正月, 七赤 in 丙午 冬月
        assertEquals(4, NineStarCalculator.monthStar(2024, 2, 10));
        assertEquals(4, NineStarCalculator.monthStar(2024, 2, 11));
        assertEquals(6, NineStarCalculator.monthStar(2026, 12, 13));
    }

    @Test
    public void godsDirectionsByDayStem() {
        String[] direction = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.direction);
        // 阳贵 阴贵 喜神 福神 财神 on a 甲, a 己 and a 癸 day
        int[] cycles = {0, 5, 59};
        String[] expected = {"西南 东北 东北 东南 东北", "正北 西南 东北 正南 正北", "东南 正东 东南 正西 正南"};
        for (int i = 0; i < cycles.length; i++) {
            int n = cycles[i];
            assertEquals(expected[i], direction[CalendarTables.getYearCode(n)] + " "
                    + direction[CalendarTables.getMonthCode(n)] + " " + direction[CalendarTables.getDayCode(n)] + " "
                    + direction[CalendarTables.getLeapCode(n)] + " " + direction[CalendarTables.getWeekdayCode(n)]);
        }
    }
}

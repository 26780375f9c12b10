/*
 * Turns a solar date into the text blocks of a daily almanac page, one record object per public
 * method (Batch, Pair, Profile, Settings, Contact, Tag, Item, Entry). Each method runs calculators
 * on the date, uses the indices they return to pick entries from localized string arrays, and
 * joins them to label strings, mostly with newlines between them. The LunarCalendar and
 * SexagenaryCalculator are fields shared by every method. Each method therefore sets the date on
 * them before reading any value, because otherwise it would read whatever date the previous call
 * left behind.
 */
package com.valdario.almanac2;

import android.content.Context;
import android.content.res.Resources;

import com.valdario.R;
import com.valdario.calc.CalendarTables;
import com.valdario.calc.CycleCalculator;
import com.valdario.calc.LunarCalendarUtils;
import com.valdario.calc.MansionCalculator;
import com.valdario.calc.NineStarCalculator;
import com.valdario.calc.SexagenaryCalculator;
import com.valdario.calendar.date.LunarCalendar;
import com.valdario.res.bean.record.Records.Batch;
import com.valdario.res.bean.record.Records.Contact;
import com.valdario.res.bean.record.Records.Entry;
import com.valdario.res.bean.record.Records.Item;
import com.valdario.res.bean.record.Records.Pair;
import com.valdario.res.bean.record.Records.Profile;
import com.valdario.res.bean.record.Records.Settings;
import com.valdario.res.bean.record.Records.Tag;

import java.util.ArrayList;
import java.util.List;

final public class AlmanacBuilder {

    /**
     * Holds the date from the last setSolarDate call, so every lunar day or month read must come
     * after this method's own setSolarDate.
     */
    private final LunarCalendar lunarCalendar = new LunarCalendar();

    /**
     * Stem and branch calculator shared across methods; its values reflect the last setDateTime or
     * setDate call.
     */
    private final SexagenaryCalculator gz = new SexagenaryCalculator();

    /**
     * Taken once from the context; every label and lookup table below comes from these resources.
     */
    private Resources resources;

    public AlmanacBuilder(final Context context) {
        resources = context.getResources();
    }

    /**
     * 日详情，包括四柱干支、农历、当前时辰及12时辰吉凶
     */
    final public Batch getDayDetail(final int year, final int month, final int day, final int hour) {

        // Both setters run before the lunar day, month, leap flag and hour index are read below.
        lunarCalendar.setSolarDate(year, month, day);
        lunarCalendar.setHour(hour);

        final Batch batch = new Batch();

        // 农历
        String dayStr = resources
                .getStringArray(R.array.lunar_day)[lunarCalendar.getLunarDay() - 1];
        // Lunar day and month are 1-based, so one is subtracted to index the arrays: lunar month 1
        // reads element 0.
        String monthStr = resources
                .getStringArray(R.array.lunar_month)[lunarCalendar.getLunarMonth() - 1];
        //润月
        if (lunarCalendar.isLeapMonth()) {
            // For a leap month the leap label is put in front of the month name, giving leap
            // prefix, then month, then day.
            monthStr = resources.getString(R.string.leap) + monthStr;
        }
        batch.lunarDate = monthStr + dayStr;
        // 天干地支
        final String[] gans = resources
                .getStringArray(R.array.stems);
        final String[] zhis = resources
                .getStringArray(R.array.branches);
        final String[] shuxiang = resources
                .getStringArray(R.array.zodiac);

        // The hour is passed here so that the hour stem and branch used for the current-hour text
        // belong to the requested hour.
        gz.setDateTime(year, month, day, hour);

        // The calculator results index the stems and branches arrays directly, so they must be
        // valid positions in those arrays.
        String ganzhi_y = gans[gz.getYearStem()] + zhis[gz.getYearBranch()];
        String ganzhi_m = gans[gz.getMonthStem()] + zhis[gz.getMonthBranch()];
        String ganzhi_d = gans[gz.getDayStem()] + zhis[gz.getDayBranch()];

        // The zodiac animal comes from LunarCalendarUtils.getYearBranch, not from
        // gz.getYearBranch, so the animal and the year pair are computed separately.
        int shuxiang_idx = LunarCalendarUtils.getYearBranch(year, month, day);
        String shuxiang_y = shuxiang[shuxiang_idx];
        ganzhi_y += "[" + shuxiang_y + "]" + resources.getString(R.string.year);
        ganzhi_m += resources.getString(R.string.month);
        ganzhi_d += resources.getString(R.string.day);

        // Result shape: year pair, [animal], year label, then the month pair and the day pair,
        // each with its label, separated by spaces.
        batch.ganzhiDate = ganzhi_y + " " + ganzhi_m + " " + ganzhi_d;

        // 当前时辰值神及吉凶
        final int idx = LunarCalendarUtils.getDutyIndex(
                gz.getDayBranch(), gz.getHourBranch());
        // The duty god for the current hour is chosen by the day branch together with the hour
        // branch.
        String dutyGod = resources.getStringArray(R.array.god_duty)[idx];
        // auspicious records whether the current hour's duty god is good, and the same flag chooses
        // the label text.
        batch.auspicious = LunarCalendarUtils.isAuspiciousDuty(idx);
        String goodbad = batch.auspicious ? resources.getString(R.string.good)
                : resources.getString(R.string.bad);

        // 当前时辰，限定在0到11之间
        batch.hourIndex = Math.max(0, Math.min(lunarCalendar.getHourIndex(), 11));
        String shichen = gans[gz.getHourStem()] + zhis[gz.getHourBranch()];
        String hourRange = resources
                .getStringArray(R.array.hour_range)[batch.hourIndex];

        batch.hourText = shichen + resources.getString(R.string.hour) + "(" + hourRange
                + "):" + dutyGod + "(" + goodbad + ")";

        // 12时辰吉凶
        List<String> collection = new ArrayList<String>();
        // Each of the twelve two-hour periods is sampled at its even starting hour h * 2, so h = 0
        // uses hour 0 and h = 11 uses hour 22.
        for (int h = 0; h < 12; h++) {
            // This resets gz for every period, so after the loop gz holds hour 22. The
            // current-hour text was built above, so the reset does not change it.
            gz.setDateTime(year, month, day, h * 2);

            final String hourGanzhi = gans[gz.getHourStem()]
                    + zhis[gz.getHourBranch()];
            String hourLuck = LunarCalendarUtils.isAuspiciousDuty(LunarCalendarUtils.getDutyIndex(
                    gz.getDayBranch(), gz.getHourBranch())) ? resources.getString(R.string.good)
                    : resources.getString(R.string.bad);
            // Each entry is the hour pair followed directly by the good or bad label, and position
            // h in the list matches hourIndex.
            collection.add(hourGanzhi + hourLuck);
        }
        batch.hourLuck = collection;
        return batch;
    }

    /**
     * 宜忌
     */
    final public Pair getTaboo(final int year, final int month, final int day) {

        final Pair pair = new Pair();
        // A negative index means there is no taboo entry, and the Pair is then returned without
        // key or value set.
        int idx = LunarCalendarUtils.getTabooIndex(year, month, day);
        if (idx >= 0) {
            // Each taboo entry holds the suitable part and the avoid part separated by ':', so
            // data[0] and data[1] depend on that colon.
            String[] data = resources.getStringArray(R.array.taboo)[idx]
                    .split(":");
            pair.key = resources.getString(R.string.suitable) + "\n"  + data[0];
            pair.value = resources.getString(R.string.avoid) + "\n" + data[1];
        }
        return pair;
    }

    /**
     * 综合分析
     */
    final public Profile getDailyFortune(final int year, final int month, final int day) {

        final Profile profile = new Profile();

        // Hour 0 is used because only day and month values are read here.
        gz.setDateTime(year, month, day, 0);

        // The dread entry is chosen by the day's position in the sixty-day cycle and split at a
        // space into two lines.
        String[] content = resources
                .getStringArray(R.array.dread)[gz.getDayCycle()]
                .split(" ");
        profile.pengzu = resources.getString(R.string.pzbj) + "\n" + content[0]
                + "\n" + content[1];
        profile.fetalGod = resources.getString(R.string.tszf) + "\n" + resources
                .getStringArray(R.array.tszf)[gz.getDayCycle()];

        // The gods entry is chosen by month branch, day stem and day branch; the text before ':'
        // lists good gods and the text after it lists bad ones.
        content = resources
                .getStringArray(R.array.lukbad)[LunarCalendarUtils.getGodsIndex(
                gz.getMonthBranch(), gz.getDayStem(),
                gz.getDayBranch())].split(":");
        profile.goodGods = resources.getString(R.string.jsyq) + "\n" + content[0];
        profile.badGods = resources.getString(R.string.xsyj) + "\n" + content[1];

        profile.officer = resources
                .getStringArray(R.array.twelve)[LunarCalendarUtils.getOfficerIndex(
                year, month, day)]
                + "\n" + resources.getString(R.string.day);

        // Unlike getDayDetail, which pairs the day branch with the hour branch, this duty index
        // pairs the month branch with the day branch.
        int dutyIndex = LunarCalendarUtils.getDutyIndex(
                gz.getMonthBranch(), gz.getDayBranch());
        // Only the first two characters of the duty entry are used, placed on separate lines, so
        // each entry needs at least two characters.
        profile.dutyGod = resources
                .getStringArray(R.array.duty)[dutyIndex].charAt(0)
                + "\n" + resources
                .getStringArray(R.array.duty)[dutyIndex].charAt(1);
        return profile;
    }

    /**
     * 九宫星
     */
    final public Settings getNineStars(final int year, final int month, final int day) {

        final Settings settings = new Settings();
        // Palace names and star names are indexed by the same star number, so position n in each
        // array describes the same star.
        final String[] palaces = resources.getStringArray(R.array.palace);
        final String[] starNames = resources.getStringArray(R.array.nine);
        final String good = resources.getString(R.string.good);
        final String bad = resources.getString(R.string.bad);

        // 月星、日星、年星
        final int monthStar = NineStarCalculator.monthStar(year,
                month, day);
        // Each star block reads palace plus the nine-palace suffix, then the star name, then the
        // good or bad label in parentheses; the boolean is stored alongside the text.
        String content = palaces[monthStar]
                + resources.getString(R.string.nine_gong) + "\n"
                + starNames[monthStar];
        boolean monthLucky = NineStarCalculator.isLucky(monthStar);
        content += "\n("
                + (monthLucky ? good : bad) + ")";
        settings.monthStar = content;
        settings.monthLucky = monthLucky;

        final int dayStar = NineStarCalculator.dayStar(year, month, day);
        content = palaces[dayStar]
                + resources.getString(R.string.nine_gong) + "\n"
                + starNames[dayStar];
        boolean dayLucky = NineStarCalculator.isLucky(dayStar);
        content += "\n("
                + (dayLucky ? good : bad) + ")";
        settings.dayStar = content;
        settings.dayLucky = dayLucky;

        // The year star depends only on the year, while the month and day stars above take the
        // full date.
        final int yearStar = NineStarCalculator.yearStar(year);
        content = palaces[yearStar]
                + resources.getString(R.string.nine_gong) + "\n"
                + starNames[yearStar];
        boolean yearLucky = NineStarCalculator.isLucky(yearStar);
        content += "\n("
                + (yearLucky ? good : bad) + ")";
        settings.yearStar = content;
        settings.yearLucky = yearLucky;
        return settings;
    }

    /**
     * 方位
     */
    final public Contact getDirections(final int year, final int month, final int day) {

        final Contact contact = new Contact();

        // All five directions depend only on the day cycle, so hour 0 is enough.
        gz.setDateTime(year, month, day, 0);
        final int dayCycle = gz.getDayCycle();
        final String[] directions = resources
                .getStringArray(R.array.direction);

        // Every god uses the same direction array, but each reaches it through a different
        // CalendarTables lookup on the same day cycle value.
        contact.joyGod = resources.getString(R.string.cxlp_xs)
                + "\n" + directions[CalendarTables.getDayCode(dayCycle)];
        contact.blessingGod = resources.getString(R.string.cxlp_fs)
                + "\n" + directions[CalendarTables.getLeapCode(dayCycle)];
        contact.wealthGod = resources.getString(R.string.cxlp_cs)
                + "\n" + directions[CalendarTables.getWeekdayCode(dayCycle)];
        contact.yangNoble = resources.getString(R.string.cxlp_yang)
                + "\n" + directions[CalendarTables.getYearCode(dayCycle)];
        contact.yinNoble = resources.getString(R.string.cxlp_yin)
                + "\n" + directions[CalendarTables.getMonthCode(dayCycle)];
        return contact;
    }

    /**
     * 五行色彩
     */
    final public Tag getFiveElements(final int year, final int month, final int day) {

        final Tag tag = new Tag();

        // setDate is called without an hour because only day values are read in this method.
        gz.setDate(year, month, day);
        // 五行
        String content = "\n"
                + resources.getStringArray(R.array.tone)[gz.getDayCycle()];
        tag.nayin = resources.getString(R.string.cswx_nywx) + content;

        // 冲煞
        int clashIndex = (gz.getDayBranch() + 6) % 12;
        final String[] zodiac = resources.getStringArray(R.array.zodiac);
        final String zodiacString = zodiac[clashIndex];
        final String[] animals = resources
                .getStringArray(R.array.halt);
        // The halt animal is indexed by the day branch itself, not by the clash index used for the
        // zodiac above.
        final String animal = animals[gz.getDayBranch()];
        tag.clash = resources.getString(R.string.cswx_sxcs)
                + "\n" + resources.getString(R.string.punch) + zodiacString
                + resources.getString(R.string.halt) + animal;

        // 色彩
        content = "\n" + resources.getStringArray(R.array.valency)[LunarCalendarUtils
                .getSolarMonthIndex(year, month, day)];
        // The colour text is chosen by LunarCalendarUtils.getSolarMonthIndex for the full date,
        // not by the calendar month alone.
        tag.valency = resources.getString(R.string.cswx_sexc) + content;
        return tag;
    }

    /**
     * 月相、农历日与物候
     */
    final public Item getMoonPhase(final int year, final int month, final int day) {
        // Only the lunar calendar is set here, since gz is not read in this method.
        lunarCalendar.setSolarDate(year, month, day);

        final Item item = new Item();

        // 月相
        String content = resources.getStringArray(R.array.phase)[LunarCalendarUtils
                .getDayPhase(year, month, day)];
        item.phase = resources.getString(R.string.whsj_yx) + "\n" + content;

        // 按农历日取值，同月名页
        content = resources.getStringArray(R.array.mizzi)[lunarCalendar.getLunarDay() - 1];
        // The lunar day is 1-based, so day 1 reads element 0 of the array.
        item.lunarDayText = resources.getString(R.string.whsj_ym) + "\n" + content;

        // The pentad text is indexed by LunarCalendarUtils.getPentadIndex for the full solar date.
        content = resources.getStringArray(R.array.wh)[LunarCalendarUtils
                .getPentadIndex(year, month, day)];
        item.pentad = resources.getString(R.string.whsj_wh) + "\n" + content;
        return item;
    }

    /**
     * 星宿与日禄
     */
    final public Entry getConstellation(final int year, final int month, final int day) {

        final Entry entry = new Entry();

        // gz is needed for the day stem and branch used for salary, and lunarCalendar for the
        // six-day cycle; the mansion index comes from MansionCalculator.
        gz.setDate(year, month, day);
        lunarCalendar.setSolarDate(year, month, day);
        final int idx = MansionCalculator.mansionIndex(year, month, day);
        final String[] mansionTerms = resources
                .getStringArray(R.array.constellation_term);
        // Mansion terms and mansion animals share the index idx, and the weekday word is placed
        // between them.
        final String mansionTerm = mansionTerms[idx];
        final String[] mansionAnimals = resources
                .getStringArray(R.array.constellation_anim);
        // 星宿
        String content = mansionTerm
                + resources.getStringArray(R.array.shine_seven)[CycleCalculator
                .weekdayIndex(year, month, day)] + mansionAnimals[idx] + resources.getString(R.string.constellation_suffix);

        entry.mansion = resources.getString(R.string.xyrl_ebxs) + "\n"
                + content;

        // 按农历月日取值
        final String sixCycleStr = resources
                .getStringArray(R.array.shine_six)[CycleCalculator
                .sixCycleIndex(lunarCalendar.getLunarMonth(), lunarCalendar.getLunarDay())];
        // The six-day name is chosen from the lunar month and lunar day, not from the solar date.
        entry.sixDay = resources.getString(R.string.xyrl_ly) + "\n"
                + sixCycleStr;

        // Slot 0 holds a branch index and slots 1 and 2 hold stem indices; -1 marks a slot that is
        // absent.
        final int[] salary = LunarCalendarUtils
                .getSalaryInfo(gz.getDayStem(), gz.getDayBranch());
        // -1 表示该项不存在
        content = salary[0] == -1 ? "" : resources
                .getStringArray(R.array.branches)[salary[0]] + resources.getString(R.string.xyrl_rl_hl);
        // If both salary[1] and salary[2] exist, the two stems are joined on one line; otherwise
        // only the one present is shown, and nothing is added when neither exists.
        if (salary[1] != -1 && salary[2] != -1) {
            content += "\n"
                    + resources.getStringArray(R.array.stems)[salary[1]]
                    + resources.getStringArray(R.array.stems)[salary[2]]
                    + resources.getString(R.string.xyrl_rl_jl);
        } else if (salary[1] != -1) {
            content += "\n"
                    + resources
                    .getStringArray(R.array.stems)[salary[1]]
                    + resources.getString(R.string.xyrl_rl_jl);
        } else if (salary[2] != -1) {
            content += "\n"
                    + resources
                    .getStringArray(R.array.stems)[salary[2]]
                    + resources.getString(R.string.xyrl_rl_jl);
        }
        // When every slot is -1, only the label followed by a newline and an empty string is
        // stored.
        entry.salary = resources.getString(R.string.xyrl_rl) + "\n" + content;
        return entry;
    }
}

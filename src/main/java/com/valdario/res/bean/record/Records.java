package com.valdario.res.bean.record;

import java.util.List;

/** 黄历详情页各行的数据 */
public final class Records {

    /** 星宿、六曜与日禄 */
    public static final class Entry {
        /** 二十八星宿 */
        public String mansion;
        /** 六曜 */
        public String sixDay;
        /** 日禄 */
        public String salary;
    }

    /** 月相、月名与物候 */
    public static final class Item {
        /** 月名 */
        public String lunarDayText;

        /** 月相 */
        public String phase;

        /** 物候 */
        public String pentad;
    }

    /** 纳音、冲煞与色彩 */
    public static final class Tag {
        /** 五行色彩 */
        public String valency;
        /** 纳音五行 */
        public String nayin;

        /** 生肖冲煞 */
        public String clash;
    }

    /** 诸神方位 */
    public static final class Contact {
        /** 财神方位 */
        public String wealthGod;

        /** 喜神方位 */
        public String joyGod;

        /** 福神方位 */
        public String blessingGod;

        /** 阳贵方位 */
        public String yangNoble;

        /** 阴贵方位 */
        public String yinNoble;
    }

    /** 月、日、年九星 */
    public static final class Settings {
        /** 月九星 */
        public String monthStar;

        /** 日九星 */
        public String dayStar;

        /** 年九星 */
        public String yearStar;

        /** 日九星是否为吉星 */
        public boolean dayLucky;

        /** 年九星是否为吉星 */
        public boolean yearLucky;

        /** 月九星是否为吉星 */
        public boolean monthLucky;
    }

    /** 每日神煞 */
    public static final class Profile {
        /** 彭祖百忌 */
        public String pengzu;

        /** 胎神占方 */
        public String fetalGod;

        /** 建除十二神 */
        public String officer;

        /** 吉神宜趋 */
        public String goodGods;

        /** 凶神宜忌 */
        public String badGods;

        /** 值日星神 */
        public String dutyGod;
    }

    /** 键值对记录模型 */
    public static final class Pair {
        /** 键 */
        public String key;

        /** 值 */
        public String value;
    }

    /** 日详情：农历、干支与时辰 */
    public static final class Batch {
        /** 当前时辰干支、时段及值神 */
        public String hourText;

        /** 12时辰干支及吉凶 */
        public List<String> hourLuck;

        /** 农历月日 */
        public String lunarDate;

        /** 年月日干支 */
        public String ganzhiDate;

        /** 当前时辰序号 */
        public int hourIndex;

        /** 当前时辰值神是否为吉 */
        public boolean auspicious;
    }
}

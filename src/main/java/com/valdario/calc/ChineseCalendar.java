/*
 * Finds the day of month, in UTC+8, of each of the 24 solar terms of a year. getSolarTermDays
 * fills a per-year cache and calls termTime once per term. termTime iterates on apparentLongitude
 * until the Sun reaches the term's longitude, then subtracts deltaT to turn dynamical time into
 * universal time.
 */
package com.valdario.calc;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 二十四节气计算：由太阳视黄经（VSOP87 地球黄经截断级数，加章动与光行差）求交节时刻，换算为北京时间的日期。
 */
public final class ChineseCalendar {

    /**
     * VSOP87 地球日心黄经级数 L0、L1、L2，每三个数为一项：振幅（1e-8 弧度）、相位、频率（每千年）。
     */
    private static final double[][] SERIES = {
            {175347046, 0, 0, 3341656, 4.6692568, 6283.07585, 34894, 4.6261, 12566.1517,
                    3497, 2.7441, 5753.3849, 3418, 2.8289, 3.5231, 3136, 3.6277, 77713.7715,
                    2676, 4.4181, 7860.4194, 2343, 6.1352, 3930.2097, 1324, 0.7425, 11506.7698,
                    1273, 2.0371, 529.691, 1199, 1.1096, 1577.3435, 990, 5.233, 5884.927,
                    902, 2.045, 26.298, 857, 3.508, 398.149, 780, 1.179, 5223.694,
                    753, 2.533, 5507.553, 505, 4.583, 18849.228, 492, 4.205, 775.523,
                    357, 2.92, 0.067, 317, 5.849, 11790.629, 284, 1.899, 796.298,
                    271, 0.315, 10977.079, 243, 0.345, 5486.778, 206, 4.806, 2544.314,
                    205, 1.869, 5573.143, 202, 2.458, 6069.777, 156, 0.833, 213.299,
                    132, 3.411, 2942.463, 126, 1.083, 20.775, 115, 0.645, 0.98,
                    103, 0.636, 4694.003, 102, 0.976, 15720.839, 102, 4.267, 7.114,
                    99, 6.21, 2146.17, 98, 0.68, 155.42, 86, 5.98, 161000.69,
                    85, 1.3, 6275.96, 85, 3.67, 71430.7, 80, 1.81, 17260.15,
                    79, 3.04, 12036.46, 75, 1.76, 5088.63, 74, 3.5, 3154.69,
                    74, 4.68, 801.82, 70, 0.83, 9437.76, 62, 3.98, 8827.39,
                    61, 1.82, 7084.9, 57, 2.78, 6286.6, 56, 4.39, 14143.5,
                    56, 3.47, 6279.55, 52, 0.19, 12139.55, 52, 1.33, 1748.02,
                    51, 0.28, 5856.48, 49, 0.49, 1194.45, 41, 5.37, 8429.24,
                    41, 2.4, 19651.05, 37, 6.04, 10447.39, 37, 2.57, 1059.38,
                    36, 1.71, 2352.87, 36, 1.78, 6812.77, 33, 0.59, 17789.85,
                    30, 0.44, 83996.85, 30, 2.74, 1349.87},
            {628331966747.0, 0, 0, 206059, 2.678235, 6283.07585, 4303, 2.6351, 12566.1517,
                    425, 1.59, 3.523},
            {52919, 0, 0, 8720, 1.0721, 6283.0758}};

    /**
     * Guarded by synchronizing on the map itself. Every caller asking for a year gets the same
     * array instance, so callers must not write into it.
     */
    private static final Map<Integer, int[]> cache = new HashMap<Integer, int[]>();

    /**
     * 得到指定年份二十四节气所在的日（当月第几天），下标 0 为小寒、1 大寒、2 立春……23 冬至，
     * 即下标 2m-2 与 2m-1 为第 m 月的两个节气。
     *
     * @param year 公历年份。
     * @return 24 个节气的日数。
     */
    public int[] getSolarTermDays(int year) {
        synchronized (cache) {
            int[] days = cache.get(year);
            if (days == null) {
                days = new int[24];
                // A fixed offset, so neither the device zone nor daylight saving changes the day.
                Calendar beijing = new GregorianCalendar(TimeZone.getTimeZone("GMT+08:00"));
                for (int i = 0; i < 24; i++) {
                    // 2440587.5 is the Julian day of the Unix epoch, so JD 2451545.0 becomes
                    // 946728000000 ms, which is day 1 at 20:00 in UTC+8.
                    beijing.setTimeInMillis(Math.round((termTime(year, i) - 2440587.5) * 86400000L));
                    days[i] = beijing.get(Calendar.DAY_OF_MONTH);
                }
                cache.put(year, days);
            }
            return days;
        }
    }

    /**
     * 第 index 个节气（太阳视黄经 285° + 15° × index）的世界时儒略日。
     */
    private static double termTime(int year, int index) {
        // Index 0 targets 285°, index 5 wraps to 0° and index 23 wraps to 270°.
        double target = (285 + 15 * index) % 360;
        // 2451549.5 is 2000-01-06 00:00, near that year's first term, and each further term adds
        // about 365.2422 / 24 days.
        double jd = 2451549.5 + 365.2422 * (year - 2000) + 15.2184 * index;
        for (int i = 0; i < 20; i++) {
            double diff = target - apparentLongitude(jd);
            // Wraps the gap into [-180, 180) so it stays small across 0°: target 0 and longitude
            // 359.9 give -359.9 - 360 × floor(-0.4997) = 0.1.
            diff -= 360 * Math.floor(diff / 360 + 0.5);
            // Converts degrees to days at the mean rate of 360° per tropical year. The loop stops
            // once the gap is under 1e-8° or after 20 passes.
            jd += diff * 365.2422 / 360;
            if (Math.abs(diff) < 1e-8) {
                break;
            }
        }
        // ΔT in seconds is taken at the decimal year of the term, such as year + 0.0208 for index
        // 0, and is subtracted as a fraction of a day.
        return jd - deltaT(year + (index + 0.5) / 24) / 86400;
    }

    /**
     * 力学时儒略日 jde 时太阳的视黄经（度）。
     */
    private static double apparentLongitude(double jde) {
        double t = (jde - 2451545) / 365250;
        double l = 0;
        double power = 1;
        for (double[] series : SERIES) {
            double sum = 0;
            for (int k = 0; k < series.length; k += 3) {
                // Each triple adds A·cos(B + C·t), and series n is weighted by t^n.
                sum += series[k] * Math.cos(series[k + 1] + series[k + 2] * t);
            }
            l += sum * power;
            power *= t;
        }
        double c = t * 10;
        double node = Math.toRadians(125.04452 - 1934.136261 * c);
        double sun = Math.toRadians(280.4665 + 36000.7698 * c);
        double moon = Math.toRadians(218.3165 + 481267.8813 * c);
        // Nutation in longitude in arcseconds, from the lunar node and the Sun's and Moon's mean
        // longitudes in Julian centuries.
        double nutation = -17.20 * Math.sin(node) - 1.32 * Math.sin(2 * sun)
                - 0.23 * Math.sin(2 * moon) + 0.21 * Math.sin(2 * node);
        double radius = 1.00013989 + 0.0167070 * Math.cos(3.0984635 + 6283.07585 * t);
        // Adding 180° turns Earth's heliocentric longitude into the Sun's geocentric one. The
        // arcsecond terms add nutation, the -0.09033 frame correction and aberration. The result
        // is left unreduced, because termTime wraps the difference.
        return Math.toDegrees(l / 1e8) + 180 + (nutation - 0.09033 - 20.4898 / radius) / 3600;
    }

    /**
     * 力学时与世界时之差 ΔT（秒），Espenak 与 Meeus 的分段多项式。
     */
    private static double deltaT(double y) {
        double t;
        // Years before 1920 all use this first polynomial, and years from 2050 use the parabola at
        // the end. For example, y = 2000 falls in the fifth branch and gives 63.86 s.
        if (y < 1920) {
            t = y - 1900;
            return -2.79 + t * (1.494119 + t * (-0.0598939 + t * (0.0061966 - t * 0.000197)));
        } else if (y < 1941) {
            t = y - 1920;
            return 21.20 + t * (0.84493 + t * (-0.0761 + t * 0.0020936));
        } else if (y < 1961) {
            t = y - 1950;
            return 29.07 + 0.407 * t - t * t / 233 + t * t * t / 2547;
        } else if (y < 1986) {
            t = y - 1975;
            return 45.45 + 1.067 * t - t * t / 260 - t * t * t / 718;
        } else if (y < 2005) {
            t = y - 2000;
            return 63.86 + t * (0.3345 + t * (-0.060374 + t * (0.0017275 + t * (0.000651814 + t * 0.00002373599))));
        } else if (y < 2050) {
            t = y - 2000;
            return 62.92 + t * (0.32217 + t * 0.005589);
        }
        t = (y - 1820) / 100;
        return -20 + 32 * t * t - 0.5628 * (2150 - y);
    }
}

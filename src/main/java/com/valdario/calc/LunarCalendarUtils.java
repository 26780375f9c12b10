/*
 * Computes small integer indices for Gregorian dates and for stem and branch values, and maps some
 * indices to HTML page names. Each date method packs year, month and day into one int key and
 * looks it up in its own cache. Only on a miss does it compute the value, using the shared ganzhi
 * calculator, the shared LunarCalendar or the solar term days termTable gives for a year, and then
 * it appends the result. The salary, duty and gods methods key their caches on stem and branch
 * values instead. The page-name methods hold no state and return a short name chosen by a switch,
 * with ".html" appended.
 */
package com.valdario.calc;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.valdario.calendar.date.LunarCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Index helpers for calendar dates, each backed by a per-date cache.
 */ public final class LunarCalendarUtils {
    /**
     * Each entry is branch << 7 | stem, the code built in getTabooIndex. The stem is 0 to 59
     * and the branch is 0 to 11, so the largest entry is 11 << 7 | 59 = 1467. Entries come in
     * blocks of 60, one per branch, and are not in numeric order. Within a block the stems run 0,
     * 1, 10 to 19, 2, 20 to 29 and so on, so code 2 sits at position 12. The blocks run for
     * branches 0, 1, 10, 11, 2, 3 up to 9. Callers get a position in this order, so reordering
     * entries changes every result.
     */
    private static final Integer codeOrder[] = {0, 1, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 2, 20, 21, 22, 23, 24, 25, 26, 27,
            28, 29, 3, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 4, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 5, 50, 51, 52,
            53, 54, 55, 56, 57, 58, 59, 6, 7, 8, 9, 128, 129, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 130,
            148, 149, 150, 151, 152, 153, 154, 155, 156, 157, 131, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167,
            132, 168, 169, 170, 171, 172, 173, 174, 175, 176, 177, 133, 178, 179, 180, 181, 182, 183, 184, 185, 186,
            187, 134, 135, 136, 137, 1280, 1281, 1290, 1291, 1292, 1293, 1294, 1295, 1296, 1297, 1298, 1299, 1282, 1300,
            1301, 1302, 1303, 1304, 1305, 1306, 1307, 1308, 1309, 1283, 1310, 1311, 1312, 1313, 1314, 1315, 1316, 1317,
            1318, 1319, 1284, 1320, 1321, 1322, 1323, 1324, 1325, 1326, 1327, 1328, 1329, 1285, 1330, 1331, 1332, 1333,
            1334, 1335, 1336, 1337, 1338, 1339, 1286, 1287, 1288, 1289, 1408, 1409, 1418, 1419, 1420, 1421, 1422, 1423,
            1424, 1425, 1426, 1427, 1410, 1428, 1429, 1430, 1431, 1432, 1433, 1434, 1435, 1436, 1437, 1411, 1438, 1439,
            1440, 1441, 1442, 1443, 1444, 1445, 1446, 1447, 1412, 1448, 1449, 1450, 1451, 1452, 1453, 1454, 1455, 1456,
            1457, 1413, 1458, 1459, 1460, 1461, 1462, 1463, 1464, 1465, 1466, 1467, 1414, 1415, 1416, 1417, 256, 257,
            266, 267, 268, 269, 270, 271, 272, 273, 274, 275, 258, 276, 277, 278, 279, 280, 281, 282, 283, 284, 285,
            259, 286, 287, 288, 289, 290, 291, 292, 293, 294, 295, 260, 296, 297, 298, 299, 300, 301, 302, 303, 304,
            305, 261, 306, 307, 308, 309, 310, 311, 312, 313, 314, 315, 262, 263, 264, 265, 384, 385, 394, 395, 396,
            397, 398, 399, 400, 401, 402, 403, 386, 404, 405, 406, 407, 408, 409, 410, 411, 412, 413, 387, 414, 415,
            416, 417, 418, 419, 420, 421, 422, 423, 388, 424, 425, 426, 427, 428, 429, 430, 431, 432, 433, 389, 434,
            435, 436, 437, 438, 439, 440, 441, 442, 443, 390, 391, 392, 393, 512, 513, 522, 523, 524, 525, 526, 527,
            528, 529, 530, 531, 514, 532, 533, 534, 535, 536, 537, 538, 539, 540, 541, 515, 542, 543, 544, 545, 546,
            547, 548, 549, 550, 551, 516, 552, 553, 554, 555, 556, 557, 558, 559, 560, 561, 517, 562, 563, 564, 565,
            566, 567, 568, 569, 570, 571, 518, 519, 520, 521, 640, 641, 650, 651, 652, 653, 654, 655, 656, 657, 658,
            659, 642, 660, 661, 662, 663, 664, 665, 666, 667, 668, 669, 643, 670, 671, 672, 673, 674, 675, 676, 677,
            678, 679, 644, 680, 681, 682, 683, 684, 685, 686, 687, 688, 689, 645, 690, 691, 692, 693, 694, 695, 696,
            697, 698, 699, 646, 647, 648, 649, 768, 769, 778, 779, 780, 781, 782, 783, 784, 785, 786, 787, 770, 788,
            789, 790, 791, 792, 793, 794, 795, 796, 797, 771, 798, 799, 800, 801, 802, 803, 804, 805, 806, 807, 772,
            808, 809, 810, 811, 812, 813, 814, 815, 816, 817, 773, 818, 819, 820, 821, 822, 823, 824, 825, 826, 827,
            774, 775, 776, 777, 896, 897, 906, 907, 908, 909, 910, 911, 912, 913, 914, 915, 898, 916, 917, 918, 919,
            920, 921, 922, 923, 924, 925, 899, 926, 927, 928, 929, 930, 931, 932, 933, 934, 935, 900, 936, 937, 938,
            939, 940, 941, 942, 943, 944, 945, 901, 946, 947, 948, 949, 950, 951, 952, 953, 954, 955, 902, 903, 904,
            905, 1024, 1025, 1034, 1035, 1036, 1037, 1038, 1039, 1040, 1041, 1042, 1043, 1026, 1044, 1045, 1046, 1047,
            1048, 1049, 1050, 1051, 1052, 1053, 1027, 1054, 1055, 1056, 1057, 1058, 1059, 1060, 1061, 1062, 1063, 1028,
            1064, 1065, 1066, 1067, 1068, 1069, 1070, 1071, 1072, 1073, 1029, 1074, 1075, 1076, 1077, 1078, 1079, 1080,
            1081, 1082, 1083, 1030, 1031, 1032, 1033, 1152, 1153, 1162, 1163, 1164, 1165, 1166, 1167, 1168, 1169, 1170,
            1171, 1154, 1172, 1173, 1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1155, 1182, 1183, 1184, 1185, 1186,
            1187, 1188, 1189, 1190, 1191, 1156, 1192, 1193, 1194, 1195, 1196, 1197, 1198, 1199, 1200, 1201, 1157, 1202,
            1203, 1204, 1205, 1206, 1207, 1208, 1209, 1210, 1211, 1158, 1159, 1160, 1161};
    /**
     * Entries have the form month << 8 | dayStem << 4 | dayBranch, as built in getGodsIndex. Callers
     * get the position of a match in this array, not the code, so the order of entries is part of
     * the result.
     */
    private static final Integer godsCodes[] = {256, 273, 290, 307, 324, 341, 358, 375, 392, 409, 266, 283, 288, 305, 322, 339,
            356, 373, 390, 407, 264, 281, 298, 315, 320, 337, 354, 371, 388, 405, 262, 279, 296, 313, 330, 347, 352,
            369, 386, 403, 260, 277, 294, 311, 328, 345, 362, 379, 384, 401, 258, 275, 292, 309, 326, 343, 360, 377,
            394, 411, 512, 529, 546, 563, 580, 597, 614, 631, 648, 665, 522, 539, 544, 561, 578, 595, 612, 629, 646,
            663, 520, 537, 554, 571, 576, 593, 610, 627, 644, 661, 518, 535, 552, 569, 586, 603, 608, 625, 642, 659,
            516, 533, 550, 567, 584, 601, 618, 635, 640, 657, 514, 531, 548, 565, 582, 599, 616, 633, 650, 667, 768,
            785, 802, 819, 836, 853, 870, 887, 904, 921, 778, 795, 800, 817, 834, 851, 868, 885, 902, 919, 776, 793,
            810, 827, 832, 849, 866, 883, 900, 917, 774, 791, 808, 825, 842, 859, 864, 881, 898, 915, 772, 789, 806,
            823, 840, 857, 874, 891, 896, 913, 770, 787, 804, 821, 838, 855, 872, 889, 906, 923, 1024, 1041, 1058, 1075,
            1092, 1109, 1126, 1143, 1160, 1177, 1034, 1051, 1056, 1073, 1090, 1107, 1124, 1141, 1158, 1175, 1032, 1049,
            1066, 1083, 1088, 1105, 1122, 1139, 1156, 1173, 1030, 1047, 1064, 1081, 1098, 1115, 1120, 1137, 1154, 1171,
            1028, 1045, 1062, 1079, 1096, 1113, 1130, 1147, 1152, 1169, 1026, 1043, 1060, 1077, 1094, 1111, 1128, 1145,
            1162, 1179, 1280, 1297, 1314, 1331, 1348, 1365, 1382, 1399, 1416, 1433, 1290, 1307, 1312, 1329, 1346, 1363,
            1380, 1397, 1414, 1431, 1288, 1305, 1322, 1339, 1344, 1361, 1378, 1395, 1412, 1429, 1286, 1303, 1320, 1337,
            1354, 1371, 1376, 1393, 1410, 1427, 1284, 1301, 1318, 1335, 1352, 1369, 1386, 1403, 1408, 1425, 1282, 1299,
            1316, 1333, 1350, 1367, 1384, 1401, 1418, 1435, 1536, 1553, 1570, 1587, 1604, 1621, 1638, 1655, 1672, 1689,
            1546, 1563, 1568, 1585, 1602, 1619, 1636, 1653, 1670, 1687, 1544, 1561, 1578, 1595, 1600, 1617, 1634, 1651,
            1668, 1685, 1542, 1559, 1576, 1593, 1610, 1627, 1632, 1649, 1666, 1683, 1540, 1557, 1574, 1591, 1608, 1625,
            1642, 1659, 1664, 1681, 1538, 1555, 1572, 1589, 1606, 1623, 1640, 1657, 1674, 1691, 1792, 1809, 1826, 1843,
            1860, 1877, 1894, 1911, 1928, 1945, 1802, 1819, 1824, 1841, 1858, 1875, 1892, 1909, 1926, 1943, 1800, 1817,
            1834, 1851, 1856, 1873, 1890, 1907, 1924, 1941, 1798, 1815, 1832, 1849, 1866, 1883, 1888, 1905, 1922, 1939, 1796,
            1813, 1830, 1847, 1864, 1881, 1898, 1915, 1920, 1937, 1794, 1811, 1828, 1845, 1862, 1879, 1896, 1913, 1930,
            1947, 2048, 2065, 2082, 2099, 2116, 2133, 2150, 2167, 2184, 2201, 2058, 2075, 2080, 2097, 2114, 2131, 2148,
            2165, 2182, 2199, 2056, 2073, 2090, 2107, 2112, 2129, 2146, 2163, 2180, 2197, 2054, 2071, 2088, 2105,
            2122, 2139, 2144, 2161, 2178, 2195, 2052, 2069, 2086, 2103, 2120, 2137, 2154, 2171, 2176, 2193, 2050, 2067,
            2084, 2101, 2118, 2135, 2152, 2169, 2186, 2203, 2304, 2321, 2338, 2355, 2372, 2389, 2406, 2423, 2440, 2457,
            2314, 2331, 2336, 2353, 2370, 2387, 2404, 2421, 2438, 2455, 2312, 2329, 2346, 2363, 2368, 2385, 2402, 2419,
            2436, 2453, 2310, 2327, 2344, 2361, 2378, 2395, 2400, 2417, 2434, 2451, 2308, 2325, 2342, 2359, 2376, 2393,
            2410, 2427, 2432, 2449, 2306, 2323, 2340, 2357, 2374, 2391, 2408, 2425, 2442, 2459, 2560, 2577, 2594, 2611,
            2628, 2645, 2662, 2679, 2696, 2713, 2570, 2587, 2592, 2609, 2626, 2643, 2660, 2677, 2694, 2711, 2568, 2585,
            2602, 2619, 2624, 2641, 2658, 2675, 2692, 2709, 2566, 2583, 2600, 2617, 2634, 2651, 2656, 2673, 2690, 2707,
            2564, 2581, 2598, 2615, 2632, 2649, 2666, 2683, 2688, 2705, 2562, 2579, 2596, 2613, 2630, 2647, 2664, 2681,
            2698, 2715, 2816, 2833, 2850, 2867, 2884, 2901, 2918, 2935, 2952, 2969, 2826, 2843, 2848, 2865, 2882, 2899,
            2916, 2933, 2950, 2967, 2824, 2841, 2858, 2875, 2880, 2897, 2914, 2931, 2948, 2965, 2822, 2839, 2856, 2873,
            2890, 2907, 2912, 2929, 2946, 2963, 2820, 2837, 2854, 2871, 2888, 2905, 2922, 2939, 2944, 2961, 2818, 2835,
            2852, 2869, 2886, 2903, 2920, 2937, 2954, 2971, 3072, 3089, 3106, 3123, 3140, 3157, 3174, 3191, 3208, 3225,
            3082, 3099, 3104, 3121, 3138, 3155, 3172, 3189, 3206, 3223, 3080, 3097, 3114, 3131, 3136, 3153, 3170, 3187,
            3204, 3221, 3078, 3095, 3112, 3129, 3146, 3163, 3168, 3185, 3202, 3219, 3076, 3093, 3110, 3127, 3144, 3161,
            3178, 3195, 3200, 3217, 3074, 3091, 3108, 3125, 3142, 3159, 3176, 3193, 3210, 3227};
    /**
     * Holds the entries of codeOrder as a list so getTabooIndex can call indexOf. It is filled
     * only in the static block, and its positions match codeOrder one for one.
     */
    private static final List<Integer> codeList = new ArrayList<Integer>();
    /**
     * Maps dayStem << 4 | dayBranch to a 3-entry array. getSalaryInfo returns the cached array
     * itself, so a caller that writes into it changes what every later call with that key gets.
     */
    private static final SparseArray<int[]> salaryInfoCache;
    /**
     * Keyed by baseBranch << 4 | branch. A get with default -1 marks a miss.
     */
    private static final SparseIntArray dutyCache;
    /**
     * This cache and the date caches below it (day phase, solar month, pentad, taboo, year branch
     * and term of day) use the key year << 9 | month << 5 | day, built the same way in each
     * method.
     */
    private static final SparseIntArray officerCache;
    private static final SparseIntArray dayPhaseCache;
    private static final SparseIntArray solarMonthCache;
    private static final SparseIntArray pentadCache;
    private static final SparseIntArray tabooCache;
    private static final SparseIntArray yearBranchCache;
    private static final SparseIntArray termOfDayCache;
    /**
     * Keyed by monthBranch << 8 | dayStem << 4 | dayBranch, which differs from the code searched
     * for in godsCodes because that code shifts the month branch first.
     */
    private static final SparseIntArray godsCache;
    /**
     * ganzhi and solarCalendar are single shared instances whose date each call overwrites, and
     * the caches have no locking. These methods therefore assume one calling thread.
     */
    private static final SexagenaryCalculator ganzhi;
    /**
     * Gives the lunar month size and lunar day, the solar month length and millisecond times. Each
     * use first sets its date with setSolarDate, so no date carries over from an earlier call.
     */
    private static final LunarCalendar solarCalendar;
    /**
     * getSolarTermDays(year) gives the day of the month of each solar term, two per month. Month
     * m's terms sit at m * 2 - 2 and m * 2 - 1, so December's second term is at index 23.
     */
    private static final ChineseCalendar termTable;

    static {
        salaryInfoCache = new SparseArray<int[]>();
        dutyCache = new SparseIntArray();
        officerCache = new SparseIntArray();
        dayPhaseCache = new SparseIntArray();
        solarMonthCache = new SparseIntArray();
        pentadCache = new SparseIntArray();
        tabooCache = new SparseIntArray();
        yearBranchCache = new SparseIntArray();
        termOfDayCache = new SparseIntArray();
        godsCache = new SparseIntArray();
        ganzhi = new SexagenaryCalculator();
        solarCalendar = new LunarCalendar();
        termTable = new ChineseCalendar();
        // This line must run before any call to getTabooIndex, because codeList is empty until it
        // does.
        codeList.addAll(Arrays.asList(codeOrder));
    }


    /**
     * Gets an index in range 0-11 from the difference between the day
     * branch and the month branch of given date.
     */
    public static int getOfficerIndex(int year,
                                      int month,
                                      int day) {
        // Day takes bits 0 to 4 and month bits 5 to 8, so day 1 to 31 and month 1 to 12 never
        // overlap the year. Example: 2024-03-15 gives 2024 << 9 = 1036288, plus 3 << 5 = 96, plus
        // 15, which is 1036399.
        int key = year << 9 | month << 5 | day;

        // -1 can mark a miss because every stored officer value lies in 0 to 11.
        int officer = officerCache.get(key, -1);
        if (officer == -1) {
            // Hour 0 is passed. This overwrites the shared calculator's date, so both branch reads
            // below refer to this date only because they follow directly.
            ganzhi.setDateTime(year, month, day, 0);
            // Java's % keeps the sign of the left operand, so a day branch below the month branch
            // gives a negative remainder, which the next step lifts. Example: day branch 2 and
            // month branch 5 give -3, stored as 9.
            officer = (ganzhi.getDayBranch() - ganzhi.getMonthBranch()) % 12;
            if (officer < 0) {
                officer += 12;
            }
            officerCache.append(key, officer);
        }
        return officer;
    }


    /**
     * Returns true for exactly six codes: 0, 1, 4, 5, 7 and 10. Every other int, negatives
     * included, gives false.
     */
    public static boolean isAuspiciousDuty(int code) {
        return code == 0
                || code == 1
                || code == 4 || code == 10
                || code == 5 || code == 7;
    }


    /**
     * @param dayStem the day's stem, 0 to 9
     * @param dayBranch the day's branch, 0 to 11
     * @return the branch of the stem's salary and the stems whose salary is the branch; -1 where
     * none applies
     */
    public static int[] getSalaryInfo(int dayStem, int dayBranch) {
        // dayBranch takes the low 4 bits, so it must be 0 to 15. A larger value would overlap
        // dayStem and return another key's cached array.
        int key = dayStem << 4 | dayBranch;
        // SparseArray.get returns null for an absent key, which starts the build below.
        int[] salary = salaryInfoCache.get(key);
        if (salary == null) {
            salary = new int[3];

            // Slot 0 is the branch for the stem. Stems 2 and 4 share branch 5, and stems 3 and 5
            // share branch 6. A stem outside 0 to 9 gives -1.
            switch (dayStem) {
                case 0:
                    salary[0] = 2;
                    break;
                case 1:
                    salary[0] = 3;
                    break;
                case 2:
                case 4:
                    salary[0] = 5;
                    break;
                case 3:
                case 5:
                    salary[0] = 6;
                    break;
                case 6:
                    salary[0] = 8;
                    break;
                case 7:
                    salary[0] = 9;
                    break;
                case 8:
                    salary[0] = 11;
                    break;
                case 9:
                    salary[0] = 0;
                    break;
                default:
                    salary[0] = -1;
                    break;
            }

            // Slots 1 and 2 list the stems whose slot-0 branch equals dayBranch, the inverse of
            // the switch above. Branch 5 gives stems 2 and 4, branch 6 gives 3 and 5, and branches
            // 1, 4, 7 and 10, or any out-of-range value, give -1 in both slots. Example: dayStem 0
            // with dayBranch 5 yields {2, 2, 4}.
            switch (dayBranch) {
                case 0:
                    salary[1] = 9;
                    salary[2] = -1;
                    break;
                case 2:
                    salary[1] = 0;
                    salary[2] = -1;
                    break;
                case 3:
                    salary[1] = 1;
                    salary[2] = -1;
                    break;
                case 5:
                    salary[1] = 2;
                    salary[2] = 4;
                    break;
                case 6:
                    salary[1] = 3;
                    salary[2] = 5;
                    break;
                case 8:
                    salary[1] = 6;
                    salary[2] = -1;
                    break;
                case 9:
                    salary[1] = 7;
                    salary[2] = -1;
                    break;
                case 11:
                    salary[1] = 8;
                    salary[2] = -1;
                    break;
                default:
                    salary[1] = -1;
                    salary[2] = -1;
                    break;
            }


            // The array itself is stored, so each later call with this key returns this same
            // instance.
            salaryInfoCache.append(key, salary);
        }

        return salary;
    }


    /**
     * For baseBranch 2 or 8 the branch comes back unchanged. Every other baseBranch from 0 to 11
     * subtracts an even offset from 2 to 10 and then wraps.
     */
    public static int getDutyIndex(int baseBranch, int branch) {
        // branch takes the low 4 bits of the key, so it must be 0 to 15 to keep keys distinct.
        int key = baseBranch << 4 | branch;

        // -1 marks a miss. For baseBranch 0 to 11 and branch 0 to 11 the stored result is always 0
        // to 11, so a hit is never mistaken for a miss.
        int result = dutyCache.get(key, -1);
        if (result == -1) {
            // Indices six apart share an offset. Only one +12 is added below, so the result lies
            // in 0 to 11 only for branch 0 to 11. Example: baseBranch 1 with branch 3 gives 3 - 10 =
            // -7, which is stored as 5.
            switch (baseBranch) {
                case 0:
                case 6:
                    result = branch - 8;
                    break;
                case 1:
                case 7:
                    result = branch - 10;
                    break;
                case 2:
                case 8:
                    result = branch;
                    break;
                case 3:
                case 9:
                    result = branch - 2;
                    break;
                case 4:
                case 10:
                    result = branch - 4;
                    break;
                case 5:
                case 11:
                    result = branch - 6;
                    break;
                default:
                    break;
            }

            if (result < 0) {
                result += 12;
            }
            // SparseIntArray.append is cheapest when the key is larger than every stored key;
            // otherwise it acts like put.
            dutyCache.append(key, result);
        }

        return result;
    }


    /**
     * @param month begin from 1 to 12
     * @return index begin from 0 to 11
     */
    public static int getSolarMonthIndex(int year, int month, int day) {
        int key = year << 9 | month << 5 | day;
        int result = solarMonthCache.get(key, -1);
        if (result == -1) {
            // The whole year's term days are fetched on each miss, but only the month's first
            // term, at index month * 2 - 2, is read here.
            int[] termSet = termTable.getSolarTermDays(year);
            int idx = month * 2;
            // The term day itself starts the new month, as in the month ganzhi; days before it
            // give month - 2. Example: March with its term on day 6 gives 1 for day 5 and 2 for
            // day 6. January before its term gives -1, which wraps to 11.
            if (termSet[idx - 2] > day) {
                result = month - 2;
            } else {
                result = month - 1;
            }

            // Only January before its term goes negative here. For months 1 to 12 the result is
            // always 0 to 11.
            if (result < 0) {
                result += 12;
            }
            solarMonthCache.append(key, result);
        }

        return result;
    }

    /**
     * Gets html page name for given cycle index.
     */
    public static String getCyclePage(int idx) {
        String shortName = "";
        // Indices pair up: 2k and 2k + 1 share a page for k from 0 to 28, so indices 0 to 57 use
        // 29 names.
        switch (idx) {
            case 0:
                shortName = "hzj";
                break;
            case 1:
                shortName = "hzj";
                break;
            case 2:
                shortName = "lzh";
                break;
            case 3: {
                shortName = "lzh";
                break;
            }
            case 4:
                shortName = "dlm";
                break;
            case 5:
                shortName = "dlm";
                break;
            case 6:
                shortName = "lpt";
                break;
            case 7:
                shortName = "lpt";
                break;
            case 8: {
                shortName = "jfj";
                break;
            }
            case 9: {
                shortName = "jfj";
                break;
            }
            case 10:
                shortName = "sth";
                break;
            case 11:
                shortName = "sth";
                break;
            case 12: {
                shortName = "jxs";
                break;
            }
            case 13: {
                shortName = "jxs";
                break;
            }
            case 14:
                shortName = "ctt";
                break;
            case 15:
                shortName = "ctt";
                break;
            case 16: {
                shortName = "blj";
                break;
            }
            case 17: {
                shortName = "blj";
                break;
            }
            case 18:
                shortName = "ylm";
                break;
            case 19:
                shortName = "ylm";
                break;
            case 20: {
                shortName = "qzs";
                break;
            }
            case 21: {
                shortName = "qzs";
                break;
            }
            case 22:
                shortName = "wst";
                break;
            case 23:
                shortName = "wst";
                break;
            case 24: {
                shortName = "plh";
                break;
            }
            case 25: {
                shortName = "plh";
                break;
            }
            case 26:
                shortName = "sbm";
                break;
            case 27:
                shortName = "sbm";
                break;
            case 28: {
                shortName = "cls";
                break;
            }
            case 29: {
                shortName = "cls";
                break;
            }
            case 30:
                shortName = "szj";
                break;
            case 31:
                shortName = "szj";
                break;
            case 32: {
                shortName = "sxh";
                break;
            }
            case 33: {
                shortName = "sxh";
                break;
            }
            case 34:
                shortName = "pdm";
                break;
            case 35:
                shortName = "pdm";
                break;
            case 36: {
                shortName = "bst";
                break;
            }
            case 37: {
                shortName = "bst";
                break;
            }
            case 38:
                shortName = "jbj";
                break;
            case 39:
                shortName = "jbj";
                break;
            case 40: {
                shortName = "fdh";
                break;
            }
            case 41: {
                shortName = "fdh";
                break;
            }
            case 42:
                shortName = "ths";
                break;
            case 43:
                shortName = "ths";
                break;
            case 44: {
                shortName = "dyt";
                break;
            }
            case 45: {
                shortName = "dyt";
                break;
            }
            case 46:
                shortName = "cxj";
                break;
            case 47:
                shortName = "cxj";
                break;
            case 48: {
                shortName = "stm";
                break;
            }
            case 49: {
                shortName = "stm";
                break;
            }
            case 50:
                shortName = "dxs";
                break;
            case 51:
                shortName = "dxs";
                break;
            case 52: {
                shortName = "szt";
                break;
            }
            case 53: {
                shortName = "szt";
                break;
            }
            case 54:
                shortName = "tsh";
                break;
            case 55:
                shortName = "tsh";
                break;
            case 56:
                shortName = "sjm";
                break;
            case 57:
                shortName = "sjm";
                break;
            default:
                // 58, 59 and any other value, negatives included, land here.
                shortName = "dhs";
                break;
        }

        // Example: idx 7 gives "lpt.html" and idx 59 gives "dhs.html".
        return shortName + ".html";
    }

    /**
     * Gets phase of given day within its month: 0 on the first day,
     * 8 on the last day, quarter steps in between.
     */
    public static int getDayPhase(int year,
                                  int month,
                                  int day) {
        int key = year << 9 | month << 5 | day;
        int status = dayPhaseCache.get(key, -1);
        if (status == -1) {
            // Sets the shared calendar to the solar date, so the lunar month size and lunar day
            // read next belong to that date.
            solarCalendar.setSolarDate(year, month, day);
            int monthSize = solarCalendar.getLunarMonthDays();
            int passed = solarCalendar.getLunarDay();
            // Day 1 gives 0, and any other day starts at 1 before the stage checks refine it.
            int phase = passed == 1 ? 0 : 1;
            // The last day is tested before the stages, so it never reaches them and always gives
            // 8.
            if (passed == monthSize) {
                phase = 8;
            } else {
                // The month is cut into quarters, each truncated to whole days. Example: a 30-day
                // month gives 7.5, so the stages are 7, 15 and 22; a 29-day month gives 7, 14 and
                // 21. Lunar day 15 of 30 is phase 4. Later days before stage 1 stay at phase 1 (day 1
                // is phase 0), and the last day is phase 8.
                double sectionSize = monthSize / 4.0;
                int stage1 = (int) sectionSize;
                int stage2 = (int) (2.0 * sectionSize);
                int stage3 = (int) (sectionSize * 3.0);

                // Days after day 1 but before stage1 skip this block and keep phase 1.
                if (passed >= stage1) {
                    if (passed == stage1) {
                        phase = 2;
                    } else if (passed > stage1 && passed < stage2) {
                        phase = 3;
                    } else if (passed == stage2) {
                        phase = 4;
                    } else if (passed > stage2 && passed < stage3) {
                        phase = 5;
                    } else if (passed == stage3) {
                        phase = 6;
                    } else if (passed > stage3 && passed < monthSize) {
                        phase = 7;
                    } else {
                        // Reached only when passed exceeds monthSize. status still holds -1 at
                        // this point, so -1 is what gets stored and returned.
                        phase = status;
                    }
                }
            }

            // The fresh value is returned here, and the cached path returns status below.
            dayPhaseCache.append(key, phase);
            return phase;
        }

        return status;
    }


    public static String getZodiacPage(int index) {
        String shortName = "";
        // Indices 0 to 10 each have their own name. 11 and any other value, negatives included,
        // give "zhu". Example: index 4 returns "vlong.html".
        switch (index) {
            case 0:
                shortName = "shu";
                break;
            case 1:
                shortName = "niu";
                break;
            case 2:
                shortName = "hu";
                break;
            case 3:
                shortName = "tu";
                break;
            case 4:
                shortName = "vlong";
                break;
            case 5:
                shortName = "she";
                break;
            case 6:
                shortName = "ma";
                break;
            case 7:
                shortName = "yang";
                break;
            case 8:
                shortName = "hou";
                break;
            case 9:
                shortName = "ji";
                break;
            case 10:
                shortName = "gou";
                break;
            default:
                shortName = "zhu";
                break;
        }

        return shortName + ".html";
    }


    /**
     * Gets the index of the five-day step containing given day: term
     * index times three plus 0 to 2.
     */
    public static int getPentadIndex(int year,
                                     int month,
                                     int day) {
        int key = year << 9 | month << 5 | day;
        int pentad = pentadCache.get(key, -1);
        if (pentad == -1) {
            // termSet[month * 2 - 2] and termSet[month * 2 - 1] are this month's first and second
            // terms. shortTermIndex and midTermIndex are those indices plus 2, which is why each
            // lookup subtracts 2.
            int[] termSet = termTable.getSolarTermDays(year);
            int shortTermIndex = month * 2;
            int midTermIndex = shortTermIndex + 1;
            int term1 = termSet[shortTermIndex - 2];
            int term2 = termSet[midTermIndex - 2];

            // There are three cases: on or after this month's first term, before it in February to
            // December, and before it in January, which reaches back into the previous year.
            if (day >= term1) {
                if (day >= term1 && day < term2) {
                    // The base is the term index times three. Each full five days after the term
                    // adds one, up to +2. Example: in March with terms on days 6 and 21, day 12
                    // gives the base (6 - 2) * 3 = 12, and since 12 ≥ 11 and 12 < 16 it adds one,
                    // so 13.
                    pentad = (shortTermIndex - 2) * 3;
                    if (day >= term1 + 5 && day < term1 + 10) {
                        pentad++;
                    } else if (day >= term1 + 10) {
                        pentad = pentad + 2;
                    }
                } else if (day >= term2) {
                    // From the second term on, the base is that term's index times three. Example:
                    // with March's second term on day 21, day 31 gives 5 * 3 = 15, plus 2 because
                    // 31 ≥ 31, so 17.
                    pentad = (midTermIndex - 2) * 3;
                    if (day >= term2 + 10) {
                        pentad = pentad + 2;
                    } else if (day >= term2 + 5) {
                        pentad++;
                    }
                }
            } else if (month - 1 > 0) {
                // Steps back to the previous month's second term, index month * 2 - 3, whose
                // five-day steps run on into this month.
                shortTermIndex -= 2;
                midTermIndex = shortTermIndex + 1;
                term1 = termSet[midTermIndex - 2];
                // Points the shared calendar at the previous month only to read its length. That
                // length converts the previous month's term day into this month's day numbers.
                solarCalendar.setSolarDate(year,
                        month - 1, day);
                int days = solarCalendar.getSolarMonthDays();

                pentad = (midTermIndex - 2) * 3;
                int start = term1 + 5;
                int next = start + 5;
                // Even the second step starts this month, on day start - days, and days before it
                // stay in the first step. Example: a 30-day previous month with its term on day 27
                // gives start 32, so 2. Day 1 keeps the base, days 2 to 6 add one and day 7 on
                // adds two.
                if (start > days) {
                    start = start - days;
                    if (day >= start && day < start + 5) {
                        pentad++;
                    } else if (day >= start + 5) {
                        pentad = pentad + 2;
                    }
                } else if (next > days) {
                    next = next - days;
                    if (day >= next) {
                        pentad = pentad + 2;
                    } else if (day < next) {
                        pentad++;
                    }
                } else {
                    // Both steps began last month, so the day is in the third.
                    pentad = pentad + 2;
                }
            } else {
                // A January day before its first term falls under the previous year's last term,
                // index 23, so the base is 23 * 3 = 69. December is taken as 31 days long when
                // carrying its steps over.
                term1 = termTable.getSolarTermDays(year - 1)[23];
                pentad = 69;
                int start = term1 + 5;
                int next = start + 5;
                if (start > 31) {
                    start = start - 31;

                    if (day >= start && day < start + 5) {
                        pentad++;
                    } else if (day >= start + 5) {
                        pentad = 71;
                    }
                } else if (next > 31) {
                    next = next - 31;
                    if (day >= next) {
                        pentad = 71;
                    } else if (day >= next) {
                        pentad = 69;
                    } else {
                        pentad = 70;
                    }
                } else {
                    pentad = 71;
                }
            }

            // For month 1 to 12 every path above sets a value from 0 to 71, three per term, so the
            // -1 miss marker is never stored.
            pentadCache.append(key, pentad);
        }

        return pentad;
    }

    public static String getValencyPage(int monthIndex) {
        String pageName = "xj";
        // Month indices 0 to 10 each have a page; any other value, -1 included, gets the default.
        switch (monthIndex) {
            case 0:
                pageName = "xj";
                break;
            case 1:
                pageName = "xh";
                break;
            case 2:
                pageName = "jz";
                break;
            case 3:
                pageName = "jl";
                break;
            case 4:
                pageName = "dl";
                break;
            case 5:
                pageName = "ss";
                break;
            case 6:
                pageName = "cs";
                break;
            case 7:
                pageName = "ch";
                break;
            case 8:
                pageName = "cw";
                break;
            case 9:
                pageName = "sx";
                break;
            case 10:
                pageName = "dh";
                break;
            default:
                pageName = "qm";
                break;
        }

        // Example: monthIndex 3 gives "jl.html", and 11 gives "qm.html".
        return pageName + ".html";
    }

    /**
     * Gets position of the day's stem and branch code in the code
     * table; -1 if the code is not found.
     */
    public static int getTabooIndex(int year,
                                    int month,
                                    int day) {
        int key = year << 9 | month << 5 | day;
        int index = tabooCache.get(key, -1);
        if (index == -1) {
            // cycle counts years from 1900. The later - 24 shifts the count to start at 1901,
            // which matches the base date used for days below.
            int cycle = year - 1900;
            // cyclePhase starts as the number of this year's terms in earlier months. The checks
            // below raise it by one or two once the day reaches the month's first or second term.
            int cyclePhase = month * 2 - 2;
            int shortIndex = month * 2 - 2;
            int midTermIndex = shortIndex + 1;

            int[] termSet = termTable.getSolarTermDays(year);
            // Unlike getSolarMonthIndex and getPentadIndex, this method reads the month's terms at
            // month * 2 - 2 and month * 2 - 1 directly.
            int term1 = termSet[shortIndex];
            int term2 = termSet[midTermIndex];

            if (day >= term1) {
                if (day >= term1 && day < term2) {
                    cyclePhase = midTermIndex;
                } else if (day >= term2) {
                    cyclePhase = midTermIndex + 1;
                } else {
                    cyclePhase = 0;
                }
            }

            // Adds 24 terms for each whole year since 1901, so cyclePhase counts the terms reached
            // since that year began.
            cyclePhase += cycle * 24;
            cyclePhase -= 24;
            // ref is cyclePhase / 2 rounded up, the number of month-opening, even-index terms
            // reached. Example: in 1901, a February day between its terms gives cyclePhase 3 and
            // ref 2, and a day past its second term gives 4 and still ref 2.
            int ref = cyclePhase % 2 == 0 ? cyclePhase / 2 : cyclePhase / 2 + 1;

            solarCalendar.setSolarDate(year, month, day);
            // Zeroes the time of day so the span below measures whole days up to the target date.
            solarCalendar.clearTime();
            long tillDaySpan = solarCalendar.getTimeInMillis();
            // Reuses the same calendar for the base date, overwriting the target date, which has
            // already been read into tillDaySpan.
            solarCalendar.setSolarDate(1901, 1, 1);
            long span = tillDaySpan - solarCalendar.getTimeInMillis();
            // 86,400,000 ms per day fits in an int, and the long span keeps the division in long.
            long days = span / (1000 * 60 * 60 * 24);
            // stemDiff is the day count shifted by 15 and reduced to 0 to 59. branchDiff subtracts
            // ref from the count shifted by 5, so it steps once per day and drops by one at each
            // month-opening term. Math.abs folds the negative remainders that dates before 1901
            // give.
            int stemDiff = (int) ((days + 15) % 60);
            int branchDiff = (int) Math.abs((days + 5 - ref) % 12);
            stemDiff = Math.abs(stemDiff);
            branchDiff = Math.abs(branchDiff);
            // Packs the branch above bit 7 as codeOrder expects. Example: days 0 with ref 0 gives
            // stem 15 and branch 5, so the code is 5 << 7 | 15 = 655. Branch 5 is the eighth
            // block, so the index is 7 * 60 + 7 = 427.
            int code = branchDiff << 7 | stemDiff;
            // indexOf scans linearly and returns -1 when the code is absent. A stored -1 reads as
            // a miss, so that date is recomputed on every call.
            index = codeList.indexOf(code);
            tabooCache.append(key, index);
        }

        return index;
    }


    /**
     * Returns the year's branch, 0 to 11, where the year turns at the February term at index 2
     * rather than on January 1.
     */
    public static int getYearBranch(int year,
                                    int month,
                                    int day) {
        int key = year << 9 | month << 5 | day;
        int branch = yearBranchCache.get(key, -1);
        if (branch == -1) {
            // Example: 2024 % 12 = 8, and (8 + 8) % 12 = 4.
            branch = (year % 12 + 8) % 12;
            // Every January day takes the previous year's branch, but in February only days before
            // the term at index 2 do. Example: for 2024, January 20 gives 3, and February 10 gives
            // 4 if that term falls on or before day 10.
            if (month == 1) {
                branch--;
            } else if (month == 2) {
                int liChun = termTable.getSolarTermDays(year)[2];
                if (day < liChun) {
                    branch--;
                }
            }
            // Only branch 0 minus one reaches -1 here, and it wraps to 11.
            if (branch < 0) {
                branch += 12;
            }

            yearBranchCache.append(key, branch);
        }
        return branch;
    }


    /**
     * @return term index in chinese lunar calendar calculator. return
     * -1 if day is not on term day.
     */
    public static int getTermOfDay(int year,
                                   int month,
                                   int day) {
        int key = year << 9 | month << 5 | day;
        // -2 marks a miss because -1 is a real cached answer: no term falls on that day.
        int termIndex = termOfDayCache.get(key, -2);
        if (termIndex == -2) {
            int[] termSet = termTable.getSolarTermDays(year);
            termIndex = -1;
            int term1Index = month * 2 - 2;
            int term2Index = month * 2 - 1;
            int term1 = termSet[term1Index];
            int term2 = termSet[term2Index];
            // Example: for March with terms on days 5 and 20, day 5 gives 4, day 20 gives 5 and
            // any other day gives -1.
            if (day == term1) {
                termIndex = term1Index;
            } else if (day == term2) {
                termIndex = term2Index;
            }

            termOfDayCache.append(key, termIndex);
        }

        return termIndex;
    }

    public static int getGodsIndex(int monthBranch, int dayStem, int dayBranch) {
        // dayStem and dayBranch each take 4 bits, so both must be 0 to 15. The month branch sits
        // above bit 8 without being reduced, so each month branch value gets its own entries.
        int key = monthBranch << 8 | dayStem << 4 | dayBranch;
        int result = godsCache.get(key, -1);
        if (result == -1) {
            // For monthBranch ≥ 0, (monthBranch + 10) % 12 + 1 lies in 1 to 12, so codes start at
            // 256. Example: monthBranch 3, dayStem 1 and dayBranch 1 give 2 << 8 | 1 << 4 | 1 = 529,
            // found at position 61. A code missing from godsCodes leaves -1, which is stored but
            // reads as a miss, so it is searched again on every call.
            int code = ((monthBranch + 10) % 12 + 1) << 8 | dayStem << 4 | dayBranch;
            // A linear scan where the first match wins. The result is the match's position, not
            // the code.
            for (int i = 0; i < godsCodes.length; i++) {
                if (code == godsCodes[i]) {
                    result = i;
                    break;
                }
            }
            godsCache.append(key, result);
        }

        return result;
    }
}

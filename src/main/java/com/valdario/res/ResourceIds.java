/*
 * Holds int identifiers as compile-time constants in two nested groups, ExtraIds and Strings,
 * which callers use by field name. Within each group every value is distinct, and the values form
 * one gap-free run. That run rises with the ASCII order of the field names, not with the order of
 * declaration or the section banners. The fields are static final ints with constant initialisers,
 * so javac copies their values into each class that reads them. A changed value therefore takes
 * effect only after those classes are recompiled.
 */
package com.valdario.res;

/**
 * Declares no fields of its own, so ids are reached as ResourceIds.ExtraIds.name or
 * ResourceIds.Strings.name. Being constants, they are also valid as case labels in a switch.
 */
public final class ResourceIds {

    /**
     * Holds 72 constants, from azimuth at 2131558402 to zodiac at 2131558473, one for each value
     * in that range. A new entry therefore cannot take a value inside the range without repeating
     * one.
     */
    public static final class ExtraIds {
        /*--------------------------------------- Festival ---------------------------------------*/

        public static final int fes_nor = 2131558429;

        /**
         * Is one below fes_nor and one above fes_cn, so this trio rises in the order cn, lunar,
         * nor, the reverse of its declaration.
         */
        public static final int fes_lunar = 2131558428;

        public static final int fes_cn = 2131558427;

        /**
         * Value 2131558455 sits next to stems (2131558456) because the two names are adjacent in
         * sort order, not because of the banner between them.
         */
        public static final int solar_term = 2131558455;

        /*---------------------------------------- Stems ----------------------------------------*/

        public static final int stems = 2131558456;

        /**
         * Interleaves by value with hour_range below and with hour_yi and hour_ji under Duty:
         * hour_ji, hour_organ, hour_range and hour_yi end in 432, 433, 434 and 435.
         */
        public static final int hour_organ = 2131558433;

        public static final int hour_range = 2131558434;

        /**
         * lunar_day, declared after it, is one lower, because day sorts before month.
         */
        public static final int lunar_month = 2131558444;

        public static final int lunar_day = 2131558443;

        /**
         * week_day, week_mon and week_sun are consecutive values ending in 467, 468 and 469.
         */
        public static final int week_day = 2131558467;

        public static final int week_mon = 2131558468;

        public static final int week_sun = 2131558469;

        /**
         * Holds the second-lowest value of the group, one above azimuth, although it is declared
         * late in its section.
         */
        public static final int branches = 2131558403;

        /**
         * The three constellation_* ids end in 409, 410 and 411 for anim, detail and term, so the
         * two under the Constellation banner sit just above this one.
         */
        public static final int constellation_anim = 2131558409;

        public static final int house = 2131558436;

        public static final int palace = 2131558449;

        public static final int tone = 2131558462;

        /*---------------------------------------- Duty -----------------------------------------*/

        public static final int god_duty = 2131558430;

        public static final int direction = 2131558413;

        public static final int hour_yi = 2131558435;

        public static final int hour_ji = 2131558432;

        /**
         * ExtraIds.halt and Strings.halt are different values (2131558431 and 2131230797), and the
         * same is true of the two tszf fields, so each use must name its nested class.
         */
        public static final int halt = 2131558431;

        /**
         * duty and its three suffixed variants end in 420 to 423, in the order duty, detail,
         * ecliptic, star.
         */
        public static final int duty = 2131558420;

        public static final int duty_star = 2131558423;

        public static final int duty_ecliptic = 2131558422;

        public static final int duty_detail = 2131558421;

        /*-------------------------------------- Climate ----------------------------------------*/

        public static final int climate = 2131558404;

        /**
         * Here the detail id is its base plus one, but that is no rule of the group: taboo_detail
         * is taboo plus two, and js_detail sits below js_item.
         */
        public static final int climate_detail = 2131558405;

        /*--------------------------------------- Shine -----------------------------------------*/

        public static final int shine_six = 2131558453;

        /**
         * Sorts before shine_six, so its value ends in 452 against 453 for shine_six.
         */
        public static final int shine_seven = 2131558452;

        public static final int shine_six_detail = 2131558454;

        public static final int light_six = 2131558440;

        public static final int light_six_detail = 2131558441;

        /*--------------------------------------- Phase -----------------------------------------*/

        public static final int phase = 2131558450;

        public static final int phase_detail = 2131558451;

        /*-------------------------------------- Embryo -----------------------------------------*/

        public static final int embryo = 2131558424;

        public static final int embryo_detail = 2131558425;

        /**
         * embryo, embryo_detail and embryo_item are consecutive, ending in 424 to 426.
         */
        public static final int embryo_item = 2131558426;

        /*---------------------------------------------------------------------------------------*/

        public static final int js_item = 2131558439;

        /**
         * Is one below js_item because detail sorts before item; xs_detail and xs_item follow the
         * same order.
         */
        public static final int js_detail = 2131558438;

        public static final int xs_item = 2131558472;

        public static final int xs_detail = 2131558471;

        /*--------------------------------------- Compass ---------------------------------------*/

        public static final int azimuth = 2131558402;

        public static final int compass_gods_short = 2131558408;

        /**
         * compass_gods_detail sorts before compass_gods_short, so it holds the lower value of the
         * pair.
         */
        public static final int compass_gods_detail = 2131558407;

        public static final int degree = 2131558412;

        public static final int lukbad = 2131558442;

        /*---------------------------------------------------------------------------------------*/

        public static final int inages = 2131558437;

        /*------------------------------------ Constellation ------------------------------------*/

        public static final int constellation_term = 2131558411;

        public static final int constellation_detail = 2131558410;

        /*-------------------------------------- Nine Star --------------------------------------*/

        public static final int nine = 2131558447;

        public static final int nine_detail = 2131558448;

        /*-------------------------------------- Day Of Dog ------------------------------------*/

        public static final int dog_day = 2131558414;


        /*-------------------------------------- Day Of Cold ------------------------------------*/

        public static final int cold_day = 2131558406;


        /*--------------------------------------- Luck Dread ------------------------------------*/

        public static final int dread = 2131558415;

        /**
         * The five dread ids end in 415 to 419 in name order: dread, dread_branch,
         * dread_detail_branch, dread_detail_stem, dread_stem.
         */
        public static final int dread_branch = 2131558416;

        public static final int dread_stem = 2131558419;

        public static final int dread_detail_stem = 2131558418;

        public static final int dread_detail_branch = 2131558417;

        /*--------------------------------------- Mizzi ----------------------------------------*/

        public static final int mizzi = 2131558445;

        public static final int mizzi_detail = 2131558446;

        /*--------------------------------------- Taboo -----------------------------------------*/

        public static final int taboo_modern = 2131558461;

        /**
         * The taboo ids end in 457 to 461 in the order taboo, taboo_cat, taboo_detail, taboo_item,
         * taboo_modern, so taboo_modern, declared first, holds the highest value.
         */
        public static final int taboo_cat = 2131558458;

        public static final int taboo = 2131558457;

        public static final int taboo_detail = 2131558459;

        public static final int taboo_item = 2131558460;

        /*--------------------------------------- Twelve Gods ---------------------------------------*/

        public static final int twelve = 2131558464;
        public static final int twelve_detail = 2131558465;

        /*---------------------------------------- Tszf -----------------------------------------*/

        public static final int tszf = 2131558463;

        /*--------------------------------------- Valency ---------------------------------------*/

        public static final int valency = 2131558466;

        /*---------------------------------------------------------------------------------------*/

        public static final int wh = 2131558470;

        /*--------------------------------------- Zodiac ----------------------------------------*/

        public static final int zodiac = 2131558473;

    }

    /**
     * Holds 131 constants, from already_newest_version at 2131230756 to zrxs at 2131230886, with
     * no gaps or repeats. This range lies wholly below that of ExtraIds, so the two groups share
     * no value.
     */
    public static final class Strings {

        /*------------------------------------- Basic Info --------------------------------------*/

        public static final int app_name = 2131230757;

        /**
         * The three valdario_* variants are assigned by name: actual, default, full.
         */
        public static final int valdario_default = 2131230872;

        public static final int valdario_full = 2131230873;

        public static final int valdario_actual = 2131230871;

        public static final int copy_right = 2131230766;

        public static final int need_correct_mail = 2131230807;

        public static final int feedback_contact = 2131230788;

        public static final int permission_read_phone_state = 2131230820;

        /*------------------------------------- Lunar Time --------------------------------------*/

        public static final int year = 2131230885;

        /**
         * year, leap, month, day and hour are declared in calendar order, but their values follow
         * name order: day, hour, leap, month and year end in 780, 799, 804, 806 and 885.
         */
        public static final int leap = 2131230804;

        public static final int month = 2131230806;

        public static final int day = 2131230780;

        public static final int hour = 2131230799;

        public static final int today = 2131230864;

        public static final int han_shi = 2131230798;

        /*---------------------------------------- Duty -----------------------------------------*/

        public static final int suitable = 2131230839;

        public static final int good = 2131230796;

        /**
         * suitable, good, avoid and bad are not paired by value: avoid and bad end in 758 and 759,
         * good in 796 and suitable in 839.
         */
        public static final int avoid = 2131230758;

        public static final int bad = 2131230759;

        /**
         * Differs from ExtraIds.halt, and likewise Strings.tszf (2131230865) differs from
         * ExtraIds.tszf (2131558463).
         */
        public static final int halt = 2131230797;

        /*------------------------------------ Constellation ------------------------------------*/

        public static final int constellation_suffix = 2131230765;

        /*-------------------------------------- Nine Star --------------------------------------*/

        public static final int nine_day = 2131230812;
        /**
         * Declared among the nine_* ids but sorts after them, so it ends in 819, while the seven
         * nine_* ids fill 812 to 818.
         */
        public static final int num_week = 2131230819;
        public static final int nine_gong = 2131230814;
        public static final int nine_year = 2131230818;
        public static final int nine_month = 2131230815;
        public static final int nine_status_ji = 2131230816;
        public static final int nine_status_xiong = 2131230817;
        public static final int nine_explain = 2131230813;

        /*----------------------------------------- Cswx -----------------------------------------*/

        public static final int cswx = 2131230767;

        /**
         * The cswx ids end in 767 to 770 as cswx, cswx_nywx, cswx_sexc and cswx_sxcs, so
         * cswx_nywx, declared last, comes second.
         */
        public static final int cswx_sexc = 2131230769;

        public static final int cswx_sxcs = 2131230770;

        public static final int cswx_nywx = 2131230768;

        /*--------------------------------------- Tszf ----------------------------------------*/

        public static final int tszf = 2131230865;

        public static final int cxlp = 2131230771;

        /**
         * cxlp and its eight suffixed ids end in 771 to 779. The suffixes sort as cs, fs, sheng,
         * si, wu, xs, yang, yin, which is not their declaration order.
         */
        public static final int cxlp_yang = 2131230778;

        public static final int cxlp_yin = 2131230779;

        public static final int cxlp_sheng = 2131230774;

        public static final int cxlp_si = 2131230775;

        public static final int cxlp_wu = 2131230776;

        public static final int cxlp_xs = 2131230777;

        public static final int cxlp_cs = 2131230772;

        public static final int cxlp_fs = 2131230773;

        /*--------------------------------------- Compass -----------------------------------------*/

        public static final int submit = 2131230838;

        public static final int compass_no_support = 2131230763;

        public static final int face_back = 2131230787;

        /*--------------------------------------- Slide Menu ----------------------------------------*/

        public static final int slide_menu_invite = 2131230835;

        /**
         * The five slide_menu_* ids end in 833 to 837, in the order about, feedback, invite,
         * setting, update.
         */
        public static final int slide_menu_update = 2131230837;

        public static final int slide_menu_setting = 2131230836;

        public static final int slide_menu_feedback = 2131230834;

        public static final int slide_menu_about = 2131230833;

        /*---------------------------------------- Upgrade --------------------------------------*/

        public static final int checking_upgrade = 2131230761;

        public static final int new_version_can_upgrade = 2131230811;

        public static final int already_newest_version = 2131230756;

        public static final int btn_known = 2131230760;

        public static final int ignore = 2131230800;

        /**
         * upgrade ends in 867 and its three variants in 868 to 870, in the order download_failed,
         * downloading, start, because an underscore sorts before a lowercase letter.
         */
        public static final int upgrade = 2131230867;

        public static final int upgrade_start = 2131230870;

        public static final int upgrade_downloading = 2131230869;

        public static final int upgrade_download_failed = 2131230868;

        public static final int delete_upgrade_failed = 2131230781;

        /*---------------------------------------- Feedback --------------------------------------*/

        public static final int feedback_content = 2131230789;

        /**
         * feedback_content to feedback_success end in 789 to 793 in declaration order, with
         * feedback_contact just below at 788.
         */
        public static final int feedback_less = 2131230790;

        public static final int feedback_null = 2131230791;

        public static final int feedback_submitting = 2131230792;

        public static final int feedback_success = 2131230793;

        /*---------------------------------------- Network --------------------------------------*/

        public static final int network_error_response = 2131230810;

        /**
         * The three network_error_* ids end in 808 to 810 as close, connect and response, the
         * reverse of their declaration.
         */
        public static final int network_error_connect = 2131230809;

        public static final int network_error_close = 2131230808;

        /*----------------------------------------- Title ---------------------------------------*/

        public static final int title_about = 2131230840;

        /**
         * Follows the title_detail_* run, so it ends in 862, while title_about ends in 840. The
         * nineteen title_detail_* ids fill 843 to 861, with zodiac, declared first, at the top.
         */
        public static final int title_feedback = 2131230862;

        public static final int title_setting = 2131230863;

        public static final int title_detail_zodiac = 2131230861;

        public static final int title_detail_valency = 2131230860;

        public static final int title_detail_compass = 2131230844;

        public static final int title_detail_constellation = 2131230845;

        public static final int title_detail_climate = 2131230843;

        public static final int title_detail_hour = 2131230849;

        public static final int title_detail_taboo = 2131230858;

        public static final int title_detail_embryo = 2131230848;

        public static final int title_detail_mizzi = 2131230852;

        public static final int title_detail_sound = 2131230857;

        public static final int title_detail_duty = 2131230847;

        public static final int title_detail_twelve = 2131230859;

        public static final int title_detail_jx = 2131230850;

        public static final int title_detail_salary = 2131230855;

        public static final int title_detail_phase = 2131230854;

        public static final int title_detail_dread = 2131230846;

        public static final int title_detail_nine = 2131230853;

        public static final int title_detail_lunar = 2131230851;

        public static final int title_detail_shine = 2131230856;

        public static final int title_custom_festival = 2131230841;

        public static final int title_custom_festival_add = 2131230842;

        /**
         * Is not a title_* name, so its value ends in 829, far from the two title_custom_festival
         * ids at 841 and 842.
         */
        public static final int setting_custom_festival = 2131230829;

        /*------------------------------------------ Explain ---------------------------------------*/

        public static final int zrxs = 2131230886;

        /**
         * The *_explain ids are not adjacent: each sits where its own name sorts, e.g.
         * climate_explain at 762 and twelve_explain at 866.
         */
        public static final int constellation_explain = 2131230764;

        public static final int climate_explain = 2131230762;

        public static final int mizzi_explain = 2131230805;

        public static final int shine_explain = 2131230832;

        public static final int embryo_explain = 2131230786;

        public static final int duty_explain = 2131230785;

        public static final int twelve_explain = 2131230866;

        public static final int phase_explain = 2131230821;

        public static final int dread_explain = 2131230784;

        public static final int xsyj = 2131230878;

        public static final int share_apk_choose = 2131230830;

        public static final int share_apk_no_application = 2131230831;

        /*----------------------------------------- Punch ----------------------------------------*/

        public static final int punch = 2131230822;

        public static final int pzbj = 2131230823;

        /*---------------------------------------- Salary ---------------------------------------*/

        public static final int salary_explain = 2131230828;

        /**
         * The five salary_* ids end in 824 to 828, as base_detail_each, base_detail_more,
         * base_each, base_more and explain.
         */
        public static final int salary_base_more = 2131230827;

        public static final int salary_base_detail_more = 2131230825;

        public static final int salary_base_each = 2131230826;

        public static final int salary_base_detail_each = 2131230824;

        /*---------------------------------------------------------------------------------------*/

        public static final int flag_holiday = 2131230795;

        /**
         * Is one below flag_holiday, because deferred sorts first.
         */
        public static final int flag_deferred = 2131230794;

        /*---------------------------------------------------------------------------------------*/

        public static final int detail_hour_item_duty = 2131230782;

        public static final int detail_hour_item_organ = 2131230783;

        /*---------------------------------------------------------------------------------------*/

        public static final int jcses = 2131230801;

        public static final int jgfx = 2131230802;

        public static final int jsyq = 2131230803;

        public static final int whsj = 2131230874;

        /**
         * whsj and its three variants end in 874 to 877, declared in value order.
         */
        public static final int whsj_wh = 2131230875;

        public static final int whsj_ym = 2131230876;

        public static final int whsj_yx = 2131230877;

        public static final int xyrl = 2131230879;

        public static final int xyrl_ebxs = 2131230880;

        /**
         * xyrl and its five variants end in 879 to 884 in declaration order, just before year at
         * 885 and zrxs at 886, the highest value of the group.
         */
        public static final int xyrl_ly = 2131230881;

        public static final int xyrl_rl = 2131230882;

        public static final int xyrl_rl_hl = 2131230883;

        public static final int xyrl_rl_jl = 2131230884;

    }
}

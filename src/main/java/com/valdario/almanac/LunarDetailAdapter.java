/*
 * Supplies the eight rows of a lunar almanac detail page: createViewHolder maps each ViewType id
 * to a holder built on its own layout, and each holder's bind fetches one record for a year, month
 * and day from the shared AlmanacBuilder and writes it into TextViews, styling a fixed prefix or
 * suffix of each string with a span. Each holder registers itself as click listener on its views,
 * and its onClick logs the tap through AnalyticsManager and, when a listener is set, passes a
 * detail index from 0 to 17 to onDetailClick. Holders read the adapter's lunarData, so onCreate
 * must run before any bind.
 */
package com.valdario.almanac;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.almanac2.AlmanacBuilder;
import com.valdario.calendar.analytics.AnalyticsManager;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.res.bean.record.Records;
import com.valdario.views.HoursView;

/**
 * 详情页内项目
 */
public final class LunarDetailAdapter extends DetailAdapter {

    /**
     * View type ids double as switch keys in createViewHolder; each id must be unique and below
     * getPageCount(), since recycling adapters index holder pools by type.
     */
    private static interface ViewType {
        /**
         * The ids follow the order of createViewHolder's cases, not the detail indices sent to
         * onDetailClick; CXLP, for example, is id 4 here but reports detail 1.
         */
        int DATE = 0;
        int YJXQ = 1;
        int SSXQ = 2;
        int JGFX = 3;
        int CXLP = 4;
        int CSWX = 5;
        int WHSJ = 6;
        int XYRL = 7;
    }
    
    @Override
    final int getPageCount() {
        // Eight matches the ViewType ids 0 to 7, so adding a row means raising this count together
        // with a new id and a new case in createViewHolder.
        return 8;
    }

    @Override
    final DetailHolder createViewHolder(ViewGroup parent, int type) {
        // A type outside the eight ids matches no case, so holder stays null and null is returned.
        DetailHolder holder = null;
        switch (type) {
            case ViewType.DATE:
                // Every case inflates with attachToRoot false, so the parent's layout params are
                // applied while attaching the view is left to the caller.
                holder = new DateHolder(inflater.inflate(R.layout.fm_lunar_item_date, parent, false));
                break;
            case ViewType.YJXQ:
                holder = new YjxqHolder(inflater.inflate(R.layout.fm_lunar_item_yjxq, parent, false));
                break;
            case ViewType.SSXQ:
                holder = new SsxqHolder(inflater.inflate(R.layout.fm_lunar_item_ssxq, parent, false));
                break;
            case ViewType.JGFX:
                holder = new JgfxHolder(inflater.inflate(R.layout.fm_lunar_item_jgfx, parent, false));
                break;
            case ViewType.CXLP:
                holder = new CxlpHolder(inflater.inflate(R.layout.fm_lunar_item_cxlp, parent, false));
                break;
            case ViewType.CSWX:
                holder = new CswxHolder(inflater.inflate(R.layout.fm_lunar_item_cswx, parent, false));
                break;
            case ViewType.WHSJ:
                holder = new WhsjHolder(inflater.inflate(R.layout.fm_lunar_item_whsj, parent, false));
                break;
            case ViewType.XYRL:
                holder = new XyrlHolder(inflater.inflate(R.layout.fm_lunar_item_xyrl, parent, false));
                break;
        }
        return holder;
    }
    
    /**
     * Created in onCreate and shared by every holder's bind, so it is null until onCreate has run.
     */
    private AlmanacBuilder lunarData;

    @Override
    public final void onCreate(final Bundle b) {
        super.onCreate(b);
        lunarData = new AlmanacBuilder(getContext());
    }

    /**
     * Top row: lunar and ganzhi date texts, the hour text, and a HoursView whose data, highlighted
     * index and background all come from a single getDayDetail call.
     */
    private final class DateHolder extends DetailHolder {
        private final TextView lunarDateView, ganzhiDateView, hourGanzhiView;
        private final HoursView hoursView;

        private DateHolder(final View v) {
            super(v);
            // Only hoursView gets the click listener; the three TextViews are not clickable
            // through this holder.
            hoursView = (HoursView) findView(R.id.fm_lunar_hours_gz_hv);
            hoursView.setOnClickListener(this);
            lunarDateView = (TextView) findView(R.id.fm_lunar_date_lunar_tv);
            ganzhiDateView = (TextView) findView(R.id.fm_lunar_date_gz_tv);
            hourGanzhiView = (TextView) findView(R.id.fm_lunar_hour_gz_tv);
            // Both text colors are fixed once per holder; bind changes only the background color.
            hoursView.setTextColor(ResourceHelper.getColor(R.color.text_grey));
            hoursView.setTextColorLight(ResourceHelper.getColor(R.color.text_white));
        }

        @Override
        final void bind(final int y, final int m, final int d) {
        	// The current hour from SelectedDate.DATE is passed along with the date, so the record
        	// depends on both and can differ between binds of the same day.
        	Records.Batch batch = lunarData.getDayDetail(y, m, d, SelectedDate.DATE.getCurrentHour());
            lunarDateView.setText(batch.lunarDate);
            ganzhiDateView.setText(batch.ganzhiDate);
            // The last three characters of batch.hourText get the color; it must be at least three
            // characters long or setSpan throws for a negative start.
            Spannable spannable = new SpannableString(batch.hourText);
            // Red when batch.auspicious is true, blue otherwise; the same color tints the span and
            // becomes the HoursView background.
            int color = ResourceHelper.getColor(batch.auspicious ? R.color.text_red : R.color.text_blue);
            int index = batch.hourText.length();
            // Example: an hourText of five characters gives index 5, so the span runs from 2 to 5
            // and colors indices 2, 3 and 4.
            spannable.setSpan(new ForegroundColorSpan(color), index - 3, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hourGanzhiView.setText(spannable);
            
            hoursView.setData(batch.hourLuck);
            hoursView.setHourIndex(batch.hourIndex);
            hoursView.setBGColor(color);
        }

        @Override
        public final void onClick(final View v) {
            switch (v.getId()) {
                case R.id.fm_lunar_hours_gz_hv:
                    // Analytics are logged even when no listener is set, and a HoursView tap sends
                    // detail index 0.
                    AnalyticsManager.getInstance().trackClickHour();
                    if (listener != null) {
                        listener.onDetailClick(0);
                    }
                    break;
            }
        }
    }

    /**
     * Row with two texts from getTaboo, both opening detail 3.
     */
    private final class YjxqHolder extends DetailHolder {
        private final TextView yiView, jiView;

        private YjxqHolder(final View v) {
            super(v);
            yiView = (TextView) findView(R.id.fm_lunar_yjxq_yi_tv);
            yiView.setOnClickListener(this);
            jiView = (TextView) findView(R.id.fm_lunar_yjxq_ji_tv);
            jiView.setOnClickListener(this);
        }

        @Override
        final void bind(final int y, final int m, final int d) {
            // pair.key fills yiView and pair.value fills jiView, each with its own style on the
            // first character.
            Records.Pair pair = lunarData.getTaboo(y, m, d);
            // Only the first character gets the styled appearance, so pair.key and pair.value must be
            // non-empty.
            Spannable spannable = new SpannableString(pair.key);
            // Example: a key of four characters gets the DetailLunarYI style on index 0 only, from
            // 0 to 1.
            spannable.setSpan(new TextAppearanceSpan(context, R.style.DetailLunarYI), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            yiView.setText(spannable);
            spannable = new SpannableString(pair.value);
            spannable.setSpan(new TextAppearanceSpan(context, R.style.DetailLunarJI), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            jiView.setText(spannable);
        }

        @Override
        public final void onClick(final View v) {
            // The listener gets 3 for either view before the switch runs, so both views open the
            // same detail; the switch only chooses the analytics label YI or JI.
            if (listener != null) {
                listener.onDetailClick(3);
            }
            switch (v.getId()) {
                case R.id.fm_lunar_yjxq_yi_tv:
                    AnalyticsManager.getInstance().trackClickYiJi("YI");
                    break;
                case R.id.fm_lunar_yjxq_ji_tv:
                    AnalyticsManager.getInstance().trackClickYiJi("JI");
                    break;
            }
        }
    }

    /**
     * Row of three star texts from getNineStars whose trailing characters are tinted by their luck
     * flags; any tap sends detail 2.
     */
    private final class JgfxHolder extends DetailHolder {
        private TextView dayGongView, monthGongView, yearGongView;

        private JgfxHolder(final View v) {
            super(v);
            dayGongView = (TextView) findView(R.id.fm_lunar_jgfx_gong_day_tv);
            dayGongView.setOnClickListener(this);
            monthGongView = (TextView) findView(R.id.fm_lunar_jgfx_gong_month_tv);
            monthGongView.setOnClickListener(this);
            yearGongView = (TextView) findView(R.id.fm_lunar_jgfx_gong_year_tv);
            yearGongView.setOnClickListener(this);
        }

        @Override
        final void bind(final int y, final int m, final int d) {
        	// One settings record holds three star strings and three lucky flags, and each string
        	// is paired with its own flag and view.
        	Records.Settings settings = lunarData.getNineStars(y, m, d);
        	
            // For each of the day, month and year stars the trailing three characters are tinted red
            // or blue by its matching flag; each string needs at least three characters.
            Spannable spannable = new SpannableString(settings.dayStar);
            int color = ResourceHelper.getColor(settings.dayLucky ? R.color.text_red : R.color.text_blue);
            int index = settings.dayStar.length();
            // Example: a dayStar of six characters with dayLucky false gives index 6, so indices 3
            // to 5 are tinted blue.
            spannable.setSpan(new ForegroundColorSpan(color), index - 3, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dayGongView.setText(spannable);
            
            spannable = new SpannableString(settings.monthStar);
            color = ResourceHelper.getColor(settings.monthLucky ? R.color.text_red : R.color.text_blue);
            index = settings.monthStar.length();
            spannable.setSpan(new ForegroundColorSpan(color), index - 3, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            monthGongView.setText(spannable);
            
            spannable = new SpannableString(settings.yearStar);
            color = ResourceHelper.getColor(settings.yearLucky ? R.color.text_red : R.color.text_blue);
            index = settings.yearStar.length();
            spannable.setSpan(new ForegroundColorSpan(color), index - 3, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            yearGongView.setText(spannable);
        }

        @Override
        public final void onClick(final View v) {
            // Detail index 2 is sent for any of the three views ahead of the switch; the switch
            // only sets the analytics label DAY, MONTH or YEAR.
            if (listener != null) {
                listener.onDetailClick(2);
            }

            switch (v.getId()) {
                case R.id.fm_lunar_jgfx_gong_day_tv:
                    AnalyticsManager.getInstance().trackClickNine("DAY");
                    break;
                case R.id.fm_lunar_jgfx_gong_month_tv:
                    AnalyticsManager.getInstance().trackClickNine("MONTH");
                    break;
                case R.id.fm_lunar_jgfx_gong_year_tv:
                    AnalyticsManager.getInstance().trackClickNine("YEAR");
                    break;
            }
        }
    }

    /**
     * Row of six texts from getDailyFortune; four get a styled four-character prefix, two are
     * plain, and taps send five different detail indices.
     */
    private final class SsxqHolder extends DetailHolder {
        private TextView pzbjView, tszfView, jsyqView, xsyjView, zrxsView, jcsesView;

        private SsxqHolder(final View v) {
            super(v);
            pzbjView = (TextView) findView(R.id.fm_lunar_ssxq_pzbj_tv);
            pzbjView.setOnClickListener(this);
            tszfView = (TextView) findView(R.id.fm_lunar_ssxq_tszf_tv);
            tszfView.setOnClickListener(this);
            jsyqView = (TextView) findView(R.id.fm_lunar_ssxq_jsyq_tv);
            jsyqView.setOnClickListener(this);
            xsyjView = (TextView) findView(R.id.fm_lunar_ssxq_xsyj_tv);
            xsyjView.setOnClickListener(this);
            zrxsView = (TextView) findView(R.id.fm_lunar_ssxq_zrxs_tv);
            // For zrxs and jcses the click listener sits on the enclosing layouts rather than the
            // TextViews, so onClick switches on the _ll ids for those two.
            findView(R.id.fm_lunar_ssxq_zrxs_ll).setOnClickListener(this);
            jcsesView = (TextView) findView(R.id.fm_lunar_ssxq_jcses_tv);
            findView(R.id.fm_lunar_ssxq_jcses_ll).setOnClickListener(this);
        }

        @Override
        final void bind(final int y, final int m, final int d) {
        	Records.Profile profile = lunarData.getDailyFortune(y, m, d);

            // A single DetailLunarSSTitle span object is created per bind and attached to each of
            // the four Spannables below.
            TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.DetailLunarSSTitle);
            Spannable spannable = new SpannableString(profile.pengzu);
            // The first four characters are styled as the title; the first four texts must each be at
            // least four characters long.
            spannable.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pzbjView.setText(spannable);
            spannable = new SpannableString(profile.fetalGod);
            spannable.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tszfView.setText(spannable);
            spannable = new SpannableString(profile.goodGods);
            spannable.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            jsyqView.setText(spannable);
            spannable = new SpannableString(profile.badGods);
            spannable.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            xsyjView.setText(spannable);
            // The duty star goes to zrxsView and the twelve officers to jcsesView.
            zrxsView.setText(profile.dutyGod);
            jcsesView.setText(profile.officer);
        }

        @Override
        public final void onClick(final View v) {
            // Each case logs through trackClickGold before notifying; the indices are 10 for
            // jcses, 8 for pzbj, 9 for tszf, 11 for zrxs and 4 for both jsyq and xsyj, so those
            // last two open the same detail and differ only in their analytics label.
            switch (v.getId()) {
                case R.id.fm_lunar_ssxq_jcses_ll:
                    AnalyticsManager.getInstance().trackClickGold("JCSES");
                    if (null != listener) {
                        listener.onDetailClick(10);
                    }
                    break;
                case R.id.fm_lunar_ssxq_pzbj_tv:
                    AnalyticsManager.getInstance().trackClickGold("PZBJ");
                    if (null != listener) {
                        listener.onDetailClick(8);
                    }
                    break;
                case R.id.fm_lunar_ssxq_tszf_tv:
                    AnalyticsManager.getInstance().trackClickGold("TSZF");
                    if (null != listener) {
                        listener.onDetailClick(9);
                    }
                    break;
                case R.id.fm_lunar_ssxq_zrxs_ll:
                    AnalyticsManager.getInstance().trackClickGold("ZRXS");
                    if (null != listener) {
                        listener.onDetailClick(11);
                    }
                    break;
                case R.id.fm_lunar_ssxq_jsyq_tv:
                    AnalyticsManager.getInstance().trackClickGold("JS");
                    if (null != listener) {
                        listener.onDetailClick(4);
                    }
                    break;
                case R.id.fm_lunar_ssxq_xsyj_tv:
                    AnalyticsManager.getInstance().trackClickGold("XS");
                    if (null != listener) {
                        listener.onDetailClick(4);
                    }
                    break;
            }
        }
    }

    /**
     * Row of five texts from getDirections, each styled on its last two characters, all opening
     * detail 1.
     */
    private final class CxlpHolder extends DetailHolder {
        private TextView csView, xsView, fsView, yangView, yinView;

        private CxlpHolder(final View v) {
            super(v);
            csView = (TextView) findView(R.id.fm_lunar_cxlp_cs_tv);
            csView.setOnClickListener(this);
            xsView = (TextView) findView(R.id.fm_lunar_cxlp_xs_tv);
            xsView.setOnClickListener(this);
            fsView = (TextView) findView(R.id.fm_lunar_cxlp_fs_tv);
            fsView.setOnClickListener(this);
            yangView = (TextView) findView(R.id.fm_lunar_cxlp_yang_tv);
            yangView.setOnClickListener(this);
            yinView = (TextView) findView(R.id.fm_lunar_cxlp_yin_tv);
            yinView.setOnClickListener(this);
        }

        @Override
        final void bind(final int y, final int m, final int d) {
        	// Each of the five strings needs at least two characters, or setSpan throws for a
        	// negative start.
        	Records.Contact contact = lunarData.getDirections(y, m, d);
        	
            TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.DetailLunarCXLP);
            Spannable spannable = new SpannableString(contact.wealthGod);
            int index = contact.wealthGod.length();
            // Example: a wealthGod of six characters gives index 6, so the DetailLunarCXLP style
            // covers indices 4 and 5.
            spannable.setSpan(span, index - 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            csView.setText(spannable);
            spannable = new SpannableString(contact.joyGod);
            index = contact.joyGod.length();
            spannable.setSpan(span, index - 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            xsView.setText(spannable);
            spannable = new SpannableString(contact.blessingGod);
            index = contact.blessingGod.length();
            spannable.setSpan(span, index - 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fsView.setText(spannable);
            spannable = new SpannableString(contact.yangNoble);
            index = contact.yangNoble.length();
            spannable.setSpan(span, index - 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            yangView.setText(spannable);
            spannable = new SpannableString(contact.yinNoble);
            index = contact.yinNoble.length();
            spannable.setSpan(span, index - 2, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            yinView.setText(spannable);
        }

        @Override
        public final void onClick(final View v) {
            // Index 1 goes to the listener for all five views before the switch, which only picks
            // the compass analytics label.
            if (null != listener) {
                listener.onDetailClick(1);
            }
            switch (v.getId()) {
                case R.id.fm_lunar_cxlp_cs_tv:
                    AnalyticsManager.getInstance().trackClickCompass("CS");
                    break;
                case R.id.fm_lunar_cxlp_xs_tv:
                    AnalyticsManager.getInstance().trackClickCompass("XS");
                    break;
                case R.id.fm_lunar_cxlp_fs_tv:
                    AnalyticsManager.getInstance().trackClickCompass("FS");
                    break;
                case R.id.fm_lunar_cxlp_yang_tv:
                    AnalyticsManager.getInstance().trackClickCompass("YANG");
                    break;
                case R.id.fm_lunar_cxlp_yin_tv:
                    AnalyticsManager.getInstance().trackClickCompass("YIN");
                    break;
            }
        }
    }

    /**
     * Row of three texts from getFiveElements with a styled four-character prefix, each sending
     * its own detail index.
     */
    private final class CswxHolder extends DetailHolder {
        private TextView nywxView, sxcsView, sexcView;

        private CswxHolder(final View v) {
            super(v);
            nywxView = (TextView) findView(R.id.fm_lunar_cswx_nywx_tv);
            nywxView.setOnClickListener(this);
            sxcsView = (TextView) findView(R.id.fm_lunar_cswx_sxcs_tv);
            sxcsView.setOnClickListener(this);
            sexcView = (TextView) findView(R.id.fm_lunar_cswx_sexc_tv);
            sexcView.setOnClickListener(this);
        }

        @Override
        final void bind(final int y, final int m, final int d) {
        	// nayin, clash and valency go to nywxView, sxcsView and sexcView in that order.
        	Records.Tag tag = lunarData.getFiveElements(y, m, d);
            TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.DetailLunarCSWX);
            // The first four characters get the CSWX style; each text needs at least four.
            Spannable spannable = new SpannableString(tag.nayin);
            spannable.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nywxView.setText(spannable);
            spannable = new SpannableString(tag.clash);
            spannable.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sxcsView.setText(spannable);
            spannable = new SpannableString(tag.valency);
            spannable.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sexcView.setText(spannable);
        }

        @Override
        public final void onClick(final View v) {
            // Each case logs its own analytics call before notifying and sends a distinct index: 5
            // for nywx, 6 for sxcs and 7 for sexc.
            switch (v.getId()) {
                case R.id.fm_lunar_cswx_nywx_tv:
                    AnalyticsManager.getInstance().trackClickSound();
                    if (listener != null) {
                        listener.onDetailClick(5);
                    }
                    break;
                case R.id.fm_lunar_cswx_sxcs_tv:
                    AnalyticsManager.getInstance().trackClickZodiac();
                    if (listener != null) {
                        listener.onDetailClick(6);
                    }
                    break;
                case R.id.fm_lunar_cswx_sexc_tv:
                    AnalyticsManager.getInstance().trackClickValency();
                    if (listener != null) {
                        listener.onDetailClick(7);
                    }
                    break;
            }
        }
    }

    /**
     * Moon-phase row reuses the CSWX style; detail indices are 12, 13 and 14.
     */
    private final class WhsjHolder extends DetailHolder {
        private TextView yxView, ymView, whView;

        private WhsjHolder(final View v) {
            super(v);
            yxView = (TextView) findView(R.id.fm_lunar_whsj_yx_tv);
            yxView.setOnClickListener(this);
            ymView = (TextView) findView(R.id.fm_lunar_whsj_ym_tv);
            ymView.setOnClickListener(this);
            whView = (TextView) findView(R.id.fm_lunar_whsj_wh_tv);
            whView.setOnClickListener(this);
        }

        @Override
        final void bind(final int y, final int m, final int d) {
        	// phase, lunarDayText and pentad go to yxView, ymView and whView in that order.
        	Records.Item item = lunarData.getMoonPhase(y, m, d);
            TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.DetailLunarCSWX);
            // The first two characters are styled, so each text needs at least two.
            Spannable spannable = new SpannableString(item.phase);
            // Example: a phase of three characters gets the style on indices 0 and 1 only.
            spannable.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            yxView.setText(spannable);
            spannable = new SpannableString(item.lunarDayText);
            spannable.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ymView.setText(spannable);
            spannable = new SpannableString(item.pentad);
            spannable.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            whView.setText(spannable);
        }

        @Override
        public final void onClick(final View v) {
            // Each view logs its own tracker before notifying; a click whose id matches none of
            // the three cases does nothing.
            switch (v.getId()) {
                case R.id.fm_lunar_whsj_yx_tv:
                    AnalyticsManager.getInstance().trackClickPhase();
                    if (listener != null) {
                        listener.onDetailClick(12);
                    }
                    break;
                case R.id.fm_lunar_whsj_ym_tv:
                    AnalyticsManager.getInstance().trackClickMizzi();
                    if (listener != null) {
                        listener.onDetailClick(13);
                    }
                    break;
                case R.id.fm_lunar_whsj_wh_tv:
                    AnalyticsManager.getInstance().trackClickClimate();
                    if (listener != null) {
                        listener.onDetailClick(14);
                    }
                    break;
            }
        }
    }

    /**
     * Row of three texts from getConstellation sending detail indices 15 to 17.
     */
    private final class XyrlHolder extends DetailHolder {
        private TextView xsView, lyView, rlView;

        private XyrlHolder(final View v) {
            super(v);
            xsView = (TextView) findView(R.id.fm_lunar_xyrl_xs_tv);
            xsView.setOnClickListener(this);
            lyView = (TextView) findView(R.id.fm_lunar_xyrl_ly_tv);
            lyView.setOnClickListener(this);
            rlView = (TextView) findView(R.id.fm_lunar_xyrl_rl_tv);
            rlView.setOnClickListener(this);
        }

        @Override
        final void bind(final int y, final int m, final int d) {
        	Records.Entry entry = lunarData.getConstellation(y, m, d);

            TextAppearanceSpan s = new TextAppearanceSpan(context, R.style.DetailLunarCSWX);
            Spannable spannable = new SpannableString(entry.mansion);
            // mansion is styled over its first four characters but sixDay and salary over their
            // first two, so mansion needs at least four characters and the other two at least two
            // each.
            spannable.setSpan(s, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            xsView.setText(spannable);
            spannable = new SpannableString(entry.sixDay);
            spannable.setSpan(s, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lyView.setText(spannable);
            spannable = new SpannableString(entry.salary);
            spannable.setSpan(s, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rlView.setText(spannable);
        }

        @Override
        public final void onClick(final View v) {
            // Indices 15, 16 and 17 follow the order xs, ly, rl, each sent after its own analytics
            // call and only when a listener is set.
            switch (v.getId()) {
                case R.id.fm_lunar_xyrl_xs_tv:
                    AnalyticsManager.getInstance().trackClickConstellation();
                    if (listener != null) {
                        listener.onDetailClick(15);
                    }
                    break;
                case R.id.fm_lunar_xyrl_ly_tv:
                    AnalyticsManager.getInstance().trackClickShine();
                    if (listener != null) {
                        listener.onDetailClick(16);
                    }
                    break;
                case R.id.fm_lunar_xyrl_rl_tv:
                    AnalyticsManager.getInstance().trackClickSalary();
                    if (listener != null) {
                        listener.onDetailClick(17);
                    }
                    break;
            }
        }
    }
}

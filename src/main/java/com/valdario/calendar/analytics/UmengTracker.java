package com.valdario.calendar.analytics;

import android.content.Context;

import com.a.a.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the Context passed at construction and uses it for every click event; the lifecycle
 * methods use the Context they are given instead.
 */
final class UmengTracker implements Tracker {
	private Context context;

	UmengTracker(Context context) {
		this.context = context;
		// Setup runs once in the constructor, before any event method can be called on this
		// instance.
		b.a(context, b.a_2.E_UM_NORMAL);
		b.a(true);
		b.b(true);
		b.c(false);
	}

	@Override
	public void trackPageStart(String name) {
		b.a(name);
	}

	@Override
	public void trackClickDateTab() {
		// Event ids are plain string literals; renaming one starts a new series in the reports.
		b.a(context, "CLICK_TB_DATE");
	}

	@Override
	public void onResume(Context context) {
		// Uses the Context passed in, not the stored field, so each screen reports its own
		// lifecycle.
		b.b(context);
	}

	@Override
	public void trackPageEnd(String name) {
		b.b(name);
	}

	@Override
	public void trackClickLunarCard() {
		b.a(context, "CLICK_CARD_LUNAR");
	}

	@Override
	public void onPause(Context context) {
		b.a(context);
	}

	@Override
	public void trackSlideMenu(String name) {
		// Events carrying a name send it as a one-entry attribute map; the key differs per event,
		// so reports depend on keeping these key strings.
		Map<String, String> map = new HashMap<String, String>();
		map.put("NAME", name);
		b.a(context, "CLICK_SLIDE_MENU", map);
	}

	@Override
	public void trackClickFeedback() {
		b.a(context, "CLICK_FEEDBACK");
	}

	@Override
	public void trackSetItem(String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ITEM", name);
		b.a(context, "CLICK_SET_ITEM", map);
	}

	@Override
	public void trackClickHour() {
		b.a(context, "CLICK_LD_HOUR");
	}

	@Override
	public void trackCustomFestival(String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("TYPE", name);
		b.a(context, "CUSTOM_FESTIVAL", map);
	}

	@Override
	public void trackClickSound() {
		b.a(context, "CLICK_LD_SOUND");
	}

	@Override
	public void trackClickYiJi(String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("TYPE", name);
		b.a(context, "CLICK_LD_YJ", map);
	}

	@Override
	public void trackClickZodiac() {
		b.a(context, "CLICK_LD_ZODIAC");
	}

	@Override
	public void trackClickCompass(String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("GOLD", name);
		b.a(context, "CLICK_LD_COMPASS", map);
	}

	@Override
	public void trackClickValency() {
		b.a(context, "CLICK_LD_VALENCY");
	}

	@Override
	public void trackClickNine(String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("STAR", name);
		b.a(context, "CLICK_LD_NINE", map);
	}

	@Override
	public void trackClickPhase() {
		b.a(context, "CLICK_LD_PHASE");
	}

	@Override
	public void trackClickGold(String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("DETAIL", name);
		b.a(context, "CLICK_LD_GOLD", map);
	}

	@Override
	public void trackClickMizzi() {
		b.a(context, "CLICK_LD_MIZZI");
	}

	@Override
	public void trackClickClimate() {
		b.a(context, "CLICK_LD_CLIMATE");
	}

	@Override
	public void trackClickConstellation() {
		b.a(context, "CLICK_LD_CONSTELLATION");
	}

	@Override
	public void trackClickShine() {
		b.a(context, "CLICK_LD_SHINE");
	}

	@Override
	public void trackClickSalary() {
		b.a(context, "CLICK_LD_SALARY");
	}
}

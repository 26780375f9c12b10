/*
 * Implements Tracker on the Umeng MobclickAgent SDK. Page start/end and resume/pause map directly
 * to the MobclickAgent calls of the same name. Each click method sends one fixed event id. Methods
 * that take a name also attach it as a one-entry attribute map under a key that depends on the
 * event. The constructor sets global agent options before any event is sent.
 */
package com.valdario.calendar.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class UmengTracker implements Tracker {
	/**
	 * Context stored at construction and used for every onEvent call. Only onResume and onPause
	 * use the context passed to them instead.
	 */
	private Context context;

	/**
	 * The settings here are static on MobclickAgent, so they apply to the whole process.
	 * setCatchUncaughtExceptions(false) stops the agent from capturing uncaught exceptions itself.
	 * Building a second instance applies the settings again.
	 */
	UmengTracker(Context context) {
		this.context = context;
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.enableEncrypt(true);
		MobclickAgent.setCheckDevice(true);
		MobclickAgent.setCatchUncaughtExceptions(false);
	}

	@Override
	public void trackPageStart(String name) {
		MobclickAgent.onPageStart(name);
	}

	@Override
	public void trackClickDateTab() {
		MobclickAgent.onEvent(context, "CLICK_TB_DATE");
	}

	@Override
	public void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	@Override
	public void trackPageEnd(String name) {
		MobclickAgent.onPageEnd(name);
	}

	@Override
	public void trackClickLunarCard() {
		MobclickAgent.onEvent(context, "CLICK_CARD_LUNAR");
	}

	@Override
	public void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	@Override
	public void trackSlideMenu(String name) {
		// A fresh map is built on each call. HashMap accepts a null name, so a null value is
		// stored as is.
		Map<String, String> map = new HashMap<String, String>();
		map.put("NAME", name);
		MobclickAgent.onEvent(context, "CLICK_SLIDE_MENU", map);
	}

	@Override
	public void trackClickFeedback() {
		MobclickAgent.onEvent(context, "CLICK_FEEDBACK");
	}

	@Override
	public void trackSetItem(String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ITEM", name);
		MobclickAgent.onEvent(context, "CLICK_SET_ITEM", map);
	}

	@Override
	public void trackClickHour() {
		MobclickAgent.onEvent(context, "CLICK_LD_HOUR");
	}

	@Override
	public void trackCustomFestival(String name) {
		Map<String, String> map = new HashMap<String, String>();
		// Shares the attribute key TYPE with trackClickYiJi, but the event ids differ, so the two
		// stay separate.
		map.put("TYPE", name);
		MobclickAgent.onEvent(context, "CUSTOM_FESTIVAL", map);
	}

	@Override
	public void trackClickSound() {
		MobclickAgent.onEvent(context, "CLICK_LD_SOUND");
	}

	@Override
	public void trackClickYiJi(String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("TYPE", name);
		MobclickAgent.onEvent(context, "CLICK_LD_YJ", map);
	}

	@Override
	public void trackClickZodiac() {
		MobclickAgent.onEvent(context, "CLICK_LD_ZODIAC");
	}

	@Override
	public void trackClickCompass(String name) {
		// The compass event puts its value under the key GOLD. Reports are grouped by this exact
		// key, so changing it splits the data.
		Map<String, String> map = new HashMap<String, String>();
		map.put("GOLD", name);
		MobclickAgent.onEvent(context, "CLICK_LD_COMPASS", map);
	}

	@Override
	public void trackClickValency() {
		MobclickAgent.onEvent(context, "CLICK_LD_VALENCY");
	}

	@Override
	public void trackClickNine(String name) {
		Map<String, String> map = new HashMap<String, String>();
		// The value is sent under the key STAR.
		map.put("STAR", name);
		MobclickAgent.onEvent(context, "CLICK_LD_NINE", map);
	}

	@Override
	public void trackClickPhase() {
		MobclickAgent.onEvent(context, "CLICK_LD_PHASE");
	}

	@Override
	public void trackClickGold(String name) {
		Map<String, String> map = new HashMap<String, String>();
		// The value is sent under the key DETAIL.
		map.put("DETAIL", name);
		MobclickAgent.onEvent(context, "CLICK_LD_GOLD", map);
	}

	@Override
	public void trackClickMizzi() {
		MobclickAgent.onEvent(context, "CLICK_LD_MIZZI");
	}

	@Override
	public void trackClickClimate() {
		MobclickAgent.onEvent(context, "CLICK_LD_CLIMATE");
	}

	@Override
	public void trackClickConstellation() {
		MobclickAgent.onEvent(context, "CLICK_LD_CONSTELLATION");
	}

	@Override
	public void trackClickShine() {
		MobclickAgent.onEvent(context, "CLICK_LD_SHINE");
	}

	@Override
	public void trackClickSalary() {
		MobclickAgent.onEvent(context, "CLICK_LD_SALARY");
	}
}

/*
 * Lists the page, pause/resume and click-event hooks that AnalyticsManager forwards and
 * UmengTracker implements. It is package-private, so code outside this package reaches it only
 * through AnalyticsManager.
 */
package com.valdario.calendar.analytics;

import android.content.Context;

interface Tracker {
	/**
	 * The name given here is the page that trackPageEnd later closes, so each pair should use the
	 * same string.
	 */
	void trackPageStart(String name);

	void trackClickDateTab();

	/**
	 * onResume and onPause take the caller's context, unlike the event methods.
	 */
	void onResume(Context context);

	void trackPageEnd(String name);

	void trackClickLunarCard();

	void onPause(Context context);

	void trackSlideMenu(String name);

	void trackClickFeedback();

	void trackSetItem(String name);

	void trackClickHour();

	void trackCustomFestival(String name);

	void trackClickSound();

	void trackClickYiJi(String name);

	void trackClickZodiac();

	void trackClickCompass(String name);

	void trackClickValency();

	void trackClickNine(String name);

	void trackClickPhase();

	void trackClickGold(String name);

	void trackClickMizzi();

	void trackClickClimate();

	void trackClickConstellation();

	void trackClickShine();

	void trackClickSalary();
}

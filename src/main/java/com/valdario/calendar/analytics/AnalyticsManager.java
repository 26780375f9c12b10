/*
 * Gives the app one shared tracking entry point: every Tracker call is passed unchanged to a
 * delegate that init creates as an UmengTracker. init must run before any other method, because
 * until then the delegate is null and each forwarding call would throw a NullPointerException. The
 * single instance is created lazily with double-checked locking.
 */
package com.valdario.calendar.analytics;

import android.content.Context;

public final class AnalyticsManager implements Tracker {
	/**
	 * Null until init runs. A later init replaces it with a new UmengTracker, which sets the agent
	 * options again.
	 */
	private Tracker tracker;

	/**
	 * Volatile so that a thread taking the unlocked fast path in getInstance never sees a
	 * reference to an object that is only partly built.
	 */
	private static volatile AnalyticsManager instance;

	private AnalyticsManager() {

	}

	/**
	 * The first check skips the lock once the instance exists. The second check, inside the lock,
	 * stops two threads that both saw null from each creating an instance.
	 */
	public static AnalyticsManager getInstance() {
		if (instance == null) {
			synchronized (AnalyticsManager.class) {
				if (instance == null) {
					instance = new AnalyticsManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Must be called once before any tracking call, usually early in app start-up.
	 */
	public void init(Context context) {
		tracker = new UmengTracker(context);
	}

	@Override
	public void trackPageStart(String name) {
		// Each override below follows the same pattern: one call to the delegate with the same
		// arguments, and nothing else.
		tracker.trackPageStart(name);
	}

	@Override
	public void trackClickDateTab() {
		tracker.trackClickDateTab();
	}

	@Override
	public void onResume(Context context) {
		tracker.onResume(context);
	}

	@Override
	public void trackPageEnd(String name) {
		tracker.trackPageEnd(name);
	}

	@Override
	public void trackClickLunarCard() {
		tracker.trackClickLunarCard();
	}

	@Override
	public void onPause(Context context) {
		tracker.onPause(context);
	}

	@Override
	public void trackSlideMenu(String name) {
		tracker.trackSlideMenu(name);
	}

	@Override
	public void trackClickFeedback() {
		tracker.trackClickFeedback();
	}

	@Override
	public void trackSetItem(String name) {
		tracker.trackSetItem(name);
	}

	@Override
	public void trackClickHour() {
		tracker.trackClickHour();
	}

	@Override
	public void trackCustomFestival(String name) {
		tracker.trackCustomFestival(name);
	}

	@Override
	public void trackClickSound() {
		tracker.trackClickSound();
	}

	@Override
	public void trackClickYiJi(String name) {
		tracker.trackClickYiJi(name);
	}

	@Override
	public void trackClickZodiac() {
		tracker.trackClickZodiac();
	}

	@Override
	public void trackClickCompass(String name) {
		tracker.trackClickCompass(name);
	}

	@Override
	public void trackClickValency() {
		tracker.trackClickValency();
	}

	@Override
	public void trackClickNine(String name) {
		tracker.trackClickNine(name);
	}

	@Override
	public void trackClickPhase() {
		tracker.trackClickPhase();
	}

	@Override
	public void trackClickGold(String name) {
		tracker.trackClickGold(name);
	}

	@Override
	public void trackClickMizzi() {
		tracker.trackClickMizzi();
	}

	@Override
	public void trackClickClimate() {
		tracker.trackClickClimate();
	}

	@Override
	public void trackClickConstellation() {
		tracker.trackClickConstellation();
	}

	@Override
	public void trackClickShine() {
		tracker.trackClickShine();
	}

	@Override
	public void trackClickSalary() {
		tracker.trackClickSalary();
	}
}

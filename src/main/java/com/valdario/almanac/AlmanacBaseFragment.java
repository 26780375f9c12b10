package com.valdario.almanac;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valdario.calendar.analytics.AnalyticsManager;

import java.lang.reflect.Field;

/**
 * Base fragment.
 * While the parent fragment is being removed, the exit animation of this fragment
 * keeps it fully visible for as long as the parent's animation runs, so it does not
 * disappear before the parent does.
 * Also reports page start and end to analytics.
 */

abstract class AlmanacBaseFragment extends Fragment {

    private static final String TAG = AlmanacBaseFragment.class.getSimpleName();

    // Reflect fm to get next anim res id
    private long getParentAnimationDuration(Fragment fragment, long fallback) {
        // Falls back to the caller's duration whenever the field lookup or the animation load
        // fails, so the exit animation still gets a length.
        long result = fallback;
        try {
            // Reads the parent's pending animation resource id by reflection from the base
            // fragment class; renaming that field makes this throw NoSuchFieldException and use
            // the fallback.
            Field field = Fragment.class.getDeclaredField("mNextAnim");
            field.setAccessible(true);
            int animId = field.getInt(fragment);
            Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), animId);
            if (anim != null) result = anim.getDuration();
        } catch (NoSuchFieldException | IllegalAccessException | Resources.NotFoundException e) {
            Log.w(TAG, "Unable to load next animation from parent.", e);
        }
        return result;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation result;
        Fragment parent = getParentFragment();
        // Only an exiting child whose parent is being removed gets the hold animation; entering,
        // or no parent, uses the normal behaviour.
        if (!enter && parent != null && parent.isRemoving()) {
            // Alpha 1.0 to 1.0 changes nothing visually, it just keeps this fragment on screen for
            // the given duration.
            result = new AlphaAnimation(1.0f, 1.0f);
            // 250 ms is used when the parent's animation length cannot be read.
            result.setDuration(getParentAnimationDuration(parent, 250));
        } else {
            result = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().trackPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().trackPageEnd(getClass().getSimpleName());
    }
}

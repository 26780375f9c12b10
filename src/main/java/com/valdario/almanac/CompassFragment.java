/*
 * Draws a compass dial for one date and turns it with the device heading. bindView places the
 * day's marker on the dial from the day cycle, and a radio group swaps the marker and text by the
 * checked button's index. Every bound CompassView and location TextView is kept in a list. The
 * orientation sensor is looked up in onActivityCreated, registered on resume or when shown, and
 * unregistered on pause or when hidden. Each reading rotates all kept dials and rewrites all kept
 * location texts through getDirectionText.
 */
package com.valdario.almanac;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.util.ResourceHelper;
import com.valdario.util.ToastHelper;
import com.valdario.calc.CalendarTables;
import com.valdario.calc.SexagenaryCalculator;
import com.valdario.views.CompassView;

import java.util.ArrayList;
import java.util.List;

/**
 * Compass detail fragment
 */
public final class CompassFragment extends DetailBinder implements SensorEventListener {

    /**
     * Holds every CompassView passed through bindView, without duplicates, so onSensorChanged
     * turns each bound page's dial and not only the last one.
     */
    private final List<CompassView> compassViews = new ArrayList<>();
    /**
     * Location TextViews gathered the same way; each one gets the direction text on every sensor
     * reading.
     */
    private final List<TextView> locationViews = new ArrayList<>();
    private SensorManager sensorManager;
    private Sensor compassSensor;
    /**
     * Stays false when no orientation sensor exists, which turns the register and unregister calls
     * in onResume, onPause and onHiddenChanged into no-ops.
     */
    private boolean hasCompassSensor;
    /**
     * Dial angle at the end of the previous rotation, stored as the negated azimuth, so the next
     * animation starts where the last one ended; 0 before the first reading.
     */
    private float lastRotation;

    // Text for a heading: facing and back azimuths, direction name and the heading shifted by 45 degrees
    private String getDirectionText(int degree) {
        String result;
        // Shifting and wrapping keeps degree in 0..359 for readings in 0..359; e.g. 30 becomes -15
        // and then 345, and 0 becomes 315.
        degree = degree - 45;
        if (degree < 0) degree = degree + 360;
        String[] azimuth = ResourceHelper.getStringArray(R.array.azimuth);
        String[] direction = ResourceHelper.getStringArray(R.array.direction);
        // Adding 7.5 before dividing by 15 rounds to the nearest of 24 sectors of 15 degrees, and
        // % 24 folds the top sector back to 0; e.g. 345 gives 352.5 / 15 = 23.5, so pos is 23 and
        // the first argument uses sector (23 + 12) % 24 = 11, the opposite side.
        int pos = (int) (((degree + 7.5) / 15.0) % 24.0);
        // The nested tests split the circle into eight 45-degree bands centred on multiples of 45
        // and map them to direction entries 0, 5, 3, 7, 1, 6, 2, 4. For example, 345 is above
        // 337.5 and gets direction[0], while 315 passes no test and falls through to direction[4].
        // The shifted degree is the last format argument.
        result = ResourceHelper.getFormattedString(R.string.face_back,
                azimuth[(pos + 12) % 24],
                azimuth[pos],
                degree > 337.5 || degree <= 22.5 ? direction[0] :
                        degree > 22.5 && degree <= 67.5 ? direction[5] :
                                degree > 67.5 && degree <= 112.5 ? direction[3] :
                                        degree > 112.5 && degree <= 157.5 ? direction[7] :
                                                degree > 157.5 && degree <= 202.5 ? direction[1] :
                                                        degree > 202.5 && degree <= 247.5 ? direction[6] :
                                                                degree > 247.5 && degree <= 292.5 ? direction[2] :
                                                                        direction[4],
                degree);
        return result;
    }

    @Override
    View createView(ViewGroup container, int position) {
        return inflater.inflate(R.layout.fm_d_compass, container, false);
    }

    @Override
    void bindView(View view, int position, int year, int month, int day) {
        SexagenaryCalculator calculator = new SexagenaryCalculator();
        // The calculator is set to hour 0 of the date; the listener below keeps reading its day
        // cycle for this same date.
        calculator.setDateTime(year, month, day, 0);
        final String[] shortNames = ResourceHelper.getStringArray(R.array.compass_gods_short);
        final int[] degrees = ResourceHelper.getIntArray(R.array.degree);
        final CompassView compassView = (CompassView) view.findViewById(R.id.fm_compass_cv);
        // The contains check stops a view that is bound again from being added twice and animated
        // twice on each reading.
        if (!compassViews.contains(compassView)) compassViews.add(compassView);
        // The starting state matches index 0 of the radio group: the year-code entry of degrees,
        // the first short name and the first detail text.
        compassView.setDegreeAndText(degrees[CalendarTables.getYearCode(calculator.getDayCycle())],
                shortNames[0]);
        final TextView locationView = (TextView) view.findViewById(R.id.fm_compass_location_tv);
        if (!locationViews.contains(locationView)) locationViews.add(locationView);
        final String[] allDetails = ResourceHelper.getStringArray(R.array.compass_gods_detail);
        final TextView detailView = (TextView) view.findViewById(R.id.fm_compass_detail_tv);
        detailView.setText(allDetails[0]);
        RadioGroup rgView = (RadioGroup) view.findViewById(R.id.fm_compass_rg);
        // check() runs before the listener is attached, so it does not fire onCheckedChanged; the
        // starting marker comes from the lines above.
        rgView.check(R.id.fm_compass_yang_rb);
        rgView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every child is cast to RadioButton, so the group must hold only radio buttons;
                // all are reset to red before the checked one is set to light.
                for (int i = 0; i < group.getChildCount(); i++) {
                    ((RadioButton) group.getChildAt(i)).setTextColor(
                            ResourceHelper.getColor(R.color.default_red));
                }
                RadioButton checked = (RadioButton) group.findViewById(checkedId);
                checked.setTextColor(ResourceHelper.getColor(R.color.default_light));
                // The child index of the checked button picks the detail text, the code function
                // in the switch and the short name. The buttons, compass_gods_detail and
                // compass_gods_short must therefore share one order. An index above 7 leaves
                // position at 0.
                int index = group.indexOfChild(checked);
                detailView.setText(allDetails[index]);
                int position = 0;
                switch (index) {
                    case 0:
                        position = CalendarTables.getYearCode(calculator.getDayCycle());
                        break;
                    case 1:
                        position = CalendarTables.getMonthCode(calculator.getDayCycle());
                        break;
                    case 2:
                        position = CalendarTables.getWeekdayCode(calculator.getDayCycle());
                        break;
                    case 3:
                        position = CalendarTables.getDayCode(calculator.getDayCycle());
                        break;
                    case 4:
                        position = CalendarTables.getLeapCode(calculator.getDayCycle());
                        break;
                    case 5:
                        position = CalendarTables.getSeasonCode(calculator.getDayCycle());
                        break;
                    case 6:
                        position = CalendarTables.getSunCode(calculator.getDayCycle());
                        break;
                    case 7:
                        position = CalendarTables.getMoonCode(calculator.getDayCycle());
                        break;
                }
                // position indexes degrees, e.g. a code of 3 turns the marker to degrees[3].
                compassView.setDegreeAndText(degrees[position], shortNames[index]);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean visible) {
        if (hasCompassSensor) {
            if (visible) {
                sensorManager.unregisterListener(this);
            } else {
                sensorManager.registerListener(this, compassSensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getActivity();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no sensor of this type; the user then
        // sees a toast and the dial never rotates.
        compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (compassSensor == null) {
            ToastHelper.showToast(context, R.string.compass_no_support);
        } else {
            hasCompassSensor = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasCompassSensor) {
            // Paired with onPause, so the listener is registered only while the fragment is
            // resumed.
            sensorManager.registerListener(this, compassSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasCompassSensor) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // For an orientation event, values[0] is the azimuth in degrees clockwise from
            // magnetic north; negating it turns the dial against the device, e.g. facing 90
            // animates from lastRotation to -90.
            float azimuth = event.values[0];
            // Pivots at 0.5 relative to self rotate each view about its centre. One animation
            // object is shared by all dials, and setFillAfter keeps each dial at the end angle
            // after the 200 ms run.
            RotateAnimation rotateAnim = new RotateAnimation(lastRotation, -azimuth,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(200);
            rotateAnim.setFillAfter(true);
            for (CompassView view : compassViews) {
                view.startAnimation(rotateAnim);
                view.setRotate(-azimuth);
            }
            for (TextView view : locationViews) {
                // The int cast truncates, so 89.9 is passed as 89.
                view.setText(getDirectionText((int) azimuth));
            }
            lastRotation = -azimuth;
        }
    }
}

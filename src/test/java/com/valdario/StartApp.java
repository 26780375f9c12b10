/*
 * Drives one app start on Robolectric's main looper. The service the application started is
 * created and given one start command. The splash then runs until it asks for the next activity,
 * and that activity is built from the same intent. Each screen is drawn from its decor view into a
 * bitmap, and the date screen's four text views are printed by resource name.
 */
package com.valdario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdario.activities.ACSplash;
import com.valdario.activities.ACTBDate;
import com.valdario.services.DateRefreshService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would, with Robolectric as the host: the application, the launcher
 * activity until its splash hands over, the activity it asks for and the service the app starts.
 * Each screen reached is written to target/screens as a PNG. Run it with
 * {@code mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records startService, so the queued intent is taken here and the
        // service is created and started by hand with start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DateRefreshService.class, service).create().startCommand(0, 1);

        Activity splash = Robolectric.buildActivity(ACSplash.class).setup().get();
        screenshot(splash, "1-splash");
        Intent next = null;
        // Steps the main looper 100 ms at a time until the splash starts an activity, for at most
        // 10 seconds of looper time.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity date = Robolectric.buildActivity(ACTBDate.class, next).setup().get();
        // Fifty rounds of 20 ms real sleep and 100 ms of looper time, about 1 s real and 5 s
        // simulated, run before the date screen is drawn.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        screenshot(date, "2-date");
        for (String id : new String[] {"tb_date_day_tv", "tb_date_month_tv", "tb_date_week_tv", "tb_date_title_tv"}) {
            TextView view = date.findViewById(date.getResources().getIdentifier(id, "id", date.getPackageName()));
            System.out.println(id + ": " + view.getText());
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out,
        // as setup() does.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screens/" + name + ".png");
    }
}

package net.braveto.weightlite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The host's part: starts the app from its launcher activity and hands it a screen and taps. */
class App {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final View view;
    final ScreenSurface.Holder holder;
    final MainPaint paint;

    App() throws InterruptedException {
        Robolectric.buildActivity(WeightLite.class).setup();
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(50);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        view = activity.customView;
        holder = ((ScreenSurface) Shadow.extract(view)).holder;
        holder.create();
        paint = ReflectionHelpers.getField(view, "mainPaint");
        frames(2);
    }

    /** Waits until the drawing thread has painted n more frames. */
    void frames(int n) throws InterruptedException {
        int start = paint.e_Frame;
        for (int i = 0; i < 200 && paint.e_Frame - start < n; i++) Thread.sleep(10);
    }

    /** A tap at design (x, y) on the 720x1230 canvas, scaled to the screen. */
    void tap(int x, int y) throws InterruptedException {
        float sx = x * paint.sysInfo.getScaledX(), sy = y * paint.sysInfo.getScaledY();
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, sx, sy, 0));
        frames(2);
    }

    /** The colour at design (x, y) of the screen last drawn. */
    int pixel(int x, int y) {
        return holder.screen.getPixel((int) (x * paint.sysInfo.getScaledX()), (int) (y * paint.sysInfo.getScaledY()));
    }

    /** Reads a file the app wrote with Java serialization. */
    <T> T read(String name) throws Exception {
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(activity.openFileInput(name))) {
            return (T) in.readObject();
        }
    }

    /** Types digits on the record keypad, or on the settings key row when settings are edited. */
    void type(String digits) throws InterruptedException {
        int[][] keys = {{492, 896}, {96, 608}, {228, 608}, {360, 608}, {96, 752}, {228, 752}, {360, 752},
                {96, 896}, {228, 896}, {360, 896}};
        for (char c : digits.toCharArray()) {
            int d = c - '0';
            if (paint.mm.menu0 == 4) tap(d * 65 + 32, 1050);
            else tap(keys[d][0], keys[d][1]);
        }
    }

    /** Stores a reading through the app's own input path, as Save does. */
    void record(int year, int month, int day, int time, int iWeight, int fWeight) {
        paint.InputWeight(year, month, day, iWeight, fWeight, time);
        paint.WriteMyWeightToFile(time);
    }

    void tab(int tab) throws InterruptedException {
        tap(tab * 144 + 72, 1050);
    }

    void back() throws InterruptedException {
        activity.onBackPressed();
        frames(1);
    }

    /** Ends the surface before the activity, so no frame draws recycled art. */
    void close() {
        holder.destroy();
        controller.pause().stop().destroy();
    }
}

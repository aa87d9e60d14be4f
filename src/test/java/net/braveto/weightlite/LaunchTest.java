/*
 * Launches the app once under a French locale and checks what a first start leaves behind: the
 * settings file with its defaults, one year file for each of three reading kinds, the menu state
 * and the first frames drawn. It then forces the error screen, and separately takes an activity
 * through its lifecycle without ever creating its surface.
 */
package net.braveto.weightlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSurface.class, qualifiers = "fr")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void firstStartWritesDefaultsAndShowsTodaysRecord() throws Exception {
        App app = new App();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        DataManager.SetDataOb set = app.read("set.dat");
        assertEquals(MainPaint.UNIT_OT, set.unit);
        // Under the "fr" qualifier the default language is expected to be 3.
        assertEquals(3, set.lang);
        assertEquals(0, set.height);
        assertEquals(0, set.weight);
        assertTrue(!set.passwordOn && set.sex);
        for (String file : new String[] {"w", "wn", "we"}) {
            DataManager.YearWeightOb weights = app.read(file + year + ".dat");
            assertEquals(year, weights.year);
        }
        assertEquals(MainPaint.GAME_MENU, app.paint.S_GameState);
        assertEquals(0, app.paint.mm.menu0);
        assertEquals(0, app.paint.mm.menu1);
        assertTrue(app.paint.IsToday(app.paint.ViewCal.year, app.paint.ViewCal.month, app.paint.ViewCal.day));
        assertEquals(0xFFFFA726, app.pixel(10, 1000));   // the selected record tab

        // Raising the flag must move the drawing loop into the error state within the next two
        // frames.
        app.paint.systemError = true;
        app.frames(2);
        assertEquals(MainPaint.GAME_OUTOFMEMORYERROR, app.paint.S_GameState);
        assertEquals(0xFF000000, app.pixel(700, 600));
        app.close();
    }

    @Test
    public void stopsBeforeItsSurfaceIsCreated() {
        // No holder.create() runs here, so the surface never exists; the test passes if setup and
        // teardown throw nothing.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
    }
}

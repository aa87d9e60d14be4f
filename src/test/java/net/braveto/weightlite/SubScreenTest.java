/*
 * Walks every tab through its sub-screens. It checks that a reading typed on the noon sub-screen
 * reaches only the noon file, and that a note is saved, locked, edited, cleared and reloaded by
 * its date. The note text lives in the activity's EditText, which shows only on the note
 * sub-screen.
 */
package net.braveto.weightlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubScreenTest {
    @Test
    public void selectedTabStepsThroughItsSubScreensAndNoonIsRecorded() throws Exception {
        App app = new App();
        MainPaint.MainMenu mm = app.paint.mm;
        // From the start screen, a tap on the first tab moves from sub-screen 0 to NOON.
        app.tab(0);
        assertEquals(MainPaint.NOON, mm.menu1);
        app.type("684");
        app.tap(558, 608);
        DataManager.ViewCalOb day = app.paint.ViewCal;
        DataManager.YearWeightOb noon = app.read("wn" + day.year + ".dat");
        assertEquals(68, noon.month[day.month].day[day.day].iWeight);
        assertEquals(4, noon.month[day.month].day[day.day].fWeight);
        // The morning file for the same day stays at 0.
        DataManager.YearWeightOb morning = app.read("w" + day.year + ".dat");
        assertEquals(0, morning.month[day.month].day[day.day].iWeight);

        // Each row is {tab, then menu1 after each tap}. Switching to tabs 1 to 4 opens them at 4,
        // 0, 1 and 0, and further taps step and wrap: tab 1 through 0..4, tab 2 through 0..2, tab
        // 3 through 0..3, and tab 0 from 3 back to 0. The settings tab stays at 0.
        int[][] steps = {{0, 2, 3, 0}, {1, 4, 0, 1, 2, 3, 4}, {2, 0, 1, 2, 0}, {3, 1, 2, 3, 0, 1}, {4, 0, 0}};
        for (int[] tab : steps) {
            for (int i = 1; i < tab.length; i++) {
                app.tab(tab[0]);
                assertEquals(tab[0], mm.menu0);
                assertEquals(tab[i], mm.menu1);
            }
        }
        app.close();
    }

    @Test
    public void dailyNoteIsSavedLockedEditedClearedAndLoadedForItsDate() throws Exception {
        App app = new App();
        app.tab(0);
        app.tab(0);
        app.tab(0);
        assertEquals(MainPaint.NOTE, app.paint.mm.menu1);
        assertEquals(View.VISIBLE, app.activity.editText.getVisibility());
        DataManager.ViewCalOb day = app.paint.ViewCal;
        // For example, note2025_3_8.dat for 8 March 2025.
        String file = "note" + day.year + "_" + day.month + "_" + day.day + ".dat";

        // (588, 885) with an empty box writes no file.
        app.tap(588, 885);
        assertFalse(app.activity.getFileStreamPath(file).exists());
        app.activity.editText.setText("Ran 5 km");
        // With text, the same key writes the note and locks the box.
        app.tap(588, 885);
        assertEquals("Ran 5 km", app.read(file));
        assertFalse(app.activity.editText.isEnabled());

        // (360, 885) unlocks the box, and (132, 885) empties it and deletes the file.
        app.tap(360, 885);
        assertTrue(app.activity.editText.isEnabled());
        app.tap(132, 885);
        assertEquals("", app.activity.editText.getText().toString());
        assertFalse(app.activity.getFileStreamPath(file).exists());
        app.activity.editText.setText("Swam");
        app.tap(588, 885);

        // The next day has no note; back on this day, "Swam" is loaded again and locked.
        app.tap(666, 47);
        assertEquals("", app.activity.editText.getText().toString());
        app.tap(408, 47);
        assertEquals("Swam", app.activity.editText.getText().toString());
        assertFalse(app.activity.editText.isEnabled());

        // Leaving the note sub-screen hides the box.
        app.tab(0);
        assertEquals(View.INVISIBLE, app.activity.editText.getVisibility());
        app.close();
    }
}

/*
 * Drives the main activity with taps in design units and checks the state and files behind each
 * screen: the record keypad and Save, the day arrows and calendar popup, the view tab's averages
 * and BMI colours, the list and graph sub-screens, the settings editor, the password lock, the
 * quit dialog and the banner's lifecycle. Each test builds its own App and closes it. The log is
 * cleared before each test, so log checks see only that test's output.
 */
package net.braveto.weightlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    @Test
    public void keypadFillsDigitsAndSaveKeepsTheMorningReading() throws Exception {
        App app = new App();
        DataManager.ViewCalOb cal = app.paint.ViewCal;
        app.type("8");
        // The key at (624, 896) comes between the 8 and the 715, and the expected 0,7,1,5 shows
        // that the 8 is gone after it.
        app.tap(624, 896);
        app.type("715");
        assertArrayEquals(new int[] {0, 7, 1, 5}, cal.digit);
        // The tap at (558, 752) empties all four digits and puts the cursor back on place 1.
        app.tap(558, 752);
        assertArrayEquals(new int[] {0, 0, 0, 0}, cal.digit);
        assertEquals(1, cal.cursor);
        app.type("705");
        // (558, 608) is Save: the digits 0,7,0,5 are stored as 70 whole and 5 tenths, that is
        // 70.5.
        app.tap(558, 608);
        assertTrue(cal.saved);
        // Once the reading is saved, a further digit leaves the keypad unchanged.
        app.type("9");
        assertArrayEquals(new int[] {0, 7, 0, 5}, cal.digit);
        DataManager.YearWeightOb morning = app.read("w" + cal.year + ".dat");
        assertEquals(70, morning.month[cal.month].day[cal.day].iWeight);
        assertEquals(5, morning.month[cal.month].day[cal.day].fWeight);
        app.close();

        // A fresh launch must read the reading back from its file, so the keypad shows it already
        // saved.
        App again = new App();
        assertArrayEquals(new int[] {0, 7, 0, 5}, again.paint.ViewCal.digit);
        assertTrue(again.paint.ViewCal.saved);
        again.close();
    }

    @Test
    public void dayArrowsAndCalendarPickTheShownDate() throws Exception {
        App app = new App();
        MainPaint p = app.paint;
        // Single-element arrays, because NextDate moves a date by writing into the arrays it is
        // given.
        int[] y = {p.ViewCal.year}, m = {p.ViewCal.month}, d = {p.ViewCal.day};
        p.NextDate(y, m, d, MainPaint.DATE_DAY, -1);
        // (408, 47) steps the shown day back and (666, 47) steps it forward, so one tap each way
        // lands on yesterday and then on today again.
        app.tap(408, 47);
        assertArrayEquals(new int[] {y[0], m[0], d[0]}, new int[] {p.ViewCal.year, p.ViewCal.month, p.ViewCal.day});
        app.tap(666, 47);
        assertTrue(p.IsToday(p.ViewCal.year, p.ViewCal.month, p.ViewCal.day));

        app.tap(203, 47);
        assertTrue(p.MyCalendar.open);
        assertTrue(p.MyCalendar_IsToday(p.CalDate(0), p.CalDate(1), p.CalDate(2)));
        // This tap near the calendar's top right steps it back one month, which the next lines
        // check.
        app.tap(22 + 385, 120 + 54);
        p.NextDate(y, m, d, MainPaint.DATE_MONTH, -1);
        assertEquals(y[0], p.MyCalendar.year);
        assertEquals(m[0], p.MyCalendar.month);
        // An evening reading of 64.2 on the 15th; only that day may then report a saved value.
        app.record(y[0], m[0], 15, MainPaint.EVENING, 64, 2);
        assertTrue(p.ValueSaved(y[0], m[0], 15, MainPaint.EVENING));
        assertFalse(p.ValueSaved(y[0], m[0], 16, MainPaint.EVENING));
        int cell = 0;
        while (p.MyCalendar.day[cell] != 15) cell++;
        // Cells are 81 wide and 61 high from (60, 262), and the tap hits a cell's middle: cell 17
        // is column 3, row 2, tapped at (343, 414). Picking a day closes the calendar and shows
        // that date.
        app.tap(60 + 81 * (cell % 7) + 40, 262 + 61 * (cell / 7) + 30);
        assertFalse(p.MyCalendar.open);
        assertArrayEquals(new int[] {y[0], m[0], 15}, new int[] {p.ViewCal.year, p.ViewCal.month, p.ViewCal.day});

        // Two taps on the first tab reach the sub-screen for the evening reading, where the keypad
        // shows the stored 64.2 as 0,6,4,2.
        app.tab(0);
        app.tab(0);
        assertArrayEquals(new int[] {0, 6, 4, 2}, p.ViewCal.digit);
        app.tap(203, 47);
        // While the calendar is open, back only closes it.
        app.back();
        assertFalse(p.MyCalendar.open);
        app.close();
    }

    @Test
    public void viewTabShowsAverageBmiCategoryAndChanges() throws Exception {
        App app = new App();
        MainPaint p = app.paint;
        app.record(2025, 3, 8, MainPaint.MORNING, 70, 2);
        app.record(2025, 3, 8, MainPaint.EVENING, 71, 0);
        app.record(2025, 3, 7, MainPaint.MORNING, 71, 0);
        app.record(2025, 3, 1, MainPaint.NOON, 72, 6);
        app.record(2025, 2, 8, MainPaint.MORNING, 69, 6);
        app.record(2025, 4, 8, MainPaint.MORNING, 154, 3);
        p.SetData.height = 175;
        p.SetData.weight = 68;
        app.tab(1);
        // Opening the second tab lands on its sub-screen 4.
        assertEquals(4, p.mm.menu1);
        p.ViewAll.year = 2025;
        p.ViewAll.month = 3;
        p.ViewAll.day = 8;
        app.frames(2);
        // 8 March's readings of 70.2 and 71.0 average to 70.6, returned as whole part 70 and
        // tenths 6.
        assertEquals(706, p.CalWeight(2025, 3, 8, 0) * 10 + p.CalWeight(2025, 3, 8, 1));
        // 70.6 / (1.75 × 1.75) = 23.05.
        assertEquals(0xFFFFE082, app.pixel(100, 340));   // BMI 23.0: overweight
        // Each row is {step kind, step, expected sign, expected change in tenths} from the earlier
        // day to 70.6: 7 March at 71.0 gives -1 and 0.4, 1 March at 72.6 gives -1 and 2.0, and 8
        // February at 69.6 gives +1 and 1.0.
        int[][] before = {{MainPaint.DATE_DAY, -1, -1, 4}, {MainPaint.DATE_DAY, -7, -1, 20}, {MainPaint.DATE_MONTH, -1, 1, 10}};
        for (int[] b : before) {
            int[] y = {2025}, m = {3}, d = {8}, sign = {0}, iw = {0}, fw = {0};
            p.NextDate(y, m, d, b[0], b[1]);
            p.CalWeightChange(p.CalWeight(y[0], m[0], d[0], 0), p.CalWeight(y[0], m[0], d[0], 1), 70, 6, sign, iw, fw);
            assertArrayEquals(new int[] {b[2], b[3]}, new int[] {sign[0], iw[0] * 10 + fw[0]});
        }

        // The stored numbers stay as they are; after the switch the view reads the 154.3 kept for
        // 8 April as pounds.
        p.SetData.unit = MainPaint.UNIT_US;
        p.SetData.height = 509;
        p.ViewAll.month = 4;
        app.frames(2);
        assertEquals(0xFFA5D6A7, app.pixel(100, 340));   // 154.3 lb at 5 ft 9 in: normal
        p.ViewAll.day = 9;
        app.frames(2);
        assertEquals(0xFFCFD8DC, app.pixel(360, 600));   // no record
        app.close();
    }

    /** Records a month of readings, then draws every sub-screen of the tab in kg and in lb, stepping its arrows. */
    private static App drawEverySubScreen(int tab, int subScreens) throws Exception {
        App app = new App();
        MainPaint p = app.paint;
        // Twelve days with three readings each, 150 + day - time whole and time × 3 tenths; for
        // example day 5's third reading is 153.6.
        for (int day = 1; day <= 12; day++) {
            for (int time = 0; time < 3; time++) app.record(p.CalDate(0), p.CalDate(1), day, time, 150 + day - time, time * 3);
        }
        for (int unit : new int[] {MainPaint.UNIT_OT, MainPaint.UNIT_US}) {
            p.SetData.unit = unit;
            app.tab(tab);
            // For each sub-screen, one tap on each arrow makes it draw a neighbouring period and
            // return, and then a tab tap moves on to the next sub-screen.
            for (int sub = 0; sub < subScreens; sub++) {
                app.tap(408, 47);
                app.tap(666, 47);
                app.tab(tab);
            }
        }
        // Fails if any log under tag "weight" contains "run() error" while these screens were
        // drawn.
        assertFalse(ShadowLog.getLogsForTag("weight").stream().anyMatch(log -> log.msg.contains("run() error")));
        return app;
    }

    @Test
    public void listsDrawEverySubScreenAndStepWithinTheYears() throws Exception {
        App app = drawEverySubScreen(2, 3);
        MainPaint p = app.paint;
        assertArrayEquals(new int[] {p.CalDate(0), p.CalDate(1)}, new int[] {p.ListDay.year, p.ListDay.month});
        // At 2000-01 the back arrow, and at 2099-12 the forward arrow, must leave the month as it
        // is.
        p.ListDay.year = 2000;
        p.ListDay.month = 1;
        app.tap(408, 47);
        assertArrayEquals(new int[] {2000, 1}, new int[] {p.ListDay.year, p.ListDay.month});
        p.ListDay.year = 2099;
        p.ListDay.month = 12;
        app.tap(666, 47);
        assertArrayEquals(new int[] {2099, 12}, new int[] {p.ListDay.year, p.ListDay.month});
        app.close();
    }

    @Test
    public void graphsDrawEverySubScreenAndStepWithinTheYears() throws Exception {
        App app = drawEverySubScreen(3, 4);
        MainPaint p = app.paint;
        assertArrayEquals(new int[] {p.CalDate(0), p.CalDate(1)}, new int[] {p.GraphDay.year, p.GraphDay.month});
        while (p.mm.menu1 != 0) app.tab(3);
        p.GraphMorning.year = 2000;
        p.GraphMorning.month = 1;
        // Week 0 of January 2000 and week 3 of December 2099 are the ends of the range, and the
        // arrows must not step past them.
        p.GraphMorning.week = 0;
        app.tap(408, 47);
        assertArrayEquals(new int[] {2000, 1, 0}, new int[] {p.GraphMorning.year, p.GraphMorning.month, p.GraphMorning.week});
        p.GraphMorning.year = 2099;
        p.GraphMorning.month = 12;
        p.GraphMorning.week = 3;
        app.tap(666, 47);
        assertArrayEquals(new int[] {2099, 12, 3}, new int[] {p.GraphMorning.year, p.GraphMorning.month, p.GraphMorning.week});
        app.close();
    }

    @Test
    public void settingsAreEditedSavedAndRestoreOpensTheStore() throws Exception {
        App app = new App();
        MainPaint p = app.paint;
        app.tab(4);
        // After the tap at (360, 902) the settings count as unsaved until Save.
        app.tap(360, 902);
        assertFalse(p.ViewSet.saved);
        app.tap(540, 350);
        app.tap(353, 251);
        app.type("510");
        app.tap(394, 544);
        app.type("160");
        // This is the key one place past digit 9 on the settings row, at 10 × 65 + 32; after it,
        // typing 5 turns the entered 160 into the saved 165.
        app.tap(650 + 32, 1050);
        app.type("5");
        app.tap(210, 641);
        app.tap(416, 641);
        app.type("1234");
        app.tap(491, 147);
        assertTrue(p.ViewSet.langPop);
        // Language rows are 47 high from 189, so the fourth row is tapped at 189 + 141 + 20 = 350,
        // which selects language 3.
        app.tap(448, 189 + 47 * 3 + 20);
        assertEquals(3, p.ViewSet.lang);
        // While settings are unsaved, a tap on the record tab leaves the settings tab open.
        app.tab(0);
        assertEquals(4, p.mm.menu0);
        // Keeps the current art so the test can check that Save recycles it and loads a new bitmap
        // in its place.
        Bitmap oldArt = p.ImgBack[6];
        app.tap(581, 902);
        app.frames(3);
        assertTrue(p.ViewSet.saved);
        DataManager.SetDataOb set = app.read("set.dat");
        assertFalse(set.sex);
        assertEquals(MainPaint.UNIT_US, set.unit);
        assertArrayEquals(new int[] {510, 165, 1234, 3}, new int[] {set.height, set.weight, set.passwordKey, set.lang});
        assertTrue(set.passwordOn);
        assertTrue(oldArt.isRecycled());
        assertNotSame(oldArt, p.ImgBack[6]);
        assertFalse(p.ImgBack[6].isRecycled());

        // (139, 902) opens the backup popup and (360, 630) confirms it, which closes the popup and
        // starts a view intent for the store page.
        app.tap(139, 902);
        assertTrue(p.ViewSet.backupPop);
        app.tap(360, 630);
        assertFalse(p.ViewSet.backupPop);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=net.braveto.weight", store.getDataString());
        app.close();
    }

    @Test
    public void passwordLockShowsOnStopAndOpensOnlyWithTheRightCode() throws Exception {
        App app = new App();
        MainPaint p = app.paint;
        // The lock is turned on and written to the settings file; stopping the activity must then
        // show the lock screen.
        p.SetData.passwordOn = true;
        p.SetData.passwordKey = 4071;
        p.WriteSetFile();
        app.controller.pause().stop();
        assertEquals(MainPaint.GAME_LOCK, p.S_GameState);
        app.controller.restart().resume();
        // Lock keys: (120, 612) enters 1, (120, 748) 4, (120, 884) 7 and (360, 1020) 0. Digits
        // fill from the left, and -1 marks an empty place.
        app.tap(360, 1020);
        app.tap(120, 748);
        assertArrayEquals(new int[] {0, 4, -1, -1}, p.lockDigit);
        // (120, 1020) clears every entered digit.
        app.tap(120, 1020);
        assertArrayEquals(new int[] {-1, -1, -1, -1}, p.lockDigit);
        // Enters 4, 0, 7, 7 and submits with (600, 1020); a wrong code keeps the lock and empties
        // the digits.
        for (int[] key : new int[][] {{120, 748}, {360, 1020}, {120, 884}, {120, 884}, {600, 1020}}) app.tap(key[0], key[1]);
        assertEquals(MainPaint.GAME_LOCK, p.S_GameState);
        assertArrayEquals(new int[] {-1, -1, -1, -1}, p.lockDigit);
        for (int[] key : new int[][] {{120, 748}, {360, 1020}, {120, 884}, {120, 612}, {600, 1020}}) app.tap(key[0], key[1]);
        assertEquals(MainPaint.GAME_MENU, p.S_GameState);

        app.controller.pause().stop();
        assertEquals(MainPaint.GAME_LOCK, p.S_GameState);
        app.controller.restart().resume();
        // Back on the lock screen finishes the activity directly.
        app.back();
        assertTrue(app.activity.isFinishing());
        app.close();
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        App app = new App();
        app.tab(2);
        app.back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you wish to quit application?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work that the button click posted to the main looper before the activity is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(app.activity.isFinishing());
        app.back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.activity.isFinishing());
        app.close();
    }

    @Test
    public void adBannerFollowsTheActivity() throws Exception {
        App app = new App();
        // The banner is the third child of the surface view's parent.
        assertEquals(app.activity.adView, ((android.view.ViewGroup) app.view.getParent()).getChildAt(2));
        app.controller.pause().resume();
        app.close();
        List<String> calls = new ArrayList<>();
        // Keeps only the first word of each "Ads" log, which drops the ad unit id that follows
        // loadAd.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Ads")) calls.add(log.msg.split(" ")[0]);
        // Setup gives loadAd and resume, pause().resume() adds pause and resume, and close adds
        // pause and destroy.
        assertEquals(List.of("loadAd", "resume", "pause", "resume", "pause", "destroy"), calls);
    }
}

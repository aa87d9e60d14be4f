/*
 * Checks MainPaint's date and weight arithmetic directly, and two graph windows as they are drawn:
 * date stepping with carries and the 2000–2099 bounds, month lengths, day and week averages, unit
 * conversions, and how the graph's vertical range is chosen. The first test needs only the
 * MainPaint, so it closes the app before using it.
 */
package net.braveto.weightlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    /**
     * Wraps NextDate, which writes its result into single-element arrays, so that it returns
     * {year, month, day}.
     */
    private static int[] next(MainPaint p, int year, int month, int day, int date, int val) {
        int[] y = {year}, m = {month}, d = {day};
        p.NextDate(y, m, d, date, val);
        return new int[] {y[0], m[0], d[0]};
    }

    @Test
    public void datesCarryAcrossMonthsAndYearsWithinTheCentury() throws Exception {
        App app = new App();
        MainPaint p = app.paint;
        app.close();
        assertArrayEquals(new int[] {2025, 1, 1}, next(p, 2024, 12, 31, MainPaint.DATE_DAY, 1));
        // 2024 is a leap year, so seven days before 5 March is 27 February; in 2023 it is the
        // 26th.
        assertArrayEquals(new int[] {2024, 2, 27}, next(p, 2024, 3, 5, MainPaint.DATE_DAY, -7));
        assertArrayEquals(new int[] {2023, 2, 26}, next(p, 2023, 3, 5, MainPaint.DATE_DAY, -7));
        // A month back from 31 March is clamped to February's last day, the 29th in 2024.
        assertArrayEquals(new int[] {2024, 2, 29}, next(p, 2024, 3, 31, MainPaint.DATE_MONTH, -1));
        assertArrayEquals(new int[] {2024, 12, 15}, next(p, 2025, 1, 15, MainPaint.DATE_MONTH, -1));
        // The first and last days of the range do not move.
        assertArrayEquals(new int[] {2000, 1, 1}, next(p, 2000, 1, 1, MainPaint.DATE_DAY, -1));
        assertArrayEquals(new int[] {2099, 12, 31}, next(p, 2099, 12, 31, MainPaint.DATE_DAY, 1));
        assertEquals(29, p.LastDay(2000, 2));
        assertEquals(29, p.LastDay(2024, 2));
        assertEquals(28, p.LastDay(2023, 2));
        // February has 29 days in 2000 but only 28 in 2100, as the Gregorian century rule
        // requires.
        assertEquals(28, p.LastDay(2100, 2));
    }

    @Test
    public void weightsAverageTheReadingsThatExistAndConvertUnits() throws Exception {
        App app = new App();
        MainPaint p = app.paint;
        app.record(2025, 5, 4, MainPaint.MORNING, 70, 2);
        app.record(2025, 5, 4, MainPaint.EVENING, 71, 0);
        // Whole part 0 and 5 tenths: a reading of 0.5, which still counts as present.
        app.record(2025, 5, 5, MainPaint.NOON, 0, 5);
        app.record(2025, 5, 6, MainPaint.NOON, 72, 4);
        assertArrayEquals(new int[] {0, 5}, new int[] {p.CalWeight(2025, 5, 5, 0), p.CalWeight(2025, 5, 5, 1)});
        assertEquals(0, p.CalWeight(2025, 5, 7, 0) + p.CalWeight(2025, 5, 7, 1));
        // Week 0 averages the day averages: (70.6 + 0.5 + 72.4) / 3 = 47.83, returned as 47 and 8;
        // averaging the four single readings would give 53.5 instead.
        assertArrayEquals(new int[] {47, 8}, new int[] {p.CalWeekWeight(2025, 5, 0, 0), p.CalWeekWeight(2025, 5, 0, 1)});
        // 154.3 lb × 0.4536 ≈ 69.99 kg, which is truncated to 69.9.
        assertArrayEquals(new int[] {69, 9}, new int[] {p.CalLbToKg(154, 3, 0), p.CalLbToKg(154, 3, 1)});
        // 510 is 5 ft 10 in = 70 in = 177.8 cm, giving 177 whole or 1778 in tenths.
        assertEquals(177, p.CalFtToCm(510));
        assertEquals(1778, p.CalFtToCm10(510));
        app.close();
    }

    @Test
    public void graphWindowFollowsTheLastReadingWithinItsBounds() throws Exception {
        App app = new App();
        MainPaint p = app.paint;
        // One tap on the graph tab opens sub-screen 1, whose state is GraphDay.
        app.tab(3);
        assertEquals(1, p.mm.menu1);
        app.record(2025, 6, 1, MainPaint.MORNING, 62, 0);
        app.record(2025, 6, 2, MainPaint.MORNING, 70, 0);
        app.record(2025, 6, 3, MainPaint.MORNING, 78, 0);
        app.record(2025, 7, 1, MainPaint.MORNING, 2, 0);
        app.record(2025, 8, 1, MainPaint.MORNING, 899, 0);
        p.GraphDay.year = 2025;
        // Each row is {month, min, max}. The window is 12 wide and holds the month's last reading:
        // June's 78 sits inside 67..79, and the window is clamped at 0 for July's 2 and at 900 for
        // August's 899.
        int[][] windows = {{6, 67, 79}, {7, 0, 12}, {8, 888, 900}};
        for (int[] w : windows) {
            p.GraphDay.month = w[0];
            app.frames(2);
            assertArrayEquals(w, new int[] {p.GraphDay.month, p.GraphDay.min, p.GraphDay.max});
        }
        app.close();
    }

    @Test
    public void poundGraphDrawsTheNormalBandInPounds() throws Exception {
        App app = new App();
        MainPaint p = app.paint;
        p.SetData.unit = MainPaint.UNIT_US;
        p.SetData.height = 510;
        // Four taps bring up sub-screen 0, whose state is GraphMorning.
        app.tab(3);
        app.tab(3);
        app.tab(3);
        app.tab(3);
        assertEquals(0, p.mm.menu1);
        for (int day = 1; day <= 3; day++) app.record(2025, 3, day, MainPaint.MORNING, 149 + day, 4);
        p.GraphMorning.year = 2025;
        p.GraphMorning.month = 3;
        p.GraphMorning.week = 0;
        app.frames(2);
        // The readings 150.4, 151.4 and 152.4 lb give a 145..157 window.
        assertArrayEquals(new int[] {145, 157}, new int[] {p.GraphMorning.min, p.GraphMorning.max});
        // Samples the middle of each 60-pixel row from y 791 up to 191 at x 600; each must show
        // the normal band's colour.
        for (int w = 1; w < 12; w++) assertEquals(0xFFC8E6C9, app.pixel(600, 821 - w * 60 + 30));

        p.GraphMorning.month = 4;
        app.frames(2);
        // April has no readings, and integer division gives (138 + 165) / 2 - 6 = 151 - 6 = 145.
        assertTrue(p.GraphMorning.min == (138 + 165) / 2 - 6);
        app.close();
    }
}

package net.braveto.weightlite;

import android.graphics.Bitmap;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, delivers the taps of -Dtaps ("x,y" in design units of the
 * 720x1230 canvas, or "back", separated by spaces) and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        App app = new App();
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.equals("back")) app.back();
            else if (!tap.isEmpty()) app.tap(Integer.parseInt(tap.split(",")[0]), Integer.parseInt(tap.split(",")[1]));
        }
        app.frames(2);
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            app.holder.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
        app.close();
    }
}

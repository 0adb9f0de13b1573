/*
 * Captures the launcher screen by drawing its whole window into a bitmap the size of the laid-out
 * decor view; NATIVE graphics mode is what makes that draw produce real pixels.
 */
package talvilin.photohideapp.hidevideoapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app here: the launcher under Robolectric, with only the host's part that Robolectric
 * skips (Picasso's provider), and saves a picture of its screen to target/launcher.png.
 * Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launcher() throws Exception {
        // Comes before launch so Picasso is in place before any launcher code runs.
        Device.installPicasso();
        Activity launcher = Device.launch();
        View screen = launcher.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality of 100 is ignored; the target folder must already
            // exist or the stream throws.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

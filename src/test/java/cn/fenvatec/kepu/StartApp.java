/*
 * A single test that launches the app against the class's server, draws the landing screen's decor
 * view into an ARGB_8888 bitmap, writes it as a PNG, and prints the activity class, its fragments
 * and the file path.
 */
package cn.fenvatec.kepu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the replacement server on 127.0.0.1, then the app under Robolectric as Android starts it
 * (the manifest's application, then its launcher activity and the screens it opens by itself). It drives
 * nothing, saves a PNG of the screen it lands on to target/start.png and prints the activity and fragments.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerCase {
    @Test
    public void start() throws Exception {
        Activity activity = AppRun.launch();
        View root = activity.getWindow().getDecorView();
        // The view must be laid out first: AppRun.follow's setup() gives it a size, and a width or
        // height of 0 would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect; the path is relative to
            // the working directory, and a missing target folder makes the stream fail to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder fragments = new StringBuilder();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Each name is preceded by a space, so the output reads "fragments: a b"; an
                // activity that is not a FragmentActivity lists none.
                fragments.append(' ').append(f.getClass().getName());
            }
        }
        System.out.println("Screen: " + activity.getClass().getName() + ", fragments:" + fragments + ", picture: " + png.getAbsolutePath());
    }
}

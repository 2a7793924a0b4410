/*
 * Launches Main the way the host would, with a Russian locale, a 360 by 1400 dp screen and native
 * graphics. It then prints the action bar title and each list row's title and description, and
 * saves the drawn window as target/screenshot.png. It checks nothing.
 */
package com.braladex.polyglotfullrusp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braladex.polyglot1rusp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as the host would: launches Main, prints what it shows and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-w360dp-h1400dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        LinearLayout list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            TextView desc = list.getChildAt(i).findViewById(R.id.desc);
            // Every row must contain both a title and a desc view, or getText throws on null.
            System.out.println("Row " + (i + 1) + ": " + title.getText() + " - " + desc.getText());
        }
        View root = main.getWindow().getDecorView();
        // The decor view must already be laid out with a nonzero size, since createBitmap rejects
        // a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must exist or
        // the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}

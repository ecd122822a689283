package com.solrorex.regioapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): runs the app in Robolectric against the server replacements, prints the screen that shows
 * and writes target/startapp.png of it. Run with {@code mvn -q test -Dtest=StartApp}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        startApp();
        // No particular screen is awaited, since the first screen depends on the stored consent.
        // 50 rounds of 20 ms give loading about a second.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        View screen = screen();
        // Measured and laid out explicitly at the bitmap's 480 by 800, so the drawing fills the
        // picture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/startapp.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("RegioApp shows " + screen.getResources().getResourceEntryName(screen.getId())
                + " (" + screen.getClass().getSimpleName() + "); picture: target/startapp.png");
    }
}

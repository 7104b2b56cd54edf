/*
 * Starts the splash activity and waits until it starts another one, then builds that activity from
 * the same intent. It prints the screen's class name and the texts under its window, and draws the
 * window into screen.png in the working directory. Native graphics mode makes the draw put real
 * pixels into the Bitmap.
 */
package com.zensaren.adminxtx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zensaren.adminxtx.ui.activity.login.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: runs the app in Robolectric against the shop server stand-in, opens
 * the screen that SplashActivity leads to, prints its class and texts and writes screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-slot array carries the built activity out of the lambda, which cannot assign a
        // local.
        Activity[] screen = new Activity[1];
        waitUntil("the next screen", () -> {
            android.content.Intent i = Shadows.shadowOf(app).getNextStartedActivity();
            if (i == null) return false;
            try {
                // The started intent names its target by class name, which is resolved here; the
                // intent is passed to the build so the screen sees the extras it was started with.
                screen[0] = Robolectric.buildActivity(
                        Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return true;
        });
        waitUntil("settle", () -> true);
        View root = screen[0].getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("Screen: " + screen[0].getClass().getName());
        System.out.println("Texts: " + texts);
        // The bitmap takes the decor view's laid-out size; the quality of 100 has no effect on
        // lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: screen.png");
    }
}

package com.dalmevio.chow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmevio.chow.activity.MainTabActivity;
import com.dalmevio.chow.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its users do, under Robolectric (the host here), against the stand-in server:
 * the launcher MainTabActivity, then the screen it opens. It prints what that first screen holds
 * and saves a picture of it as target/first-screen.png. Not part of the test suite; run it with
 * {@code mvn -q test -Dtest=AppRun}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void start() throws Exception {
        // Nothing below clears this property, so it stays set for the rest of the JVM run.
        StubServer server = new StubServer().start(0);
        System.setProperty("chow.bootstrap.url", server.bootstrapUrl());
        try {
            Activity launcher = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            // This is null when the launcher started nothing. The launcher's own screen is then
            // the one printed and saved.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            // Robolectric records a started activity but does not run it. The screen is therefore
            // built from that intent, extras included, with its class looked up by the component's
            // name.
            Activity first = next == null ? launcher
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
            View root = first.getWindow().getDecorView();
            System.out.println("First screen: " + first.getClass().getSimpleName());
            print(root);
            // The decor view has been laid out by setup(). A zero width or height here would make
            // createBitmap throw. Under NATIVE graphics the draw fills real pixels.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The path is relative to the working directory, which is the project root under
            // Maven, and target/ must already exist.
            try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // The server is stopped even when a step above throws.
            server.stop();
        }
    }

    private static void print(View view) {
        // Returning here also skips every child of a hidden or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets. With neither, the view prints
            // nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : null;
            if (shown != null) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Runs the app end to end in one test method. Phone.setUp starts the backend and puts a SIM in the
 * phone, then the intro screen is built and shown. The run waits until the intro finishes and
 * follows it to the main screen. It then runs the service starts the main screen asked for and
 * shows that screen too. Each show prints the screen's visible texts and writes its decor view as
 * a PNG named after the activity class.
 */
package com.pelnemex.is.gold;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnemex.is.gold.ui.IntroActivity;
import com.pelnemex.is.gold.ui.MainFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app with Robolectric as its host (mvn -Pstart test): the backend replacement on a local
 * port, the launcher activity, then each screen the app opens, printed with its texts and drawn to
 * target/screens/.
 */
@RunWith(Phone.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        Phone.setUp();
        System.out.println("backend: " + Phone.server.baseUrl());
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        show(intro);
        // waitFor lets the main looper run while replies arrive on other threads, and fails after
        // 15 seconds if the intro has not finished.
        Phone.waitFor(() -> intro.isFinishing());
        MainFActivity main = Phone.follow(intro, MainFActivity.class);
        // Robolectric only records startService calls, so the starts the main screen asked for are
        // run here before it is idled and drawn.
        Phone.startRequestedServices();
        Phone.idle();
        show(main);
        Phone.tearDown();
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);

        File dir = new File("target/screens");
        dir.mkdirs();
        // The bitmap takes the decor view's laid-out size, so the view must have been through
        // layout or createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view is skipped together with all its children, so only texts visible on screen
        // are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Runs two passes within one test, so the second pass starts from whatever state the first one
 * left behind. Each pass starts at WelcomeActivity and keeps building the next activity that the
 * current screen started, until a screen starts none. Each screen is waited on until it is
 * finishing or all its visible images are present, then its visible texts are printed and it is
 * drawn to a PNG. On a MainActivity that is still open, navigation tabs 2 to 5 are clicked and
 * captured as well.
 */
package com.zaldetec.addtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.addtime.view.main.activity.MainActivity;
import com.zaldetec.addtime.view.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches the app as Android would (WelcomeActivity, then each started
 * screen) against the backend replacement, for a first launch and the next one, printing what each
 * screen shows and saving a PNG of it under target/tour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    @Test
    public void tour() throws Exception {
        Backend.start();
        for (String launch : new String[]{"first launch", "next launch"}) {
            Intent next = new Intent(AppContext.getContext(), WelcomeActivity.class);
            while (next != null) {
                // The activity class is taken from the intent's component, and the intent itself
                // is passed along so the screen gets its extras. setup() drives it through create,
                // start and resume.
                Activity screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Backend.await idles the main looper until the condition holds and fails the test
                // after about ten seconds.
                Backend.await(() -> screen.isFinishing() || imagesLoaded(screen.getWindow().getDecorView()));
                show(launch, screen);
                // Returns null when the screen started nothing, which ends this pass.
                next = shadowOf(screen).getNextStartedActivity();
                if (screen instanceof MainActivity && !screen.isFinishing()) {
                    for (int tab = 2; tab <= 5; tab++) {
                        // Tab view ids are looked up by resource name at runtime from the numbered
                        // names.
                        screen.findViewById(screen.getResources().getIdentifier("bottom_navigation_bar_" + tab, "id", screen.getPackageName())).performClick();
                        // A condition that is already true skips the waiting loop, so this just
                        // idles the main looper once to let the click's work run.
                        Backend.await(() -> true);
                        show(launch + ", tab " + tab, screen);
                    }
                }
            }
        }
    }

    /**
     * The text is printed for every screen, but finishing screens are not drawn.
     */
    private static void show(String step, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        texts(root, text);
        System.out.println("[" + step + "] " + screen.getClass().getSimpleName() + ":" + text);
        if (screen.isFinishing()) {
            return;
        }
        // Measuring and laying out at an exact 1080×1920 gives every PNG the same size, whatever
        // size the window has.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Runs of non-word characters become single hyphens, so "first launch, tab 2" on
        // MainActivity is saved as first-launch-tab-2-MainActivity.png.
        File file = new File("target/tour/" + (step + " " + screen.getClass().getSimpleName()).replaceAll("\\W+", "-") + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    /** Whether every shown ImageView has its picture (Glide puts them in place asynchronously). */
    private static boolean imagesLoaded(View view) {
        // A view that is not VISIBLE counts as loaded along with its whole subtree, so hidden
        // placeholders never block the wait.
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() == null) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Walks the tree depth-first, skipping non-VISIBLE subtrees. Each non-empty text, including
     * button and edit-field text, is prefixed with " | ".
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

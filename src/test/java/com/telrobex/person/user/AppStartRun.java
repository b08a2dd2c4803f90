/*
 * Boots the real application under Robolectric with native graphics, after TestBackend has set the
 * server and broker addresses, and follows the launcher to the first screen. The intent
 * SplashActivity starts is replayed into a CommonActivity, and the test waits for the login
 * fragment's animation drawable. The window is then rendered into a 1080x1920 bitmap and written
 * as a PNG, and the view tree is walked for its visible texts.
 */
package com.telrobex.person.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatro.common.base.activity.CommonActivity;
import com.telrobex.person.user.modules.comm.login.LoginFragment;
import com.telrobex.person.user.modules.home.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start as README's start command runs it: the app from MulaApplication (the manifest's) and the
 * launcher SplashActivity against the stand-in server and broker. Prints the texts the first screen
 * shows and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void firstScreenIsTheLoginIntro() throws Exception {
        // No @Config names an application here, so Robolectric uses the manifest's.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MulaApplication);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        CommonActivity first = Robolectric.buildActivity(CommonActivity.class, next).setup().visible().get();
        assertTrue(first.getContentFragment() instanceof LoginFragment);
        ImageView animation = first.findViewById(R.id.iv_animation);
        // Up to 200 rounds of idling the main looper and sleeping 25 ms, about 5 s, for the
        // drawable to be set.
        for (int i = 0; animation.getDrawable() == null && i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(animation.getDrawable() != null);

        View decor = first.getWindow().getDecorView();
        // Exact measure specs and layout give the window a fixed 1080x1920 size, so draw fills a
        // bitmap of the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("First screen: " + first.getContentFragment().getClass().getSimpleName()
                + " " + texts + "\nScreenshot: " + png.getAbsolutePath());
        // The login button's text must be among the texts shown.
        assertTrue(texts.contains(first.getString(R.string.login_next)));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with everything below it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Drives the app as a device launch would, inside a Robolectric test. The backend rule runs first,
 * and the lazily created application then reads the settings it wrote. A loop follows the
 * activities the app starts until none has started for a while. The result is read from standard
 * output and from the PNG file.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.app.GuidebookApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import stubserver.LocalBackend;

/**
 * The start command (README): the host's part of a device's launch, and no more. It starts the
 * local backend, lets Robolectric create the manifest's application, starts the launcher activity
 * that the package manager finds in the manifest, starts each activity the app starts in turn and
 * drops those that finish, until the screen settles; then it prints the visible texts of the
 * screen's view tree and draws it to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * With LazyLoad.ON, this rule's settings are in the preferences file before the application is
     * first asked for.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void start() throws Exception {
        // This first access creates the application, after the rule has run.
        Application app = RuntimeEnvironment.getApplication();
        // null when the manifest has no launcher activity.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        // quiet counts passes with no new activity and resets on each start. The loop ends after
        // 40 quiet passes, about two seconds given the 50 ms sleep in each.
        for (int quiet = 0; quiet < 40; quiet++) {
            if (next != null) {
                String name = app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
                System.out.println("start: " + name);
                // The screen below is paused and stopped, as on a device when another activity
                // covers it.
                if (!screens.isEmpty()) screens.peek().pause().stop();
                // setup() takes the new activity through create, start and resume, so its first
                // screen is laid out.
                screens.push(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup());
                quiet = 0;
            }
            // Finished activities on top are destroyed, and the one beneath is brought back to the
            // front. The bottom one always stays, so there is a screen to print.
            while (screens.size() > 1 && screens.peek().get().isFinishing()) {
                screens.pop().pause().stop().destroy();
                screens.peek().restart().start().resume();
            }
            // Runs what is queued on the main looper, such as posted callbacks, so the app can
            // react before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            // Takes one started activity per pass; any others wait for later passes.
            next = shadowOf(app).getNextStartedActivity();
            // The pause gives background threads, such as network calls to the local backend, time
            // to post their results.
            if (next == null) Thread.sleep(50);
        }

        Activity screen = screens.peek().get();
        System.out.println("screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /**
     * Walks the tree depth first, stops at views that are not shown, and prints each non-empty
     * TextView, which includes buttons and text fields.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

/*
 * Drives the SDK's screens as a user would. next() and screen() take the activities the SDK
 * started from Robolectric's record and build SdkActivity from an intent. views() walks the view
 * tree depth-first, keeping only shown views, for type(), click() and assertDrawnWhole(). The
 * waits run through Wait.until, so work the SDK posts to the main looper runs while they wait.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.elvano.sdk.platform.SdkActivity;

/** The screens as a user meets them under Robolectric: the activities started, the views shown, typing, taps and toasts. */
public final class Screens {
    private Screens() {
    }

    /** The next activity started; waits for it. */
    public static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent queued for the get below, which removes it, so each next() call
        // takes exactly one start.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The simple name of the model an SDK screen's intent asks for. */
    public static String model(Intent intent) {
        // String.valueOf turns a missing extra into "null"; the greedy regex keeps what follows
        // the last dot, so "a.b.LoginModel" gives "LoginModel".
        return String.valueOf(intent.getStringExtra("model")).replaceAll(".*\\.", "");
    }

    /** Opens the next screen the SDK started; its model must be the given class. */
    public static SdkActivity screen(String model) {
        Intent intent = next();
        assertEquals(model, model(intent));
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist on return.
        return Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
    }

    /** The shown views of the type under root, in screen order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // A child of a hidden view is still visited but fails isShown() too, since isShown()
        // checks every ancestor.
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Asserts the screen's views are drawn whole inside its window, and the window inside the display. */
    public static void assertDrawnWhole(Activity a) {
        View root = root(a);
        DisplayMetrics display = a.getResources().getDisplayMetrics();
        assertTrue(root.getWidth() <= display.widthPixels && root.getHeight() <= display.heightPixels);
        int[] at = new int[2];
        for (View v : views(root, View.class)) {
            v.getLocationInWindow(at);
            // Positions are window coordinates, so each view is checked against the decor view's
            // size, not the display's.
            assertTrue(v + " at " + at[0] + "," + at[1] + " in " + root.getWidth() + "x" + root.getHeight(), at[0] >= 0
                    && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
        }
    }

    /** The last window added, e.g. a popup or the floating icon. */
    public static View lastWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Throws IndexOutOfBoundsException when no window is open.
        return windows.get(windows.size() - 1);
    }

    /** Types into the shown text fields, in screen order. */
    public static void type(Activity a, String... texts) {
        List<EditText> edits = views(root(a), EditText.class);
        // Text i goes to the i-th shown field; more texts than fields throws, and fewer leave the
        // remaining fields as they are.
        for (int i = 0; i < texts.length; i++) {
            edits.get(i).setText(texts[i]);
        }
    }

    /** Clicks the shown view with the text, else the first whose text starts with it. */
    public static void click(View root, String text) {
        // Buttons and EditTexts are TextViews, so they count too; an exact match anywhere wins
        // over an earlier prefix match, so "Login" is clicked before "Login help".
        List<TextView> shown = views(root, TextView.class);
        for (TextView v : shown) {
            if (v.getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        for (TextView v : shown) {
            if (v.getText().toString().startsWith(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view \"" + text + "\"");
    }

    /** The latest toast; waits for one. */
    public static String toast() {
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The toast the action shows. */
    public static String toastAfter(Runnable action) {
        // Clearing first makes toast() wait for a toast from this action rather than return an
        // older one.
        ShadowToast.reset();
        action.run();
        return toast();
    }
}

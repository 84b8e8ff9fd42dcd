/*
 * Resets the SDKs' static state between Robolectric tests. settle() runs after a test and polls
 * until no other thread is running SDK or Volley toolbox code. process() runs before the next
 * test: it starts the local server and returns the listed singletons, DbUtils' instance cache,
 * BaseInit's forum fields and its request queue to a first-run state. settle() must end before
 * process() runs, or late work could write into the state it has just reset.
 */
package testsupport;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.regex.Pattern;

import com.android.volley.RequestQueue;
import com.bellezo.elvano.base.BaseInit;
import com.elvano.android.framework.DbUtils;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.bind.BindManager;
import com.elvano.sdk.platform.module.init.InitManager;
import com.elvano.sdk.platform.module.login.LoginManager;
import com.elvano.sdk.platform.module.login.LoginTips;
import com.mellerel.foryouzu.ElvaNoMellerelImpl;

/** The singletons of the SDKs outlive a test under Robolectric; this makes each test start as a fresh process would. */
public final class Fresh {
    private Fresh() {
    }

    /** The code whose frames mark a thread as still doing a test's work: the SDKs', and Volley's requests in flight. */
    private static final Pattern WORK = Pattern.compile("com\\.(elvano|bellezo|bigapp|mellerel|android\\.volley\\.toolbox)\\..*");

    /**
     * Lets the work a test started on other threads (each login's forum init and login, HTTP calls) end
     * while their answers can still reach this test's main looper. Called after each test: the reset
     * between tests drops what that looper still holds, and work that ended after the next test's
     * process() would change that test's state (a late forum init setting _bbs_enabled to 1).
     */
    public static void settle() {
        Wait.until(() -> {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                // The calling thread is skipped because its stack holds the test's own frames,
                // which may match and would make the wait never end.
                if (thread.getKey() == Thread.currentThread()) {
                    continue;
                }
                for (StackTraceElement frame : thread.getValue()) {
                    if (WORK.matcher(frame.getClassName()).matches()) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    public static void process() throws Exception {
        Wait.server();
        for (Class<?> c : new Class<?>[] {SdkManager.class, InitManager.class, LoginManager.class, SdkConfig.class,
                LoginTips.class, BindManager.class, ElvaNoMellerelImpl.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only fields typed as their own class, such as an instance field, are cleared; a
                // static final one would make set() throw IllegalAccessException.
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The map is emptied rather than replaced, so the map object DbUtils holds stays the same.
        Field dbs = DbUtils.class.getDeclaredField("sInstances");
        dbs.setAccessible(true);
        ((Map<?, ?>) dbs.get(null)).clear();
        BaseInit base = BaseInit.getInstance(); // the forum's state: start from a closed forum
        base._activity = null;
        base._appContext = null;
        base._appToken = null;
        base._bbs_enabled = -1;
        base._login_flag = -1;
        // a request whose answer a finished test's looper dropped would hold back later ones: a new queue
        Field queue = BaseInit.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        // stop() quits the old queue's dispatcher threads, so requests it still holds are not
        // performed during the next test.
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
    }
}

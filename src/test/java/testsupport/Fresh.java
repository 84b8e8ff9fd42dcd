package testsupport;

import java.lang.reflect.Field;
import java.util.Map;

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

    public static void process() throws Exception {
        Wait.server();
        for (Class<?> c : new Class<?>[] {SdkManager.class, InitManager.class, LoginManager.class, SdkConfig.class,
                LoginTips.class, BindManager.class, ElvaNoMellerelImpl.class, BaseInit.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field dbs = DbUtils.class.getDeclaredField("sInstances");
        dbs.setAccessible(true);
        ((Map<?, ?>) dbs.get(null)).clear();
    }
}

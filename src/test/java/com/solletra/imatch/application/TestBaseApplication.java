package com.solletra.imatch.application;

import com.android.volley.RequestQueue;
import com.facebook.soloader.SoLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

/**
 * Robolectric uses "Test" + the manifest's application class when such a class exists.
 * Fresco's SoLoader needs ApplicationInfo.nativeLibraryDir, which is null under Robolectric.
 * OrmLite's helper, Volley's queue and the image loader live in static fields that outlive a test: each test starts
 * with new ones, so no answer of an earlier test reaches a later one.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        OpenHelperManager.setHelper(null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        try {
            Field queue = BaseApplication.class.getDeclaredField("mVolleyRequestQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null) {
                ((RequestQueue) queue.get(null)).stop();
                queue.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

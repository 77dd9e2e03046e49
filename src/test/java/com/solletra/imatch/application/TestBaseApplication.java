package com.solletra.imatch.application;

import com.facebook.soloader.SoLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Robolectric uses "Test" + the manifest's application class when such a class exists.
 * Fresco's SoLoader needs ApplicationInfo.nativeLibraryDir, which is null under Robolectric.
 * OrmLite keeps its helper in a static field that outlives a test: each test starts with a new one.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        OpenHelperManager.setHelper(null);
        super.onCreate();
    }
}

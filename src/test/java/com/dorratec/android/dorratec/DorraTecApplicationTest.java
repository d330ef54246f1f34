/*
 * Checks the app's React Native host. The first listed package must be MainReactPackage. The
 * native modules made by the remaining packages must carry exactly the seven expected names.
 */
package com.dorratec.android.dorratec;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DorraTecApplicationTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theReactHostListsReactNativesPackageAndCreatesTheAppsModulesByName() throws Exception {
        DorraTecApplication app = DorraTecApplication.getInstance();
        // getPackages is protected on ReactNativeHost, so it is fetched by reflection and made
        // accessible.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        List<ReactPackage> packages = (List<ReactPackage>) getPackages.invoke(app.getReactNativeHost());
        assertTrue(packages.get(0) instanceof MainReactPackage);

        ReactApplicationContext ctx = new ReactApplicationContext(app);
        Set<String> names = new TreeSet<>();
        // A TreeSet ignores order and duplicate names across packages. Any missing or extra module
        // still fails the equality check.
        for (ReactPackage p : packages.subList(1, packages.size())) {
            for (NativeModule module : p.createNativeModules(ctx)) {
                names.add(module.getName());
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("A2ReactGateway", "A2DeviceInfo", "A2Locale", "A2NativeStorage",
                "AddAnswerModule", "RNKeyboard", "GetuiModule")), names);
    }
}

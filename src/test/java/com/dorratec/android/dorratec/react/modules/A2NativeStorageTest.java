/*
 * Checks that A2NativeStorage returns a stored value through a promise and resolves an unknown key
 * with an empty string rather than rejecting.
 */
package com.dorratec.android.dorratec.react.modules;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class A2NativeStorageTest {
    @Test
    public void storesAValueAndReadsItBackAndAnUnknownKeyReadsEmpty() {
        A2NativeStorage storage = new A2NativeStorage(new ReactApplicationContext(DorraTecApplication.getInstance()));
        List<Object> read = new ArrayList<>();
        storage.setItem("grade", "12");
        // The resolve lambda records the resolved value and the reject lambda records "rejected",
        // so the list shows both the values and the outcome.
        storage.getItem("grade", new PromiseImpl(args -> read.add(args[0]), args -> read.add("rejected")));
        storage.getItem("unknown", new PromiseImpl(args -> read.add(args[0]), args -> read.add("rejected")));
        // "12" then "" means both reads resolved, and an unknown key yields the empty string.
        assertEquals(Arrays.asList("12", ""), read);
    }
}

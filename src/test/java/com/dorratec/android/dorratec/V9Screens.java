package com.dorratec.android.dorratec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

// TEMPORARY (helper v9): opens several screens in one run. Delete before handing back.
@RunWith(RobolectricTestRunner.class)
public class V9Screens {
    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("v9.list", "/tmp/v9/screens.txt")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] p = line.split("\\|", -1);
            System.setProperty("screen", p[0].trim());
            System.setProperty("extras", p.length > 1 ? p[1].trim() : "");
            Start s = new Start();
            s.startBackend();
            try {
                s.start();
            } catch (Throwable t) {
                System.out.println("!! CRASH " + p[0]);
                t.printStackTrace(System.out);
            } finally {
                s.stopBackend();
            }
        }
    }
}

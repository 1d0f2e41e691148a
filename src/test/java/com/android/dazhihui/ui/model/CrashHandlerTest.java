/*
 * Checks that CrashHandler passes a crash on to the default uncaught-exception handler that was
 * installed before it was built. The test installs a recording handler and puts the previous one
 * back in finally, so the global handler is restored even when the assertion fails.
 */
package com.android.dazhihui.ui.model;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aCrashGoesOnToTheHandlerInstalledBefore() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] handed = new Throwable[1];
        // Installed before the CrashHandler is constructed. The test expects this handler to
        // receive the very same exception object.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed[0] = e);
        try {
            CrashHandler handler = new CrashHandler(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("crash");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handed[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}

/*
 * A JUnit RunListener whose only work is to sleep 200 ms after every finished test; it takes
 * effect only where the test run registers it as a listener.
 */
package com.telnovel.game;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the answers that a test's requests still have on their way time to land before the next test
 * starts. Each test's application asks the stand-in for its push tags as it is created (MainApplication ->
 * PushInit -> XinGePushReceiver.onRegisterResult); an answer that came after its test ended was posted to
 * the main looper while the next test was setting it up, and ran there without an application (1 full run
 * in 8). Robolectric drops what the main looper holds as it sets a test up, so an answer that lands in this
 * pause is dropped with it.
 */
public class BetweenTests extends RunListener {

    @Override
    public void testFinished(Description description) throws Exception {
        Thread.sleep(200);
    }
}

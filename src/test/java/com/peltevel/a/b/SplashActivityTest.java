/*
 * Tests SplashActivity. Its image fills the decor view, back is ignored, and it then redirects
 * after a delay of main-looper time. The redirect goes to PaymentActivity with the unpaid billing
 * answers, and to LadyGrannyBug when OwnedBilling is bound instead. It also tests the activity's
 * class lookup by name and Utils.dpToPx.
 */
package com.peltevel.a.b;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.ladybuggranny.grannysubwayladubug.buggy2019.LadyGrannyBug;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SplashActivity splash;

    @Before
    public void bindBilling() {
        Launcher.bindBilling(new InAppBillingService());
    }

    private void start() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void showsItsImageOverTheScreenAndIgnoresBack() {
        start();
        View screen = splash.getWindow().getDecorView();
        assertTrue(splash.bgSplash.getBackground().getIntrinsicWidth() > 0);
        assertEquals(screen.getWidth(), splash.bgSplash.getWidth());
        assertEquals(screen.getHeight(), splash.bgSplash.getHeight());

        splash.onBackPressed();

        // Back is expected not to finish the splash.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void opensPaymentAfterTwoSecondsWhenNotOwned() {
        assertEquals(PaymentActivity.class.getName(), redirect());
    }

    @Test
    public void opensTheGameAfterTwoSecondsWhenOwned() {
        // This later binding replaces the one made in @Before.
        Launcher.bindBilling(new OwnedBilling());

        assertEquals(LadyGrannyBug.class.getName(), redirect());
    }

    private String redirect() {
        start();
        // Idling 1900 ms and then 100 ms pins the delay: nothing has started at 1900 ms, and an
        // activity has started by 2000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags());
        return next.getComponent().getClassName();
    }

    @Test
    public void getClassGivesTheNamedClassOrNull() {
        start();
        assertEquals(PaymentActivity.class, splash.getClass("com.peltevel.a.b.PaymentActivity"));
        // A name with no class gives null rather than an exception.
        assertNull(splash.getClass("com.peltevel.a.b.NoSuchActivity"));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void dpToPxTruncatesAtTheScreenDensity() {
        start();
        assertEquals(39, Utils.dpToPx(splash, 15));
        assertEquals(2, Utils.dpToPx(splash, 1));
        assertEquals(15, Utils.dpToPx(null, 15));
    }
}

package com.peltevel.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void getClassGivesTheNamedClassOrNull() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(PaymentActivity.class, splash.getClass("com.peltevel.a.b.PaymentActivity"));
        assertNull(splash.getClass("com.peltevel.a.b.NoSuchActivity"));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void dpToPxTruncatesAtTheScreenDensity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(39, Utils.dpToPx(splash, 15));
        assertEquals(2, Utils.dpToPx(splash, 1));
        assertEquals(15, Utils.dpToPx(null, 15));
    }
}

/*
 * Tests PaymentActivity under Robolectric, with the unpaid billing answers bound before each test.
 * Each test builds the activity fully through setup, then clicks its views directly or feeds it an
 * activity result. It then checks toasts, the isPurchased flag, finishing, and the started intent.
 * The owned case binds OwnedBilling after @Before; the later binding for the same intent replaces
 * the first.
 */
package com.peltevel.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.ladybuggranny.grannysubwayladubug.buggy2019.LadyGrannyBug;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private PaymentActivity payment;

    @Before
    public void bindBilling() {
        Launcher.bindBilling(new InAppBillingService());
    }

    private void open() {
        // setup creates and resumes the activity, and AsyncTask work runs inline, so billing
        // answers are already in when a test continues.
        payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
    }

    @Test
    public void buildsItsViewsFromTheAssets() {
        open();
        assertSame(payment.rootView, payment.btnClose.getParent());
        assertSame(payment.rl_bottom, payment.btnContinue.getParent());
        assertNotNull(payment.ln_banner.getBackground());
        assertNotNull(payment.btnContinue.getBackground());
        assertNotNull(payment.btnClose.getBackground());
        // The title and description are expected as the first two children of popupBuy.
        TextView title = (TextView) payment.popupBuy.getChildAt(0);
        TextView description = (TextView) payment.popupBuy.getChildAt(1);
        assertEquals("Granny is Ladybug 2020", title.getText().toString());
        // The font is read back through the shadow typeface's description, which keeps the asset
        // path it was loaded from.
        assertEquals("font/rubik_light.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("font/rubik_light.ttf", shadowOf(description.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void continueEndsInBuyError() {
        open();
        payment.btnContinue.performClick();

        // The unpaid answers give code 3 for every buy intent, and the activity is expected to
        // show this toast for it.
        assertEquals("Buy Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continueOnAnOwnedProductSetsIsPurchasedAndStays() {
        Launcher.bindBilling(new OwnedBilling());
        open();

        payment.btnContinue.performClick();

        // Already owned (7) is expected to count as bought: the flag is set, and the activity
        // neither finishes nor opens anything.
        assertTrue(payment.isPurchased);
        assertFalse(payment.isFinishing());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void closeFinishesAndOpensTheGame() {
        open();
        payment.btnClose.performClick();

        Intent next = shadowOf(payment).getNextStartedActivity();
        assertTrue(payment.isFinishing());
        assertEquals(LadyGrannyBug.class.getName(), next.getComponent().getClassName());
        // Exact equality also proves that no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags());
    }

    @Test
    public void cancelledPurchaseResultReachesTheHandler() {
        open();
        int billingLibraryPurchaseRequest = 32459;

        // A cancelled result carrying RESPONSE_CODE 1 is expected to give the same toast as a
        // refused buy.
        shadowOf(payment).callOnActivityResult(billingLibraryPurchaseRequest, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));

        assertEquals("Buy Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsOwnedOrSubscribedAndSubscribingEndsInBuyError() {
        open();

        // getPurchases lists nothing here, so both checks are false, whatever the product id.
        assertFalse(payment.checkPayIAP(Config.PRODUCT_ID_IAP));
        assertFalse(payment.checkPaySUB("sub.lady"));
        payment.paymentSUB("sub.lady");

        assertEquals("Buy Error", ShadowToast.getTextOfLatestToast());
    }
}

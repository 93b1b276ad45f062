/*
 * Drives the deals screen end to end: each test opens it from the home screen after signing the
 * user in, sometimes seeding check-ins straight on the test server, then checks the points label
 * and the stamp images against what the server holds. Redeeming and checking in go through the
 * app's own dialogs, and the waits let its background requests reach the server and refresh the
 * screen.
 */
package com.calveria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;

import com.calveria.app.ui.activity.FbDealsActivity;
import com.calveria.app.ui.activity.HomeActivity;
import com.calveria.app.ui.dialog.AddLoyalityDialog;
import com.calveria.app.ui.dialog.CustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class DealsTest extends AppTest {

    /**
     * Waits for the home screen's load before signing in; each seeded check-in adds 150 points for
     * user 7, so two give 300.
     */
    private FbDealsActivity deals(int checkIns) throws Exception {
        HomeActivity home = start(HomeActivity.class);
        waitLoaded(home);
        signIn("anna@example.com", "anna123");
        for (int i = 0; i < checkIns; i++) {
            server.answer("AddRewardPoint", Map.of("UserId", "7", "Point", "150"), token);
        }
        click(home, R.id.deal_rl);
        FbDealsActivity deals = next(home, FbDealsActivity.class);
        waitLoaded(deals);
        return deals;
    }

    private static int stamp(FbDealsActivity deals, int id) {
        // Compares resource ids, not pixels: the id the drawable was created from tells which
        // stamp picture is shown.
        return shadowOf(((ImageView) deals.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsRewardPointsAndCheckInStamps() throws Exception {
        FbDealsActivity deals = deals(2);
        assertEquals("300", text(deals, R.id.pts));
        // With two check-ins the second slot shows the filled circle and white gift, while the
        // third keeps the empty circle and black gift.
        assertEquals(R.drawable.maruncircle, stamp(deals, R.id.image2));
        assertEquals(R.drawable.giftwhite, stamp(deals, R.id.imagebox2));
        assertEquals(R.drawable.whitecircle, stamp(deals, R.id.image3));
        assertEquals(R.drawable.giftblack, stamp(deals, R.id.imagebox3));
    }

    @Test
    public void checkInSharesThroughFacebookAndAddsPoints() throws Exception {
        FbDealsActivity deals = deals(0);
        click(deals, R.id.chackin);
        // Check-in first raises a plain alert, not the app's message dialog, so message() is still
        // null.
        assertNull(message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals("Message post Successfully", message());
        ((CustomDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        waitUntil(() -> text(deals, R.id.pts).equals("100"));
        assertEquals(100, server.points("7"));
        assertEquals(R.drawable.maruncircle, stamp(deals, R.id.image1));
    }

    private void redeem(FbDealsActivity deals, String passcode, String points) {
        click(deals, R.id.reedem);
        AddLoyalityDialog dialog = (AddLoyalityDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.secureCode)).setText(passcode);
        ((EditText) dialog.findViewById(R.id.amount)).setText(points);
        dialog.stampButton.performClick();
    }

    @Test
    public void redeemChecksTheWalletAndThePasscode() throws Exception {
        FbDealsActivity deals = deals(2);
        // 500 exceeds the 300 held, so it is refused at once and needs no wait.
        redeem(deals, "2468", "500");
        assertEquals("Reward point should not be greater then point", message());
        redeem(deals, "1111", "100");
        waitUntil(() -> "Your Password is wrong".equals(message()));
        redeem(deals, "2468", "100");
        // Redeeming 100 of 300 leaves 200 on screen and on the server.
        waitUntil(() -> text(deals, R.id.pts).equals("200"));
        assertEquals(200, server.points("7"));
    }
}

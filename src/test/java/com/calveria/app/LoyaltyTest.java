/*
 * Covers signing in and the loyalty card: reaching the card through the login screen, the login
 * form's checks, a rejected token, and adding stamps through the staff dialog. Tests open the home
 * screen first and wait for its $5 delivery charge, since the venue settings it loads are needed
 * later; failures found by the server, such as a wrong password, are awaited, while checks made in
 * the app are asserted right after the click.
 */
package com.calveria.app;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.SeekBar;

import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.activity.HomeActivity;
import com.calveria.app.ui.activity.LoginActivity;
import com.calveria.app.ui.activity.LoyaltyCardActivity;
import com.calveria.app.ui.dialog.AddLoyalityDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoyaltyTest extends AppTest {

    /**
     * The login screen that signInAs fills in, so a test must set it first.
     */
    private LoginActivity login;

    private HomeActivity home() {
        HomeActivity home = start(HomeActivity.class);
        waitUntil(() -> "$5".equals(GlobalVar.getDeliveryCharge()));
        return home;
    }

    private void signInAs(String email, String password) {
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, password);
        click(login, R.id.login);
    }

    @Test
    public void signInFromTheLoyaltyButtonOpensTheCard() {
        HomeActivity home = home();
        click(home, R.id.loylaty_rl);
        login = next(home, LoginActivity.class);
        signInAs("anna@example.com", "anna123");
        // Login finishes itself on success; it should then have started the card, which next
        // checks.
        waitUntil(login::isFinishing);
        assertEquals("7", GlobalVar.getMyStringPref(RuntimeEnvironment.getApplication(), "UserID"));
        assertEquals("0400111222", GlobalVar.getMyStringPref(RuntimeEnvironment.getApplication(), "Mobile"));
        next(login, LoyaltyCardActivity.class);
    }

    @Test
    public void signInRejectsEmptyFieldsAndAWrongPassword() {
        login = start(LoginActivity.class);
        // The checks run in order: empty email, malformed email, empty password, and only then is
        // the server asked, so only the wrong password needs a wait.
        signInAs("", "x");
        assertEquals("Please enter Email Id", message());
        signInAs("anna@", "x");
        assertEquals("Please enter valid Email Id", message());
        signInAs("anna@example.com", "");
        assertEquals("Please enter Password", message());
        signInAs("anna@example.com", "wrong");
        waitUntil(() -> "Invalid Email Id or Password".equals(message()));
        // A failed sign-in stores no user, so the pref reads as empty.
        assertEquals("", GlobalVar.getMyStringPref(login, "UserID"));
    }

    @Test
    public void aStaleTokenIsUnauthorizedAccess() throws Exception {
        home();
        signIn("anna@example.com", "anna123");
        // Replaces only the token signIn stored, so the card's request carries a token the server
        // does not know.
        GlobalVar.setMyStringPref(RuntimeEnvironment.getApplication(), "Authotoken", "stale");
        waitLoaded(start(LoyaltyCardActivity.class));
        assertEquals("Unauthorized access", message());
    }

    private LoyaltyCardActivity card() throws Exception {
        home();
        signIn("anna@example.com", "anna123");
        LoyaltyCardActivity card = start(LoyaltyCardActivity.class);
        waitLoaded(card);
        return card;
    }

    private Dialog stamp(LoyaltyCardActivity card, String passcode, String amount) {
        click(card, R.id.addStamp);
        AddLoyalityDialog dialog = (AddLoyalityDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.secureCode)).setText(passcode);
        ((android.widget.EditText) dialog.findViewById(R.id.amount)).setText(amount);
        dialog.stampButton.performClick();
        return dialog;
    }

    @Test
    public void stampIsAddedAndTheCardRefreshed() throws Exception {
        LoyaltyCardActivity card = card();
        // No expiry date is shown before the card has a stamp.
        assertEquals("", text(card, R.id.loylaty_expire));
        stamp(card, "2468", "45");
        waitUntil(() -> text(card, R.id.loylaty_expire).equals("Loyalty Expire Date :31/12/2030"));
        assertEquals(1, server.stamps("7"));
        // 33 is one stamp of the three-stamp card from HomeTest, as a whole percentage.
        assertEquals(33, ((SeekBar) card.findViewById(R.id.seekBar1)).getProgress());
        stamp(card, "2468", "45.50");
        waitUntil(() -> server.stamps("7") == 2);
    }

    @Test
    public void stampDialogChecksPasscodeAmountAndExpiry() throws Exception {
        LoyaltyCardActivity card = card();
        stamp(card, "", "45");
        assertEquals("Please Enter Password", message());
        stamp(card, "2468", "30");
        // The amount must be above $30, so exactly 30 is refused.
        assertEquals("Reward Amount should be >$30 for reward", message());
        stamp(card, "1111", "45");
        waitUntil(() -> "Your Password is wrong".equals(message()));
        assertEquals(0, server.stamps("7"));

        // Moving the venue's loyalty end date into the past makes a freshly loaded card refuse the
        // stamp button straight away.
        server.venue.setProperty("LoyaltyEndDate", "01/01/2020");
        LoyaltyCardActivity expired = start(LoyaltyCardActivity.class);
        waitLoaded(expired);
        click(expired, R.id.addStamp);
        assertEquals("Your loyalty card has been expired", message());
    }
}

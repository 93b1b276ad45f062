/*
 * Tests the order history screen opened from More: listing a placed order and its delivery
 * details, reporting a failed fetch, and the signed-out path that sends the user to sign in and
 * lists the orders once the screen returns. Orders go on the test server directly, an order header
 * followed by its lines.
 */
package com.calveria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.activity.DeliveryInformation;
import com.calveria.app.ui.activity.HomeActivity;
import com.calveria.app.ui.activity.LoginActivity;
import com.calveria.app.ui.activity.MoreActivity;
import com.calveria.app.ui.activity.OrderStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusTest extends AppTest {

    /**
     * Returns the controller, not the activity, so a test can pause, stop and restart the screen;
     * waitLoaded needs its progress HUD to show and close.
     */
    private static ActivityController<OrderStatusActivity> status(HomeActivity home) {
        click(home, R.id.more_rl);
        MoreActivity more = next(home, MoreActivity.class);
        click(more, R.id.order_status);
        ActivityController<OrderStatusActivity> status = Robolectric.buildActivity(OrderStatusActivity.class,
                shadowOf(more).getNextStartedActivity()).setup();
        waitLoaded(status.get());
        return status;
    }

    private OrderStatusActivity status() {
        HomeActivity home = start(HomeActivity.class);
        waitLoaded(home);
        return status(home).get();
    }

    /** Anna places an order of 2 Samosas and 3 Masala Chais on the stand-in. */
    private void placeOrder() throws Exception {
        signIn("anna@example.com", "anna123");
        // Map.of takes at most ten pairs, so ten fields go in here and city and pincode are added
        // to the mutable copy after.
        Map<String, String> order = new HashMap<>(Map.of("UserId", "7", "OrderDate", "12/17/2026 ", "NetAmount", "30.5",
                "DeliveryType", "Drop", "deliverytime", "7:30 PM", "Name", "AnnaSmith", "mobileno", "0400111222",
                "email", "anna@example.com", "address1", "9 Elm St", "landmark", "Park"));
        order.putAll(Map.of("city", "Carlton", "pincode", "3053"));
        // The answer to the header is the new order id, which each line below refers to.
        String id = server.answer("ResCreateFoodOrder", order, token);
        // Line amounts are quantity times rate: 2 × 4.5 = 9.0 and 3 × 2.95 = 8.85.
        server.answer("ResInsertFoodOrderDetail", Map.of("UserId", "7", "OrderId", id, "ItemId", "101", "Qty", "2",
                "Rate", "4.5", "Amount", "9.0"), token);
        server.answer("ResInsertFoodOrderDetail", Map.of("UserId", "7", "OrderId", id, "ItemId", "302", "Qty", "3",
                "Rate", "2.95", "Amount", "8.85"), token);
    }

    @Test
    public void historyListsOrdersAndOpensTheirDetails() throws Exception {
        placeOrder();
        OrderStatusActivity status = status();
        ListView list = status.findViewById(R.id.OrderStatusListView);
        View row = list.getChildAt(0);
        assertEquals("$30.5", ((TextView) row.findViewById(R.id.priceText)).getText().toString());
        row.findViewById(R.id.viewButton).performClick();
        DeliveryInformation details = next(status, DeliveryInformation.class);
        assertEquals("AnnaSmith", text(details, R.id.name));
        // The address is address1, landmark, city and pincode joined with commas and no spaces.
        assertEquals("9 Elm St,Park,Carlton,3053", text(details, R.id.address));
        assertEquals("$30.5", text(details, R.id.totalprice));
        ListView items = details.findViewById(R.id.listviewdeliveritems);
        View line = items.getAdapter().getView(0, null, items);
        assertEquals("Samosa", ((TextView) line.findViewById(R.id.itemname)).getText().toString());
        assertEquals("$9.0", ((TextView) line.findViewById(R.id.amount)).getText().toString());
        line = items.getAdapter().getView(1, null, items);
        assertEquals("$8.85", ((TextView) line.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void aFailedHistoryFetchIsReported() throws Exception {
        signIn("anna@example.com", "anna123");
        HomeActivity home = start(HomeActivity.class);
        waitLoaded(home);
        // Stopping the server after the home screen has loaded makes only the history fetch fail.
        server.stop();
        status(home);
        assertEquals("Order history could not be loaded, please try again.", message());
    }

    @Test
    public void signedOutAsksForSignInThenListsTheHistory() throws Exception {
        placeOrder();
        // Clears the stored user id so the app counts as signed out, while the order stays on the
        // server.
        GlobalVar.setMyStringPref(RuntimeEnvironment.getApplication(), "UserID", "");
        HomeActivity home = start(HomeActivity.class);
        waitLoaded(home);
        click(home, R.id.loylaty_rl);
        click(next(home, LoginActivity.class), R.id.back_login);

        ActivityController<OrderStatusActivity> status = status(home);
        // With no user the screen shows its no-record text and starts the login screen.
        assertEquals(View.VISIBLE, status.get().findViewById(R.id.NoRecordText).getVisibility());
        LoginActivity login = next(status.get(), LoginActivity.class);
        // Pausing and stopping the history matches it being covered by login.
        status.pause().stop();
        type(login, R.id.input_email, "anna@example.com");
        type(login, R.id.input_password, "anna123");
        click(login, R.id.login);
        waitUntil(login::isFinishing);
        // Signing in from here starts no further screen, unlike the loyalty path that opens the
        // card.
        assertNull(shadowOf(login).getNextStartedActivity());
        // Coming back to the front, the screen fetches again with the user set, hiding the
        // no-record text and listing the one order.
        status.restart().resume();
        waitUntil(() -> status.get().findViewById(R.id.NoRecordText).getVisibility() == View.GONE);
        ListView list = status.get().findViewById(R.id.OrderStatusListView);
        assertEquals(1, list.getAdapter().getCount());
    }
}

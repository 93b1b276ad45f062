/*
 * Drives the ordering flow from cart to created order against the test API server, checking both
 * the screens and what the server recorded. Tests share GlobalVar values such as the net amount,
 * address and payment token. They also share the server's carts, addresses, orders, email outbox
 * and billing answer. The helpers build on each other: cart() feeds details(), which feeds
 * addresses() and readyToPay(). Stopping the server at chosen points drives the failure paths.
 */
package com.calveria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.activity.AddNewAddress;
import com.calveria.app.ui.activity.CartActivity;
import com.calveria.app.ui.activity.DeliveryDetailActivity;
import com.calveria.app.ui.activity.DeliveryLocationActivity;
import com.calveria.app.ui.activity.EditCartActivity;
import com.calveria.app.ui.activity.HomeActivity;
import com.calveria.app.ui.activity.PaymentInfoActivity;

import org.junit.Test;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CheckoutTest extends AppTest {

    /** Signed in with 2 Samosas and a Butter Chicken in the server cart, the cart screen loaded. */
    private EditCartActivity cart() throws Exception {
        waitLoaded(start(HomeActivity.class));
        signIn("anna@example.com", "anna123");
        // Cart lines are added on the server directly, so EditCartActivity shows them when it
        // loads; "7" is the same user id the cart checks below read.
        server.answer("RestaurantAddFoodCart", Map.of("UserId", "7", "ItemId", "101", "Quantity", "2"), token);
        server.answer("RestaurantAddFoodCart", Map.of("UserId", "7", "ItemId", "201", "Quantity", "1"), token);
        EditCartActivity cart = start(EditCartActivity.class);
        waitLoaded(cart);
        return cart;
    }

    private static View row(android.app.Activity activity, int list, int index) {
        // getChildAt counts visible rows, so the index matches the item position only while the
        // short list is shown from its top.
        return ((ListView) activity.findViewById(list)).getChildAt(index);
    }

    private static void tap(android.app.Activity activity, int list, int index, int id) {
        row(activity, list, index).findViewById(id).performClick();
        // Idles the looper once, so the row's click has updated the screen before the caller
        // asserts.
        waitUntil(() -> true);
    }

    @Test
    public void cartRowsChangeTotalsAndTheServerCart() throws Exception {
        EditCartActivity cart = cart();
        // 2 Samosas and a Butter Chicken make 25.5; the plus step to 30.0 shows a Samosa costs
        // 4.5, so the Butter Chicken is 16.5.
        assertEquals("$25.5", text(cart, R.id.tv_total));
        assertEquals("Samosa", ((TextView) row(cart, R.id.listViewedit, 0).findViewById(R.id.itemNameText)).getText().toString());
        tap(cart, R.id.listViewedit, 0, R.id.pluseImage);
        assertEquals("$30.0", text(cart, R.id.tv_total));
        // The total changes at once, but a request updates the server cart, so this polls until it
        // matches.
        waitUntil(() -> server.cart("7").equals(Map.of(101, 3, 201, 1)));
        waitLoaded(cart);
        tap(cart, R.id.listViewedit, 1, R.id.minusImage);
        // Removing the only Butter Chicken leaves 3 × 4.5 = 13.5, and its line leaves the server
        // cart.
        assertEquals("$13.5", text(cart, R.id.tv_total));
        waitUntil(() -> server.cart("7").equals(Map.of(101, 3)));
        // The shared net amount keeps the dollar sign, which PaymentInfoActivity strips before
        // adding the charge.
        assertEquals("$13.5", GlobalVar.getNetAmount());
    }

    @Test
    public void cartTotalsWorkInACommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // German formatting writes decimals with a comma; the totals must still show a point, and
        // the finally block restores the locale for other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            EditCartActivity cart = cart();
            assertEquals("$25.5", text(cart, R.id.tv_total));
            tap(cart, R.id.listViewedit, 0, R.id.pluseImage);
            assertEquals("$30.0", text(cart, R.id.tv_total));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private DeliveryDetailActivity details(EditCartActivity cart) {
        click(cart, R.id.paymentmethod);
        return next(cart, DeliveryDetailActivity.class);
    }

    @Test
    public void deliveryDetailsAreValidated() throws Exception {
        // At 6 PM, 6:30 PM is less than an hour away and rejected while 7:30 PM passes; 10 AM is
        // also left out.
        clockAt(18);
        DeliveryDetailActivity details = details(cart());
        assertEquals("Anna", text(details, R.id.input_name));
        type(details, R.id.input_lastnamedetail, "");
        click(details, R.id.continupayment);
        assertEquals(" Please enter Lastname", message());
        type(details, R.id.input_lastnamedetail, "Smith");
        click(details, R.id.continupayment);
        assertEquals("Please enter Your Location", message());
        // offer1 picks delivery, recorded as Drop in the order, and reports the $5 charge.
        click(details, R.id.offer1);
        assertEquals("Delivery Charge:$5", message());
        BookTest.pickTime(details, R.id.input_time, 10, 0);
        assertEquals("", text(details, R.id.input_time));
        BookTest.pickTime(details, R.id.input_time, 18, 30);
        assertEquals("Please enter time after one hour for today.", message());
        assertEquals("", text(details, R.id.input_time));
        BookTest.pickTime(details, R.id.input_time, 19, 30);
        assertEquals("7:30 PM", text(details, R.id.input_time));
    }

    /** The address list, with Anna's work address saved on the stand-in. */
    private DeliveryLocationActivity addresses(DeliveryDetailActivity details) {
        // The fields carry trailing commas to match how the app saves addresses, as the next
        // test's assertion shows; this Work address is saved first.
        server.answer("AddDeliveryAddress", Map.of("userid", "7", "Address1", "9 Elm St,", "Address2", "9 Elm St,",
                "Landmark", "Park,", "City", "Carlton,", "Pincode", "3053", "Location", "Work"), token);
        click(details, R.id.input_location);
        DeliveryLocationActivity addresses = next(details, DeliveryLocationActivity.class);
        waitLoaded(addresses);
        return addresses;
    }

    private AddNewAddress newAddress() throws Exception {
        DeliveryLocationActivity addresses = addresses(details(cart()));
        click(addresses, R.id.LocationAdd);
        return next(addresses, AddNewAddress.class);
    }

    @Test
    public void addressIsAddedAndChosen() throws Exception {
        AddNewAddress add = newAddress();
        click(add, R.id.save);
        assertEquals("Please Enter Address", message());
        type(add, R.id.input_Address, "5 Oak Rd");
        click(add, R.id.save);
        assertEquals("Please Enter Pincode", message());
        type(add, R.id.input_pincode, "3000");
        click(add, R.id.save);
        assertEquals("Please Enter city name", message());
        type(add, R.id.input_city, "Melbourne");
        type(add, R.id.input_landmark, "Station");
        // rd2 picks the Home location, as the saved map below shows.
        click(add, R.id.rd2);
        click(add, R.id.save);
        waitLoaded(add);
        List<Map<String, Object>> saved = server.addresses("7");
        // The index is 1 because the Work address from addresses() was saved first; the pincode is
        // the only field without a trailing comma.
        assertEquals(Map.of("Address1", "5 Oak Rd,", "Address2", "5 Oak Rd,", "Landmark", "Station,", "DeliveryLocation", "Home",
                "Pincode", "3000", "City", "Melbourne,"), saved.get(1));

        DeliveryLocationActivity list = next(add, DeliveryLocationActivity.class);
        waitLoaded(list);
        // The first address is chosen when the list loads, and tapping a row's radio button moves
        // the choice.
        assertEquals("9 Elm St,", GlobalVar.getAddress());
        tap(list, R.id.listviewitems, 1, R.id.radiobutton);
        assertEquals("5 Oak Rd,", GlobalVar.getAddress());
        click(list, R.id.done);
        DeliveryDetailActivity back = next(list, DeliveryDetailActivity.class);
        // The location line joins type, address, landmark, city and pincode, with the stored
        // commas acting as separators.
        assertEquals("Home,5 Oak Rd,Station,Melbourne,3000", text(back, R.id.input_location));
    }

    @Test
    public void anAddressThatIsNotSavedKeepsTheForm() throws Exception {
        AddNewAddress add = newAddress();
        type(add, R.id.input_Address, "5 Oak Rd");
        type(add, R.id.input_pincode, "3000");
        type(add, R.id.input_city, "Melbourne");
        // With the server stopped the save fails, so the form must stay open and start no
        // activity.
        server.stop();
        click(add, R.id.save);
        waitLoaded(add);
        assertEquals("Address not saved, please try again.", message());
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    /** Details filled for 7:30 PM with the saved address, the given delivery type and payment buttons. */
    private DeliveryDetailActivity readyToPay(int deliveryType, int payment) throws Exception {
        DeliveryDetailActivity details = details(cart());
        DeliveryLocationActivity addresses = addresses(details);
        click(addresses, R.id.done);
        details = next(addresses, DeliveryDetailActivity.class);
        // The orders show how the button ids map: offer1 is Drop and search1 is PickUp, offer2 is
        // Cash and search2 is CreditCard.
        click(details, deliveryType);
        click(details, payment);
        // At the default 10 AM clock, 7:30 PM is well over an hour away and is accepted.
        BookTest.pickTime(details, R.id.input_time, 19, 30);
        click(details, R.id.continupayment);
        return details;
    }

    private void assertOrderCreated(CartActivity cart, String deliveryType, String paymentType, String charge, String net) {
        waitLoaded(cart);
        // TotalAmount is the 25.5 of items before charges, while NetAmount adds the delivery
        // charge, so a Drop order with a $5 charge gives 30.5 and pickup stays at 25.5.
        Map<String, Object> order = server.orders.get(0);
        assertEquals(net, order.get("NetAmount"));
        assertEquals("25.5", order.get("TotalAmount"));
        assertEquals(deliveryType, order.get("DeliveryType"));
        assertEquals(paymentType, order.get("paymenttype"));
        assertEquals("9 Elm St", order.get("address1"));
        assertEquals(2, apistub.ApiServer.lines(order).size());
        assertEquals(order.get("Id").toString(), text(cart, R.id.orderidValueText));
        assertEquals(charge, text(cart, R.id.deliverycharge));
        assertTrue(server.outbox.get(0).contains("2 x Samosa"));
        // A created order also sends an email listing its lines and empties the server cart.
        assertTrue(server.cart("7").isEmpty());
    }

    @Test
    public void cashOrderIsCreatedWithItsLinesAndEmail() throws Exception {
        DeliveryDetailActivity details = readyToPay(R.id.offer1, R.id.offer2);
        CartActivity cart = next(details, CartActivity.class);
        assertOrderCreated(cart, "Drop", "Cash", "$5", "30.5");
        // The count adds up quantities, 2 + 1, rather than lines.
        assertEquals("3 Item", text(cart, R.id.totalItemText));
        click(cart, R.id.homeButton);
        assertEquals(0, GlobalVar.getTotalItemCnt());
        next(cart, HomeActivity.class);
    }

    @Test
    public void anOrderThatIsNotPlacedIsReported() throws Exception {
        DeliveryDetailActivity details = readyToPay(R.id.offer1, R.id.offer2);
        // Stopping the server before CartActivity starts makes the order request itself fail.
        server.stop();
        CartActivity cart = next(details, CartActivity.class);
        waitLoaded(cart);
        assertEquals("Your order was not placed, please try again.", message());
    }

    @Test
    public void anOrderWhoseLinesAreNotSentIsReported() throws Exception {
        DeliveryDetailActivity details = readyToPay(R.id.offer1, R.id.offer2);
        CartActivity cart = next(details, CartActivity.class);
        // Polls the server's orders without idling the looper, then waits briefly and stops the
        // server, so the requests after the order fail and no email is sent.
        long end = System.currentTimeMillis() + 20000;
        while (server.orders.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        server.stop();
        waitLoaded(cart);
        assertEquals("Your order was not completed, please try again.", message());
        assertTrue(server.outbox.isEmpty());
    }

    @Test
    public void cardPaymentIsDeclinedByTheBillingStandIn() throws Exception {
        PaymentInfoActivity pay = next(readyToPay(R.id.offer1, R.id.search2), PaymentInfoActivity.class);
        // 25.5 of items plus the $5 delivery charge.
        assertEquals("$30.5", text(pay, R.id.amount));
        click(pay, R.id.pay);
        assertEquals("Please enter Card Holder Name", message());
        type(pay, R.id.input_cardholder, "Anna Smith");
        type(pay, R.id.input_cardnumber, "4111111111111111");
        click(pay, R.id.pay);
        // Holder and number are filled, so the first empty field is now the expiry.
        assertEquals("Please enter Expiry Date", message());
        type(pay, R.id.input_expiry, "12/29");
        type(pay, R.id.input_cvv, "123");
        click(pay, R.id.pay);
        // Without a Paid answer from billing the decline shows, and no order is created.
        waitUntil(() -> "Your payment was declined. Please try another card or pay by cash.".equals(message()));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void paidCardPickupOrderIsCreated() throws Exception {
        // Billing pays only for 25.5, so success also shows that pickup dropped the delivery
        // charge; any other amount gets {}, which the app treats as declined.
        server.billing = card -> "25.5".equals(card.get("Amount")) ? "{\"Status\":\"Paid\",\"PaymentToken\":\"tok-1\"}" : "{}";
        PaymentInfoActivity pay = next(readyToPay(R.id.search1, R.id.search2), PaymentInfoActivity.class);
        type(pay, R.id.input_cardholder, "Anna Smith");
        type(pay, R.id.input_cardnumber, "4111111111111111");
        type(pay, R.id.input_expiry, "12/29");
        type(pay, R.id.input_cvv, "123");
        click(pay, R.id.pay);
        // finish() follows a paid answer, so isFinishing marks the hand-off to CartActivity.
        waitUntil(pay::isFinishing);
        assertEquals("tok-1", GlobalVar.getPaymentToken());
        assertOrderCreated(next(pay, CartActivity.class), "PickUp", "CreditCard", "$0", "25.5");
    }
}

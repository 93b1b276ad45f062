/*
 * Checks what the home screen loads and where its buttons lead: venue settings and the slideshow,
 * the web booking and ordering links, the notification list and the routes from the More screen.
 * Links open as view intents, so the tests read the intent that would have started instead of
 * following it.
 */
package com.calveria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calveria.app.object.ContactInfo;
import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.activity.BookActivity;
import com.calveria.app.ui.activity.HomeActivity;
import com.calveria.app.ui.activity.MoreActivity;
import com.calveria.app.ui.activity.NotificationActivity;
import com.calveria.app.ui.activity.OrderActivity;
import com.calveria.app.ui.activity.OrderStatusActivity;

import org.junit.Test;

public class HomeTest extends AppTest {

    private HomeActivity home() {
        HomeActivity home = start(HomeActivity.class);
        // A $5 delivery charge and two flipper pages together show that both the venue settings
        // and the slideshow images have arrived.
        waitUntil(() -> "$5".equals(GlobalVar.getDeliveryCharge()) && ((ViewFlipper) home.findViewById(R.id.mainflipper)).getChildCount() == 2);
        return home;
    }

    @Test
    public void launchLoadsVenueSettingsAndSlideshow() {
        HomeActivity home = home();
        assertEquals("https://www.facebook.com/spicehouse.example", ContactInfo.getFacebookURL());
        assertEquals(3, ContactInfo.getLoyaltyResetPoints());
        // Only two slideshow images exist, so the first image view is present while a third is
        // never created.
        assertEquals(View.VISIBLE, home.findViewById(R.id.imageView1).getVisibility());
        assertNull(home.findViewById(R.id.imageView3));
    }

    @Test
    public void webBookingAndOrderingCarryTheSignedInUser() throws Exception {
        HomeActivity home = home();
        click(home, R.id.book_rl);
        // Booking needs no sign-in and its link is fixed, whereas the ordering link below adds the
        // user id returned by signIn as uid.
        Intent booking = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, booking.getAction());
        assertEquals("https://ordering.example/spice-house-venue/tablebooking?source=app", booking.getDataString());
        String user = signIn("anna@example.com", "anna123");
        click(home, R.id.order_rl);
        assertEquals("https://ordering.example/spice-house-venue?source=app&uid=" + user, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void bellListsTheNotifications() {
        HomeActivity home = home();
        click(home, R.id.notify);
        NotificationActivity notifications = next(home, NotificationActivity.class);
        ListView list = notifications.findViewById(R.id.listNotification);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Asks the adapter for the row directly, which builds it without waiting for the list to
        // lay out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Tuesday special: two curries for $25", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void moreLeadsToOrderingBookingAndOrderStatus() {
        HomeActivity home = home();
        click(home, R.id.more_rl);
        MoreActivity more = next(home, MoreActivity.class);
        click(more, R.id.order_online);
        // Each More entry is checked by the class name of the intent it starts, without launching
        // that screen.
        assertEquals(OrderActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        click(more, R.id.book_table);
        assertEquals(BookActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        click(more, R.id.order_status);
        assertEquals(OrderStatusActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}

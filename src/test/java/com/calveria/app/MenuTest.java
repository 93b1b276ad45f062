/*
 * Tests the online menu reached through More: its tabs and item rows, the address found from the
 * device's last location, and the cart, whose quantities change through the row buttons and must
 * match the server's cart for user 7 after each change. Row helpers read the list's laid-out child
 * views, so they only work once rows exist. Totals follow item 101 at $4.50 and item 102 at $5.00,
 * as the assertions show.
 */
package com.calveria.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.app.object.GlobalVar;
import com.calveria.app.ui.activity.EditCartActivity;
import com.calveria.app.ui.activity.HomeActivity;
import com.calveria.app.ui.activity.LoginActivity;
import com.calveria.app.ui.activity.MoreActivity;
import com.calveria.app.ui.activity.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MenuTest extends AppTest {

    private OrderActivity menu() {
        HomeActivity home = start(HomeActivity.class);
        waitLoaded(home);
        click(home, R.id.more_rl);
        MoreActivity more = next(home, MoreActivity.class);
        click(more, R.id.order_online);
        OrderActivity menu = next(more, OrderActivity.class);
        // The list view may not exist until the menu has loaded, so the wait checks for null
        // before counting rows.
        waitUntil(() -> rows(menu) != null && rows(menu).getChildCount() > 0);
        return menu;
    }

    static ListView rows(OrderActivity menu) {
        View page = menu.findViewById(R.id.listViewItems);
        return (ListView) page;
    }

    static View row(OrderActivity menu, int index) {
        // getChildAt counts only rows currently laid out, so the index is a visible position, not
        // an item index.
        return rows(menu).getChildAt(index);
    }

    static String rowText(OrderActivity menu, int index, int id) {
        return ((TextView) row(menu, index).findViewById(id)).getText().toString();
    }

    static void tap(OrderActivity menu, int index, int id) {
        row(menu, index).findViewById(id).performClick();
        // An always-true condition skips the polling and just idles the main looper once, so the
        // click's handlers run.
        waitUntil(() -> true);
    }

    /** A geocoding service that knows one street. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            // Exact double comparison works because the test sets the location from the same
            // literals; any other point becomes Unknown.
            address.setAddressLine(0, latitude == -37.81 && longitude == 144.96 ? "1 Flinders St, Melbourne" : "Unknown");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void menuShowsCategoriesItemsAndTheCurrentAddress() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-37.81);
        here.setLongitude(144.96);
        // The expected street appears only if the menu asks the geocoder for exactly this point.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        OrderActivity menu = menu();
        TabLayout tabs = menu.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Mains", tabs.getTabAt(1).getText().toString());
        assertEquals("Samosa", rowText(menu, 0, R.id.tvItemName));
        assertEquals("$4.5", rowText(menu, 0, R.id.tvItemRate));
        waitUntil(() -> text(menu, R.id.tex_2).equals("1 Flinders St, Melbourne"));
    }

    @Test
    public void theMenuWorksAfterTheScreenIsRecreated() throws Exception {
        signIn("anna@example.com", "anna123");
        waitLoaded(start(HomeActivity.class));
        // Built directly, with no intent and the user already signed in, then recreated to check
        // that the new instance loads its rows again and can still add to the cart.
        ActivityController<OrderActivity> menu = Robolectric.buildActivity(OrderActivity.class).setup();
        waitUntil(() -> rows(menu.get()) != null && rows(menu.get()).getChildCount() > 0);
        menu.recreate();
        waitUntil(() -> rows(menu.get()) != null && rows(menu.get()).getChildCount() > 0);
        assertEquals("Samosa", rowText(menu.get(), 0, R.id.tvItemName));
        tap(menu.get(), 0, R.id.iv_add);
        waitUntil(() -> server.cart("7").equals(Map.of(101, 1)));
        assertEquals("$4.5", text(menu.get(), R.id.tvGrandTotal));
    }

    @Test
    public void addingWhenSignedOutAsksForSignIn() {
        OrderActivity menu = menu();
        tap(menu, 0, R.id.iv_add);
        // Signed out, adding starts the login screen with the screen extra "activity" and leaves
        // the item count at zero.
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("activity", login.getStringExtra("screen"));
        assertEquals(0, GlobalVar.getTotalItemCnt());
    }

    @Test
    public void addPlusAndMinusKeepTotalsAndTheServerCartInStep() throws Exception {
        signIn("anna@example.com", "anna123");
        OrderActivity menu = menu();
        tap(menu, 0, R.id.iv_add);
        // Waits for the first add to reach the server, so the later server checks start from a
        // known cart.
        waitUntil(() -> server.cart("7").equals(Map.of(101, 1)));
        tap(menu, 1, R.id.iv_add);
        tap(menu, 0, R.id.iv_Pluse);
        tap(menu, 0, R.id.iv_Pluse);
        // Samosa now has quantity 3: 3 × 4.5 = 13.5, and with one item 102 the grand total is 13.5
        // + 5 = 18.5 over 4 pieces.
        assertEquals("$13.5", rowText(menu, 0, R.id.tvPrice));
        assertEquals("3", rowText(menu, 0, R.id.tv_cart_qty));
        assertEquals("4", text(menu, R.id.tvTextTotal1));
        assertEquals("$18.5", text(menu, R.id.tvGrandTotal));
        waitUntil(() -> server.cart("7").equals(Map.of(101, 3, 102, 1)));
        tap(menu, 0, R.id.iv_Minues);
        waitUntil(() -> server.cart("7").equals(Map.of(101, 2, 102, 1)));
        tap(menu, 1, R.id.iv_Minues);
        // Removing the only item 102 leaves two Samosas: 2 pieces and 2 × 4.5 = 9.0.
        assertEquals("2", text(menu, R.id.tvTextTotal1));
        assertEquals("$9.0", text(menu, R.id.tvGrandTotal));
        waitUntil(() -> server.cart("7").equals(Map.of(101, 2)));
        tap(menu, 0, R.id.iv_Minues);
        waitUntil(() -> server.cart("7").equals(Map.of(101, 1)));
        tap(menu, 0, R.id.iv_Minues);
        // Taking the last Samosa away empties the server cart rather than keeping a zero line.
        waitUntil(() -> server.cart("7").isEmpty());
        tap(menu, 1, R.id.iv_add);
        waitUntil(() -> server.cart("7").equals(Map.of(102, 1)));
        assertEquals("$5.0", text(menu, R.id.tvGrandTotal));
        tap(menu, 0, R.id.iv_add);
        waitUntil(() -> server.cart("7").equals(Map.of(101, 1, 102, 1)));
        click(menu, R.id.viewcart);
        EditCartActivity cart = next(menu, EditCartActivity.class);
        waitLoaded(cart);
        click(cart, R.id.back_screen);
        // Leaving the cart by its back button starts a new menu screen, so the quantities and
        // totals below show the cart surviving the round trip.
        OrderActivity again = next(cart, OrderActivity.class);
        waitUntil(() -> rows(again) != null && rows(again).getChildCount() > 0);
        tap(again, 0, R.id.iv_Pluse);
        assertEquals("2", rowText(again, 0, R.id.tv_cart_qty));
        // Plus on Samosa from 1 makes 2 × 4.5 = 9.0 and with item 102 a total of 14.0; minus then
        // brings it back to 4.5 + 5 = 9.5.
        assertEquals("$9.0", rowText(again, 0, R.id.tvPrice));
        assertEquals("$14.0", text(again, R.id.tvGrandTotal));
        waitUntil(() -> server.cart("7").equals(Map.of(101, 2, 102, 1)));
        tap(again, 0, R.id.iv_Minues);
        assertEquals("$9.5", text(again, R.id.tvGrandTotal));
        waitUntil(() -> server.cart("7").equals(Map.of(101, 1, 102, 1)));
    }
}

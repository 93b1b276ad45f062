/*
 * Tests the table-booking screen end to end. Each test reaches the screen from home through the
 * More screen and fills the form through the real date and time pickers. It then checks the
 * message dialog text and the bookings that the test API server records. The clock set by AppTest
 * decides which times count as too soon.
 */
package com.calveria.app;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.calveria.app.ui.activity.BookActivity;
import com.calveria.app.ui.activity.HomeActivity;
import com.calveria.app.ui.activity.MoreActivity;
import com.calveria.app.ui.dialog.CustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class BookTest extends AppTest {

    /**
     * Waits for the home screen's loading HUD to close before clicking, then follows each started
     * intent to build the next activity.
     */
    private BookActivity book() {
        HomeActivity home = start(HomeActivity.class);
        waitLoaded(home);
        click(home, R.id.more_rl);
        MoreActivity more = next(home, MoreActivity.class);
        click(more, R.id.book_table);
        return next(more, BookActivity.class);
    }

    static void touch(android.app.Activity activity, int id) {
        // A single ACTION_DOWN is what opens the pickers used below, which then take the latest
        // dialog to be that picker.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static void pickTime(android.app.Activity activity, int id, int hour, int minute) {
        touch(activity, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With a condition that already holds, this idles the main looper once, so the picker's
        // result is applied before the caller asserts.
        waitUntil(() -> true);
    }

    /**
     * Tomorrow is used so the one-hour-ahead rule for today does not apply; the calendar is
     * returned so callers can build expected date strings.
     */
    static Calendar pickTomorrow(BookActivity book) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        touch(book, R.id.editDateofBooking);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        return tomorrow;
    }

    @Test
    public void bookingIsSentAndConfirmed() throws Exception {
        signIn("raj@example.com", "raj456");
        BookActivity book = book();
        Calendar tomorrow = pickTomorrow(book);
        pickTime(book, R.id.editTime, 19, 30);
        type(book, R.id.editNoOfGuests, "4");
        type(book, R.id.editName, "Raj");
        type(book, R.id.editEmail, "raj@example.com");
        type(book, R.id.editMobileNo, "0400333444");
        click(book, R.id.bookTable);
        // The message shows the date day first, while the server receives it month first, as the
        // assertion below checks.
        String day = new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime());
        waitUntil(() -> ("You have made Request For Table Booking on " + day + " at 7:30 PM for 4 Person").equals(message()));
        Map<String, String> booking = server.bookings.get(0);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(tomorrow.getTime()), booking.get("BookingDate"));
        // The user id that the test data gives the signed-in user, which the booking must carry.
        assertEquals("8", booking.get("userid"));
        ((CustomDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        next(book, HomeActivity.class);
    }

    @Test
    public void aBookingThatFailsIsReported() {
        BookActivity book = book();
        pickTomorrow(book);
        pickTime(book, R.id.editTime, 19, 30);
        type(book, R.id.editNoOfGuests, "4");
        type(book, R.id.editName, "Raj");
        type(book, R.id.editEmail, "raj@example.com");
        type(book, R.id.editMobileNo, "0400333444");
        // With the server stopped the request fails, so the failure message must appear instead of
        // a confirmation.
        server.stop();
        click(book, R.id.bookTable);
        waitUntil(() -> "Table booking failed, please try again.".equals(message()));
    }

    @Test
    public void timePickerAcceptsOnlyFiveToElevenPm() {
        // At 6 PM, 6:30 PM today is within the hour and rejected, while the same time tomorrow is
        // accepted.
        clockAt(18);
        BookActivity book = book();
        String rule = "Please enter time between 5 PM -11 PM -7 days week \n Lunch for minimum 20 people (by appointment only).";
        pickTime(book, R.id.editTime, 11, 0);
        assertEquals(rule, message());
        // 11:15 PM fails but 11:00 PM passes, so the upper bound includes 11 PM exactly; a
        // rejected time leaves the field empty.
        pickTime(book, R.id.editTime, 23, 15);
        assertEquals(rule, message());
        assertEquals("", text(book, R.id.editTime));
        pickTime(book, R.id.editTime, 23, 0);
        assertEquals("11:00 PM", text(book, R.id.editTime));
        pickTime(book, R.id.editTime, 18, 30);
        assertEquals("Please enter time after one hour for today.", message());
        assertEquals("", text(book, R.id.editTime));
        pickTomorrow(book);
        pickTime(book, R.id.editTime, 18, 30);
        assertEquals("6:30 PM", text(book, R.id.editTime));
    }

    @Test
    public void bookingFormIsValidated() {
        BookActivity book = book();
        click(book, R.id.bookTable);
        assertEquals("Enter Number Of Guest", message());
        type(book, R.id.editNoOfGuests, "0");
        click(book, R.id.bookTable);
        assertEquals("Enter Number Of Guest More then 0", message());
        type(book, R.id.editNoOfGuests, "2");
        // Typing the date and time directly skips the pickers, so the test reaches the email
        // check.
        type(book, R.id.editDateofBooking, "20/12/2026");
        type(book, R.id.editTime, "7:00 PM");
        type(book, R.id.editName, "Raj");
        type(book, R.id.editEmail, "raj@");
        click(book, R.id.bookTable);
        assertEquals("Please enter valid Email Id", message());
        // No booking was sent, so each failed check stops before the request.
        assertEquals(0, server.bookings.size());
    }
}

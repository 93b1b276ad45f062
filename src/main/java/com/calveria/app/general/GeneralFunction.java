/*
 * Static helpers with no state of their own: the dialog helpers fill in and show a CustomDialog,
 * and the rest are checks and conversions on text, dates and numbers.
 */
package com.calveria.app.general;

import android.app.Activity;
import android.util.Patterns;
import android.view.View;

import com.calveria.app.ui.dialog.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers shared by the screens: text checks, message dialogs, dates and rounding.
 */
public class GeneralFunction {

    public static boolean isEmpty(String text) {
        // Null and whitespace-only text both count as empty.
        return text == null || text.trim().length() == 0;
    }

    public static void DisplayMessage(final CustomDialog customDialog, String message) {
        customDialog.setMessage(message);
        customDialog.show();
        // The OK listener is set again on each call, replacing the earlier one, and it only
        // dismisses; this touches views, so it belongs on the UI thread.
        customDialog.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * For a worker thread: the dialog is shown on the activity's UI thread.
     */
    public static void DisplayMessageOnUiThread(Activity activity, final CustomDialog customDialog, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisplayMessage(customDialog, message);
            }
        });
    }

    public static void IntenetConnectionMsg(CustomDialog customDialog) {
        DisplayMessage(customDialog, "Internet Connection Required");
    }

    public static boolean isEmailValid(String email) {
        // The address is trimmed before matching, so surrounding spaces don't fail it; null is
        // invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Parses GlobalVar's current date, "MM/dd/yyyy ", or gives null when it is not a date.
     */
    public static Date ConvertStringToDate(String date) {
        try {
            // A fresh formatter per call means no SimpleDateFormat is shared between threads; a
            // null date and unparsable text both land in the catch and give null.
            return new SimpleDateFormat("MM/dd/yyyy").parse(date.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        // Same calendar day in the default time zone: year and day of year must both match.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Turns the booking screen's dd/MM/yyyy into the server's MM/dd/yyyy.
     */
    public static String ConvertDateToMM(String date) {
        try {
            Date parsed = new SimpleDateFormat("dd/MM/yyyy").parse(date);
            return new SimpleDateFormat("MM/dd/yyyy").format(parsed);
        } catch (ParseException e) {
            // Only ParseException is caught; text that doesn't fit dd/MM/yyyy comes back
            // unchanged.
            return date;
        }
    }

    public static double roundTwoDecimals(double value) {
        // Rounds half up at the second decimal, e.g. 12.3456 becomes 1234.56, rounds to 1235, then
        // divides back to 12.35.
        return Math.round(value * 100.0) / 100.0;
    }
}

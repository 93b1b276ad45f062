/*
 * Runs a Geocoder lookup off the calling thread and reports through the given Handler, so the
 * result arrives on that handler's thread. Only the first match is used, and its address lines are
 * joined with commas.
 */
package com.calveria.app.general;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Locale;

/**
 * Geocodes a position on a background thread. The handler gets a message whose what is 1 and
 * whose "address" holds the address lines, or what 0 when no address was found.
 */
public class LocationAddress {

    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                String result = null;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        StringBuilder text = new StringBuilder();
                        // getMaxAddressLineIndex is -1 when the address has no lines, so the loop
                        // is skipped and an empty string is still sent with what 1.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            text.append(i == 0 ? "" : ", ").append(address.getAddressLine(i));
                        }
                        result = text.toString();
                    }
                } catch (Exception e) {
                    // A lookup failure, such as no network for the geocoder, leaves result null.
                    e.printStackTrace();
                }
                // An obtained message starts with what 0, so the not-found case needs no explicit
                // setting.
                Message message = Message.obtain(handler);
                if (result != null) {
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                }
                message.sendToTarget();
            }
        }.start();
    }
}

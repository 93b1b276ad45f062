/*
 * Reads a cached position once, in the constructor: the GPS provider is tried first and the
 * network provider second, and the first provider with a stored fix supplies latitude and
 * longitude. The getters then return those values with no further lookups, so a new instance is
 * needed for a fresh reading. showSettingsAlert offers the system location settings screen when no
 * provider is usable.
 */
package com.calveria.app.general;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known location, from the GPS provider or else the network provider.
 */
public class GPSTracker {

    private Context mContext;
    /**
     * Becomes true as soon as any provider is enabled, even one with no stored fix, so true does
     * not promise a non-zero position.
     */
    private boolean canGetLocation = false;
    /**
     * Latitude and longitude stay 0.0 unless some enabled provider had a last known location.
     */
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                canGetLocation = true;
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The loop stops only when a fix was found; an enabled GPS provider with no
                    // fix still lets the network provider try.
                    break;
                }
            } catch (SecurityException e) {
                // location permission not granted: no location from this provider
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}

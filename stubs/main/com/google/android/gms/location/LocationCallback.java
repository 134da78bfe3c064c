/*
 * Stand-in for Google Play services' location API (play-services-location), whose real client
 * only talks to the Google Play services app. This one does the work on Android's own
 * LocationManager, with just the members this app calls.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}

/*
 * Stand-in for Google Maps (play-services-maps), which no registry serves: only the members the
 * app calls. A map that keeps its markers and camera; nothing is drawn.
 */
package com.google.android.gms.maps.model;

/**
 * A marker's image: the drawable resource it comes from.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}

/*
 * Holds a latitude/longitude pair set once in the constructor; it declares no accessors.
 */
package com.solletra.framworks.db.entity;

/**
 * 经纬度
 */
public class MyLatLng {
    private double latitude;
    private double longitude;

    public MyLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

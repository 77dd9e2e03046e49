/*
 * Place found by a map search, with name, address and coordinates set once by the constructor;
 * only name and address have getters, so the coordinates cannot be read from outside.
 */
package com.solletra.framworks.db.entity;

/**
 * 地图搜索得到的地点
 */
public class PlaceInfo {
    private String name;
    private String address;
    private MyLatLng latLng;

    public PlaceInfo(String name, String address, MyLatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}

// Stand-in for the Baidu map SDK, which no registry serves: only the members this app reads
// (PoiInfo.location.latitude/longitude).
package com.baidu.mapapi.model;

public class LatLng {

    public double latitude;
    public double longitude;
}

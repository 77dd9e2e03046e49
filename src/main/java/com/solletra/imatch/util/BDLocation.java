/*
 * Holds only a callback interface that receives a city name.
 */
package com.solletra.imatch.util;

/**
 * 定位结果回调
 */
public class BDLocation {

    public interface OnLocationFinishedListener {
        void onLocated(String city);
    }
}

/*
 * Province or city entry from the area list response, plus a flag that exists only on the client
 * and holds list selection.
 */
package com.solletra.framworks.http.bean;

/**
 * 省份/城市
 */
public class Area {
    private String area_code;//地区编码
    private String name;
    /**
     * Defaults to false when the object is built and changes only through setIsSelected.
     */
    private boolean isSelected;//列表中是否选中，仅本地使用

    public Area() {
    }

    /**
     * Builds an entry that has a name but no area code; getArea_code returns null for it.
     */
    public Area(String name) {
        this.name = name;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}

/*
 * Plain data holder for a named map area, its coordinate text and its house count, with a getter
 * and setter for each field.
 */
package com.valbezo.ttkf.bean;

public class AMapBean {
    private String areaName;
    private String coords;
    private int houseCount;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCoords() {
        return coords;
    }

    public void setCoords(String coords) {
        this.coords = coords;
    }

    public int getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(int houseCount) {
        this.houseCount = houseCount;
    }
}

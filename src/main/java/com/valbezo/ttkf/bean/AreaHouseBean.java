/*
 * Data record for one estate in an area listing: name, address, developer, coordinates, build
 * facts, current-month sales and price, and counts of second-hand, rental and total houses. It
 * implements three BaseHouseBean methods: isRelease and isVr turn string flags into booleans, and
 * getPayMethed has nothing to return. Most other fields have a plain getter and setter.
 */
package com.valbezo.ttkf.bean;

import com.valbezo.ttkf.bean.base.BaseHouseBean;

import java.io.Serializable;

/**
 * Every field declared here is a String or a primitive, so serializing an instance needs nothing
 * beyond what BaseHouseBean needs.
 */
public class AreaHouseBean extends BaseHouseBean implements Serializable {

//    热放状态 0热放 1未热放

    private String releaseStatus;
    private String circleName;
    /**
     * Coordinates are kept as text, not numbers, so any numeric use requires parsing, and their
     * getters return null unchanged.
     */
    private String coordX;
    private String coordY;
    private int curMonthSaleCount;
    private double curMonthSaleUnitPrice;
    private String developers;
    private String estateAddress;
    private String estateName;
    private String estateNickName;
    private String estatePhoto;
    private String buildYear;
    private int id;
    private int secondHandCount;
    private int floorCount;
    private int afforestationRate;
    private String floorShape;
    private int houseCount;
    private double plotRatio;
    private int rentCount;



    /**
     * Set through two overloads, one taking double and one taking int; an int argument picks the
     * int version, which widens it, e.g. 8000 is stored as 8000.0, so both end in the same field.
     */
    private double estateDefaultUnitPrice;
    /**
     * String flag read only by isVr; it has no getter or setter.
     */
    private String vrFlag;

    public int getAfforestationRate() {
        return afforestationRate;
    }

    public void setAfforestationRate(int afforestationRate) {
        this.afforestationRate = afforestationRate;
    }

    /**
     * Only "0" counts as released; null does not.
     */
    @Override
    public boolean isRelease() {
        return releaseStatus != null && releaseStatus.equals("0");
    }

    public void setEstateDefaultUnitPrice(double estateDefaultUnitPrice) {
        this.estateDefaultUnitPrice = estateDefaultUnitPrice;
    }

    public int getFloorCount() {
        return floorCount;
    }

    public void setFloorCount(int floorCount) {
        this.floorCount = floorCount;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCoordX() {
        return coordX;
    }

    public void setCoordX(String coordX) {
        this.coordX = coordX;
    }

    public String getCoordY() {
        return coordY;
    }

    /**
     * Pairs with the int overload of setCurMonthSaleUnitPrice the same way the default unit price
     * setters do; both write the same double field.
     */
    public void setCurMonthSaleUnitPrice(double curMonthSaleUnitPrice) {
        this.curMonthSaleUnitPrice = curMonthSaleUnitPrice;
    }

    public void setCoordY(String coordY) {
        this.coordY = coordY;
    }

    public int getCurMonthSaleCount() {
        return curMonthSaleCount;
    }

    public void setCurMonthSaleCount(int curMonthSaleCount) {
        this.curMonthSaleCount = curMonthSaleCount;
    }

    public double getCurMonthSaleUnitPrice() {
        return curMonthSaleUnitPrice;
    }

    public void setCurMonthSaleUnitPrice(int price) {
        this.curMonthSaleUnitPrice = price;
    }

    public String getDevelopers() {
        return developers;
    }

    public void setDevelopers(String developers) {
        this.developers = developers;
    }

    public String getEstateAddress() {
        return estateAddress;
    }

    public void setEstateAddress(String estateAddress) {
        this.estateAddress = estateAddress;
    }

    public double getEstateDefaultUnitPrice() {
        return estateDefaultUnitPrice;
    }

    public void setEstateDefaultUnitPrice(int estateDefaultUnitPrice) {
        this.estateDefaultUnitPrice = estateDefaultUnitPrice;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public String getEstateNickName() {
        return estateNickName;
    }

    public void setEstateNickName(String estateNickName) {
        this.estateNickName = estateNickName;
    }

    public String getEstatePhoto() {
        // Turns null into "" so callers always get a string; the other String getters here return
        // null unchanged.
        return estatePhoto == null ? "" : estatePhoto;
    }

    public void setEstatePhoto(String estatePhoto) {
        this.estatePhoto = estatePhoto;
    }

    public String getFloorShape() {
        return floorShape;
    }

    public void setFloorShape(String floorShape) {
        this.floorShape = floorShape;
    }

    public int getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(int houseCount) {
        this.houseCount = houseCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPlotRatio() {
        return plotRatio;
    }

    /**
     * Only an int can be passed although plotRatio is a double, so a ratio set here is whole, e.g.
     * 2 is read back as 2.0.
     */
    public void setPlotRatio(int plotRatio) {
        this.plotRatio = plotRatio;
    }

    public int getRentCount() {
        return rentCount;
    }

    public void setRentCount(int rentCount) {
        this.rentCount = rentCount;
    }

    public int getSecondHandCount() {
        return secondHandCount;
    }

    public void setSecondHandCount(int secondHandCount) {
        this.secondHandCount = secondHandCount;
    }

    @Override
    public boolean isVr() {
        // Only the exact string "1" gives true; null, "0" or any other text gives false.
        return vrFlag != null && vrFlag.equals("1");
    }

    @Override
    public String getPayMethed() {
        // Always returns null for this type, so code calling getPayMethed through BaseHouseBean
        // must handle null.
        return null;
    }
}

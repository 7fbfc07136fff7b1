/*
 * Holds one record's area, room, hall and wei counts, along with orientation, date and price, as
 * mutable fields. getRoomData builds one display string from the layout fields each time it is
 * called.
 */
package com.valbezo.ttkf.bean;

public class NewHouseSaleRecordBean {

    private double floorArea;
    private int hall;
    private String houseOrientation;
    private String rentSaleDate;
    private double rentSalePrice;
    private int room;
    private int wei;

    public double getFloorArea() {
        return floorArea;
    }

    /**
     * floorArea and rentSalePrice are doubles set through int parameters, so values stored this
     * way are whole numbers.
     */
    public void setFloorArea(int floorArea) {
        this.floorArea = floorArea;
    }

    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public String getHouseOrientation() {
        return houseOrientation;
    }

    public void setHouseOrientation(String houseOrientation) {
        this.houseOrientation = houseOrientation;
    }

    public String getRentSaleDate() {
        return rentSaleDate;
    }

    public void setRentSaleDate(String rentSaleDate) {
        this.rentSaleDate = rentSaleDate;
    }

    public double getRentSalePrice() {
        return rentSalePrice;
    }

    public void setRentSalePrice(int rentSalePrice) {
        this.rentSalePrice = rentSalePrice;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getWei() {
        return wei;
    }

    public void setWei(int wei) {
        this.wei = wei;
    }

    /**
     * room 2, hall 1, wei 1 and floorArea 75 give "2室1厅1卫  75.0m²". Two spaces come before the
     * area, and the area always prints with a decimal because it is a double.
     */
    public String getRoomData(){
        return room+"室"+hall+"厅"+wei+"卫  "+floorArea+"m²";
    }
}

/*
 * Holds one house record as mutable fields with getter and setter pairs, on top of BaseRecordBean,
 * and does no validation. Two methods build display text from the fields on each call instead of
 * storing it: getHouseData joins the name with the room, hall and area values, and getZonglouceng
 * turns louceng into a banded label. Nothing is cached, so a setter call shows up in the next call
 * to either method.
 */
package com.valbezo.ttkf.bean;

import com.valbezo.ttkf.bean.base.BaseRecordBean;

public class HouseRecordBean extends BaseRecordBean {

    private int createId;
    /**
     * updateId, updateTime and remark are typed Object, so any value can be stored, and a caller
     * must check the runtime type before casting what the getter returns.
     */
    private Object updateId;
    private String createTime;
    private Object updateTime;
    private String delFlag;
    private int agentUserId;
    private int estateId;
    private int id;
    private String businessType;
    private String estateName;

    private String dataType;
    private int louceng;
    private int housingId;

    private Object remark;

    private String rentSaleDate;
    private double rentSalePrice;

    private double floorArea;
    private int hall;
    private String houseOrientation;

    private int room;
    private int unitPrice;
    private int wei;

    /**
     * Built by plain concatenation on each call: estateName "Flat", room 3, hall 2 and floorArea
     * 89.5 give "Flat 3室2厅 89.5m²". A null estateName prints as "null". A whole area still shows a
     * decimal, such as 90.0, because floorArea is a double.
     */
    public String getHouseData() {
        return estateName + " " + room + "室" + hall + "厅 " + floorArea + "m²";
    }

    /**
     * Maps louceng to one of three labels followed by "/" and the value. 2 to 6 take the first
     * label, 7 to 9 the second, and 10 and above the third, so 8 gives "中楼层/8". A value of 1 or
     * below, including 0 and negatives, falls to the last branch and gives an empty string, so no
     * label is shown.
     */
    public String getZonglouceng() {
        if (louceng > 1 && louceng <= 6) {
            return "低楼层/" + louceng;
        } else if (louceng > 6 && louceng < 10) {
            return "中楼层/" + louceng;
        } else if (louceng >= 10) {
            return "高楼层/" + louceng;
        } else {
            return "";
        }
    }

    public int getAgentUserId() {
        return agentUserId;
    }

    public void setAgentUserId(int agentUserId) {
        this.agentUserId = agentUserId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public int getEstateId() {
        return estateId;
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public double getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(double floorArea) {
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

    public int getHousingId() {
        return housingId;
    }

    public void setHousingId(int housingId) {
        this.housingId = housingId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLouceng() {
        return louceng;
    }

    public void setLouceng(int louceng) {
        this.louceng = louceng;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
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

    public void setRentSalePrice(double rentSalePrice) {
        this.rentSalePrice = rentSalePrice;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public Object getUpdateId() {
        return updateId;
    }

    public void setUpdateId(Object updateId) {
        this.updateId = updateId;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public int getWei() {
        return wei;
    }

    public void setWei(int wei) {
        this.wei = wei;
    }
}

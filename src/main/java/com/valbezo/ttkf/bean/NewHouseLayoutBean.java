/*
 * Groups layout entries under one String key, with value holding a list of ValueBean, each a
 * mutable holder for one layout's fields. ValueBean builds two display strings on demand: one with
 * only the room and hall counts, and one that adds area and orientation. In the second, a zero
 * area falls back to the stored area-range text. getFloorAreaRange and getSalePriceRange turn null
 * into an empty string; the other getters return fields as stored.
 */
package com.valbezo.ttkf.bean;

import java.util.List;

public class NewHouseLayoutBean {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen through
     * this bean. It stays null until setValue is called.
     */
    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    private List<ValueBean> value;

    public static class ValueBean {

        private int createId;
        private String createTime;
        private String delFlag;
        private double floorArea;
        private String floorAreaRange;
        private String floorName;
        private int hall;
        private int houseId;
        private String houseLayoutMainImg;
        private String houseOrientation;
        private String houseParam1;
        private int id;
        private String projectName;
        private Object remark;
        private int room;
        private String saleFlag;
        private String salePriceRange;

        private int secondHandCount;
        /**
         * floorArea, totalPrice and unitPrice are doubles, but their setters take int, so values
         * stored through those setters have no fractional part.
         */
        private double totalPrice;

        private double unitPrice;
        private Object updateId;
        private Object updateTime;
        private int wei;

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

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public double getFloorArea() {
            return floorArea;
        }

        public void setFloorArea(int floorArea) {
            this.floorArea = floorArea;
        }

        public String getFloorName() {
            return floorName;
        }

        public int getSecondHandCount() {
            return secondHandCount;
        }

        public void setSecondHandCount(int secondHandCount) {
            this.secondHandCount = secondHandCount;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public int getHall() {
            return hall;
        }

        /**
         * Null becomes "", so the result is never null; getSalePriceRange follows the same rule.
         * getHouseData reads floorAreaRange with its own null check instead of calling this
         * getter.
         */
        public String getFloorAreaRange() {
            return floorAreaRange==null?"":floorAreaRange;
        }

        public void setFloorAreaRange(String floorAreaRange) {
            this.floorAreaRange = floorAreaRange;
        }

        public void setHall(int hall) {
            this.hall = hall;
        }

        public int getHouseId() {
            return houseId;
        }

        public void setHouseId(int houseId) {
            this.houseId = houseId;
        }

        public String getHouseLayoutMainImg() {
            return houseLayoutMainImg;
        }

        public void setHouseLayoutMainImg(String houseLayoutMainImg) {
            this.houseLayoutMainImg = houseLayoutMainImg;
        }

        public String getHouseOrientation() {
            return houseOrientation;
        }

        public void setHouseOrientation(String houseOrientation) {
            this.houseOrientation = houseOrientation;
        }

        public String getSalePriceRange() {
            return salePriceRange==null?"":salePriceRange;
        }

        public void setSalePriceRange(String salePriceRange) {
            this.salePriceRange = salePriceRange;
        }

        public String getHouseParam1() {
            return houseParam1;
        }

        public void setHouseParam1(String houseParam1) {
            this.houseParam1 = houseParam1;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public String getSaleFlag() {
            return saleFlag;
        }

        public void setSaleFlag(String saleFlag) {
            this.saleFlag = saleFlag;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(int totalPrice) {
            this.totalPrice = totalPrice;
        }

        public double getUnitPrice() {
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

        /**
         * Gives only the room and hall counts: room 3 and hall 2 give "3室2厅". Unlike getHouseData,
         * it adds no area or orientation.
         */
        public String getHouseRoomData() {
            return room + "室" + hall + "厅";
        }

        /**
         * With room 3, hall 2, floorArea 89.5 and orientation "S", this gives "3室2厅 89.5m² S".
         * With floorArea 0 and floorAreaRange "80-100", the range text takes the number's place. A
         * null houseOrientation prints as "null", and a null range with zero area leaves "3室2厅 m²
         * S".
         */
        public String getHouseData() {
            // without an exact area, the area range (or nothing) is shown instead
            return room + "室" + hall + "厅" + " " + (floorArea==0?(floorAreaRange==null?"":floorAreaRange):floorArea)  + "m² " + houseOrientation;
        }
    }
}

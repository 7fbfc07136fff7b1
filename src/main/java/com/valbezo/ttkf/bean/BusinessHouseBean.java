/*
 * Data record for one commercial property listing: region codes and names, building and floor
 * details, prices, rent terms, images, status flags and a list of key/value allocation entries.
 * Most fields have plain accessors. A few getters replace null with an empty string or an empty
 * list, isVr and isRelease turn string flags into booleans, and getDecorationType turns a stored
 * code into a display label. Several fields are public and have no accessors at all.
 */
package com.valbezo.ttkf.bean;

import com.valbezo.ttkf.bean.base.BaseHouseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, as does its nested pair type; the Object-typed fields serialize only if
 * the values placed in them are themselves Serializable.
 */
public class BusinessHouseBean extends BaseHouseBean implements Serializable {

    /**
     * Raw string code; isRelease turns it into a boolean and getReleaseStatus returns it as is.
     */
    private String  releaseStatus;
    private String areaCode;
    private String areaName;
    private String cityCode;
    private String cityName;
    private int createId;
    private String createTime;
    /**
     * This field, like followFlag, address, coordX, coordY and floorDesc, is public with no getter
     * or setter, so code reads and writes it directly.
     */
    public String  dataType;
    private String decorationType;
    private String delFlag;
    private String fenge;
    private String floorAllocation;
    private double floorArea;
    private String floorName;
    private String floorType;
    /**
     * Typed Object, like remark, rentDate, updateId and updateTime, so the getter returns whatever
     * was set and callers must check the runtime type before casting.
     */
    private Object houseLayoutMainImg;
    private String houseOrientation;
    private int id;
    private String indoorMainImg;
    private String lables;
    private String lookHouseDates;
    private int louceng;
    private String loupanID;
    private String loupanName;
    private String loupanSettledEnterprise;
    private String outdoorMainImg;
    private String provinceCode;
    private String provinceName;
    private String regist;
    private String releaseTime;
    private Object remark;
    private Object rentDate;
    private String rentFreePeriod;
    private double rentPrice;
    private String rentStatus;
    private String rommRate;
    private double unitPrice;
    private Object updateId;
    private Object updateTime;
    private String work;
    private int zonglouceng;
    public String followFlag;
    public String address;
    public String coordX;
    public String coordY;
    private String vrFlag;
    public String floorDesc;
    private String payMethed;

    /**
     * May be null when never set; getHousePublicAllocationList hides that from callers.
     */
    private List<HousePublicAllocationListBean> housePublicAllocationList;

    @Override
    public boolean isVr() {
        // Only the exact string "1" counts as VR; null or any other value gives false.
        return vrFlag != null && vrFlag.equals("1");
    }

    @Override
    public boolean isRelease() {
        // "0" means released; null does not.
        return releaseStatus != null && releaseStatus.equals("0");
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    /**
     * Maps the stored code to a display label: "0" gives 精装修, "1" gives 普通装修, and anything else,
     * including null and "", gives 毛坯房. A null field is overwritten with "" first, so this getter
     * changes state, and the raw code cannot be read back through it.
     */
    public String getDecorationType() {
        if (decorationType == null) decorationType = "";
        return decorationType.equals("0") ? "精装修" : (decorationType.equals("1") ? "普通装修" : "毛坯房");
    }

    public void setDecorationType(String decorationType) {
        this.decorationType = decorationType;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getFenge() {
        return fenge;
    }

    public void setFenge(String fenge) {
        this.fenge = fenge;
    }

    public String getFloorAllocation() {
        return floorAllocation;
    }

    public void setFloorAllocation(String floorAllocation) {
        this.floorAllocation = floorAllocation;
    }

    public double getFloorArea() {
        return floorArea;
    }

    /**
     * Takes an int although floorArea is a double, so a value set here is always whole, e.g. 120
     * is read back as 120.0.
     */
    public void setFloorArea(int floorArea) {
        this.floorArea = floorArea;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    /**
     * Returns "" instead of null, as do getHouseOrientation, getOutdoorMainImg, getRegist and
     * getRommRate, so callers can use the result without a null check; the other String getters
     * can still return null.
     */
    public String getFloorType() {
        return floorType == null ? "" : floorType;
    }

    public void setFloorType(String floorType) {
        this.floorType = floorType;
    }

    public Object getHouseLayoutMainImg() {
        return houseLayoutMainImg;
    }

    public void setHouseLayoutMainImg(Object houseLayoutMainImg) {
        this.houseLayoutMainImg = houseLayoutMainImg;
    }

    public String getHouseOrientation() {
        return houseOrientation == null ? "" : houseOrientation;
    }

    public void setHouseOrientation(String houseOrientation) {
        this.houseOrientation = houseOrientation;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIndoorMainImg() {
        return indoorMainImg;
    }

    public void setIndoorMainImg(String indoorMainImg) {
        this.indoorMainImg = indoorMainImg;
    }

    public String getLables() {
        return lables;
    }

    public void setLables(String lables) {
        this.lables = lables;
    }

    public String getLookHouseDates() {
        return lookHouseDates;
    }

    public void setLookHouseDates(String lookHouseDates) {
        this.lookHouseDates = lookHouseDates;
    }

    public int getLouceng() {
        return louceng;
    }

    public void setLouceng(int louceng) {
        this.louceng = louceng;
    }

    public String getLoupanID() {
        return loupanID;
    }

    public void setLoupanID(String loupanID) {
        this.loupanID = loupanID;
    }

    public String getLoupanName() {
        return loupanName;
    }

    public void setLoupanName(String loupanName) {
        this.loupanName = loupanName;
    }

    public String getLoupanSettledEnterprise() {
        return loupanSettledEnterprise;
    }

    public void setLoupanSettledEnterprise(String loupanSettledEnterprise) {
        this.loupanSettledEnterprise = loupanSettledEnterprise;
    }

    public String getOutdoorMainImg() {
        return outdoorMainImg == null ? "" : outdoorMainImg;
    }

    public void setOutdoorMainImg(String outdoorMainImg) {
        this.outdoorMainImg = outdoorMainImg;
    }

    /**
     * Unlike AreaHouseBean, this type stores a payment method and returns it, which stays null
     * until setPayMethed is called.
     */
    @Override
    public String getPayMethed() {
        return payMethed;
    }

    public void setPayMethed(String payMethed) {
        this.payMethed = payMethed;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getRegist() {
        return regist == null ? "" : regist;
    }

    public void setRegist(String regist) {
        this.regist = regist;
    }

    /**
     * Returns the raw code, while isRelease only answers whether it equals "0".
     */
    public String getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public Object getRentDate() {
        return rentDate;
    }

    public void setRentDate(Object rentDate) {
        this.rentDate = rentDate;
    }

    public String getRentFreePeriod() {
        return rentFreePeriod;
    }

    public void setRentFreePeriod(String rentFreePeriod) {
        this.rentFreePeriod = rentFreePeriod;
    }

    public double getRentPrice() {
        return rentPrice;
    }

    /**
     * Same int-to-double widening as setFloorArea; a rent of 3000 is read back as 3000.0, and
     * setUnitPrice works the same way.
     */
    public void setRentPrice(int rentPrice) {
        this.rentPrice = rentPrice;
    }

    public String getRentStatus() {
        return rentStatus;
    }

    public void setRentStatus(String rentStatus) {
        this.rentStatus = rentStatus;
    }

    public String getRommRate() {
        return rommRate == null ? "" : rommRate;
    }

    public void setRommRate(String rommRate) {
        this.rommRate = rommRate;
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

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public int getZonglouceng() {
        return zonglouceng;
    }

    public void setZonglouceng(int zonglouceng) {
        this.zonglouceng = zonglouceng;
    }



    /**
     * A null list yields a new empty ArrayList that is not stored, so items added to the returned
     * list are lost; call setHousePublicAllocationList to keep them.
     */
    public List<HousePublicAllocationListBean> getHousePublicAllocationList() {
        return housePublicAllocationList == null ? new ArrayList<>() : housePublicAllocationList;
    }

    public void setHousePublicAllocationList(List<HousePublicAllocationListBean> housePublicAllocationList) {
        this.housePublicAllocationList = housePublicAllocationList;
    }

    /**
     * One key/value entry of the allocation list; it is Serializable so the enclosing bean can be
     * serialized along with its list.
     */
    public static class HousePublicAllocationListBean implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


}

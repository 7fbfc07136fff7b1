/*
 * Serializable model of one rental listing, extending BaseHouseBean. Most members store and return
 * values as given. Several getters turn stored codes into display text: pay method, decoration,
 * rent type and the floor band derived from louceng. Others replace null with an empty value,
 * namely the outdoor image and the allocation list. The listing overrides isRelease, isVr and
 * getPayMethed from the base type. A nested key/value type holds the public allocation entries,
 * which are serialized together with the listing.
 */
package com.valbezo.ttkf.bean;

import com.valbezo.ttkf.bean.base.BaseHouseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient field. The Object-typed fields therefore have to
 * hold serializable values at the time of writing, or the write throws NotSerializableException.
 */
public class RentHouseBean extends BaseHouseBean implements Serializable {

    private String houseLayoutMainImg;
    private String indoorMainImg;
    private String outdoorMainImg;
    /**
     * These two fields are public and have no accessors here, so callers read and write them
     * directly.
     */
    public String followFlag;
    public String coreSellingPoint;
    /**
     * Read only through isVr, which treats exactly "1" as true.
     */
    private String vrFlag;
    private String areaCode;
    private String areaName;
    /**
     * Stored as a double, although its setter accepts only an int.
     */
    private double carpetArea;
    private int circleId;
    /**
     * Typed as Object, so it takes whatever value is assigned. Callers must cast it before using
     * it as text.
     */
    private Object circleName;
    private String cityCode;
    private String cityName;
    private int createId;
    private String createTime;
    private String decorationType;
    private String delFlag;
    private String developers;
    private int estateId;
    private String estateInfo;
    private int estateLayoutId;
    private String estateName;
    private String estateNickName;
    private double floorArea;
    private String floorShape;
    private int hall;
    private String hotFlag;
    private String houseBrightSpot;
    private String houseDetail;
    private String houseOrientation;
    private String houseParams1;
    private String houseParams2;
    private String houseParams3;
    private String housePublicAllocation;
    private String houseTitle;
    private String houseType;
    private String housingNo;
    private int id;
    private String lables;
    private String liftFlag;
    private String lookHouseDates;
    /**
     * Floor number that getZonglouceng turns into a low, middle or high floor label.
     */
    private int louceng;
    private String payMethed;
    private String peripheralMatching;
    private String provinceCode;
    private String provinceName;
    private String recommFlag;
    private String releaseStatus;
    private String releaseTime;
    private Object remark;
    private String rentDate;
    private double rentPrice;
    private double rentSalePrice;
    private String rentSaleDate;
    private String rentStatus;
    private String rentType;
    private int room;
    private String trafficTrip;
    private Object updateId;
    private Object updateTime;
    private int wei;
    private int zonglouceng;
    private List<HousePublicAllocationListBean> housePublicAllocationList;

    private String rentsaleDate;

    @Override
    public boolean isRelease() {
        // Only the exact code "0" counts as released. Null or any other code gives false.
        return releaseStatus != null && releaseStatus.equals("0");
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public boolean isVr() {
        return vrFlag != null && vrFlag.equals("1");
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public double getCarpetArea() {
        return carpetArea;
    }

    /**
     * The int argument is widened, so 95 is stored as 95.0, and getCarpetArea returns the double.
     */
    public void setCarpetArea(int carpetArea) {
        this.carpetArea = carpetArea;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public Object getCircleName() {
        return circleName;
    }

    public void setCircleName(Object circleName) {
        this.circleName = circleName;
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

    public String getDecorationType() {
        // "0" means fine decoration and "1" means ordinary decoration. Every other code, unknown
        // ones and null included, is shown as bare shell.
        return "0".equals(decorationType) ? "精装修" : "1".equals(decorationType) ? "普通装修" : "毛坯房";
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

    public String getDevelopers() {
        return developers;
    }

    public void setDevelopers(String developers) {
        this.developers = developers;
    }

    public int getEstateId() {
        return estateId;
    }

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    public String getEstateInfo() {
        return estateInfo;
    }

    public void setEstateInfo(String estateInfo) {
        this.estateInfo = estateInfo;
    }

    public int getEstateLayoutId() {
        return estateLayoutId;
    }

    public void setEstateLayoutId(int estateLayoutId) {
        this.estateLayoutId = estateLayoutId;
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

    public double getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(int floorArea) {
        this.floorArea = floorArea;
    }

    public String getFloorShape() {
        return floorShape;
    }

    public void setFloorShape(String floorShape) {
        this.floorShape = floorShape;
    }

    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public String getHotFlag() {
        return hotFlag;
    }

    public void setHotFlag(String hotFlag) {
        this.hotFlag = hotFlag;
    }

    public String getHouseBrightSpot() {
        return houseBrightSpot;
    }

    public void setHouseBrightSpot(String houseBrightSpot) {
        this.houseBrightSpot = houseBrightSpot;
    }

    public String getHouseDetail() {
        return houseDetail;
    }

    public void setHouseDetail(String houseDetail) {
        this.houseDetail = houseDetail;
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

    public String getHouseParams1() {
        return houseParams1;
    }

    public void setHouseParams1(String houseParams1) {
        this.houseParams1 = houseParams1;
    }

    public String getHouseParams2() {
        return houseParams2;
    }

    public void setHouseParams2(String houseParams2) {
        this.houseParams2 = houseParams2;
    }

    public String getHouseParams3() {
        return houseParams3;
    }

    public void setHouseParams3(String houseParams3) {
        this.houseParams3 = houseParams3;
    }

    public String getHousePublicAllocation() {
        return housePublicAllocation;
    }

    public void setHousePublicAllocation(String housePublicAllocation) {
        this.housePublicAllocation = housePublicAllocation;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHousingNo() {
        return housingNo;
    }

    public void setHousingNo(String housingNo) {
        this.housingNo = housingNo;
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

    public String getLiftFlag() {
        return liftFlag;
    }

    public void setLiftFlag(String liftFlag) {
        this.liftFlag = liftFlag;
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

    /**
     * A null image becomes an empty string, so callers can use the result without a null check.
     * The other image getters return null as stored.
     */
    public String getOutdoorMainImg() {
        return outdoorMainImg ==null? "" : outdoorMainImg;
    }

    public void setOutdoorMainImg(String outdoorMainImg) {
        this.outdoorMainImg = outdoorMainImg;
    }

    @Override
    public String getPayMethed() {
        // A null code gives an empty string. Any code outside "1" to "9" falls to the default
        // branch and is returned verbatim, so "10" shows as "10".
        if(payMethed == null)
            return "";
        switch (payMethed) {
            // Codes "1" to "6" read as months of rent paid per cycle followed by months of
            // deposit. "1" is one and one, "4" is two and two, and "6" is three paid with two as
            // deposit.
            case "1":
                return "付1押1";
            case "2":
                return "付1押2";
            case "3":
                return "付2押1";
            case "4":
                return "付2押2";
            case "5":
                return "付3押1";
            case "6":
                return "付3押2";
            // Code "7" shows as negotiable, "8" as paid every half year and "9" as paid yearly.
            case "7":
                return "面议";
            case "8":
                return "半年付";
            case "9":
                return "年付";
            default:
                return payMethed;
        }
    }

    public void setPayMethed(String payMethed) {
        this.payMethed = payMethed;
    }

    public String getPeripheralMatching() {
        return peripheralMatching;
    }

    public void setPeripheralMatching(String peripheralMatching) {
        this.peripheralMatching = peripheralMatching;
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

    public String getRecommFlag() {
        return recommFlag;
    }

    public void setRecommFlag(String recommFlag) {
        this.recommFlag = recommFlag;
    }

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

    public String getRentDate() {
        return rentDate;
    }

    public void setRentDate(String rentDate) {
        this.rentDate = rentDate;
    }

    public double getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(double rentPrice) {
        this.rentPrice = rentPrice;
    }

    public double getRentSalePrice() {
        return rentSalePrice;
    }

    public void setRentSalePrice(double rentSalePrice) {
        this.rentSalePrice = rentSalePrice;
    }

    public String getRentSaleDate() {
        return rentSaleDate;
    }

    public void setRentSaleDate(String rentSaleDate) {
        this.rentSaleDate = rentSaleDate;
    }

    /**
     * Overload of the double setter. An int argument such as 1500 binds here and is stored as
     * 1500.0.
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

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public String getTrafficTrip() {
        return trafficTrip;
    }

    public void setTrafficTrip(String trafficTrip) {
        this.trafficTrip = trafficTrip;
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
     * Derives the label from louceng: 2 to 6 gives the low floor label, 7 to 9 the middle, 10 and
     * above the high, each followed by a slash and the number, so louceng 8 gives "中楼层/8". A
     * louceng of 1, 0 or below gives an empty string.
     */
    public String getZonglouceng() {
       if(louceng>1&&louceng<=6)
           return "低楼层/"+louceng;
        else if(louceng>6&&louceng<10)
           return "中楼层/"+louceng;
        else if(this.louceng >=10)
           return "高楼层/"+louceng;
        else
           return "";
    }

    public String getRentType() {
        // "1" means the whole unit is rented. Any other value, null included, is shown as a shared
        // rental.
        return "1".equals(rentType) ? "整租" : "合租";
    }

    public void setZonglouceng(int zonglouceng) {
        this.zonglouceng = zonglouceng;
    }

    public List<HousePublicAllocationListBean> getHousePublicAllocationList() {
        // A null list yields a new empty ArrayList on each call. Adding to that returned list does
        // not store anything in this bean.
        if(housePublicAllocationList==null){
            return new ArrayList<>();
        }
        return housePublicAllocationList;
    }

    public boolean isHasVr() {
        return  false;
    }

    public void setHousePublicAllocationList(List<HousePublicAllocationListBean> housePublicAllocationList) {
        this.housePublicAllocationList = housePublicAllocationList;
    }


    /**
     * One key/value entry of the public allocation list. It implements Serializable so that a
     * listing holding these entries can be serialized as a whole.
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

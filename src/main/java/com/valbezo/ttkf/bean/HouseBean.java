/*
 * Carries one house listing's data and, besides plain accessors, turns stored codes into display
 * text: getTypeStr maps houseType to a category label, getDecorationType maps decorationType to a
 * decoration label, and getZonglouceng builds a banded label from louceng. Three getters, for the
 * indoor image, update time and VR link, return an empty string instead of null, and isHasVr
 * relies on that substitution. It overrides isVr, isRelease and getPayMethed from BaseHouseBean,
 * and leaves seven fields public without accessors. Call order does not matter, except that the
 * first getDecorationType call on a null code rewrites the field to an empty string.
 */
package com.valbezo.ttkf.bean;

import android.text.TextUtils;

import com.valbezo.ttkf.bean.base.BaseHouseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源实体类
 */

public class HouseBean extends BaseHouseBean implements Serializable {

    private String areaCode;
    private String areaName;
    private double carpetArea;
    private int circleId;
    private String circleName;
    private String cityCode;
    private String cityName;
    private int commissionRate;
    private String coreSellingPoint;
    private String createId;
    private String createTime;
    private String decorationType;
    private String delFlag;
    /**
     * Typed Object, like remark and updateId, so its getter returns whatever was stored and
     * callers must check the runtime type before casting; for serialization the held value must
     * itself be serializable.
     */
    private Object downPaymentPrice;
    private String floorAllocation;
    private int estateId;
    private String estateName;
    private String estateNickName;
    private double floorArea;
    private int hall;
    private String hotFlag;
    private String houseDetail;
    private String houseLayoutMainImg;
    private String houseOrientation;
    private String houseParams1;
    private String houseParams2;
    private String houseParams3;
    private String houseParams4;
    private String houseParams5;
    private String houseParams6;
    private String houseParams7;
    private String housePriceType;
    /**
     * Declared List<?>, so items can be read only as Object and the setter accepts a list of any
     * element type; the list and its items must be serializable for the bean to be written out.
     */
    private List<?> housePublicAllocationList;
    private String houseTitle;
    private String houseUniqueFlag;
    private String houseYearType;
    /**
     * Starts as "-1", which getTypeStr maps to "其他" until a real code is set; setting it to null
     * instead makes getTypeStr throw NullPointerException, since switching on a null String
     * throws.
     */
    private String houseType = "-1";
    public String getHouseType() {
        return houseType;
    }

    /**
     * Matches the codes "1" to "4" exactly to fixed labels and sends everything else to the
     * default; e.g. "2" gives "公寓", while "02", " 2" or "5" all give "其他".
     */
    public String getTypeStr(){
        switch (houseType){
            case "1":return "普通住宅";

            case "2":return "公寓";

            case "3":return "别墅";

            case "4":return "平房";

            default:
                return "其他";

        }


    }

    /**
     * Stores any string without checking it, null included; see the houseType field for what null
     * does to getTypeStr.
     */
    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    private String housingNo;
    private int id;
    private String indoorMainImg;
    private String lables;
    private String liftFlag;
    private String lookHouseDates;
    private int louceng;
    private String outdoorMainImg;
    private String ownerMentality;
    private String releaseStatus;

    private Object remark;
    private int room;
    /**
     * Public with no accessors, so callers read and write it directly; the same holds for
     * followFlag, estateInfo, floorShape, releaseTime, peripheralMatching and trafficTrip at the
     * end of the class.
     */
    public String saleDate;
    private double salePrice;
    private String serviceIntroduction;
    private int unitPrice;
    private Object updateId;
    private String updateTime;
    private String videoFlag;

    private String vrFlag;
    private String vrLinkUrl;
    private int wei;
    private int zonglouceng;

    /**
     * Looks only at vrFlag, while isHasVr looks only at vrLinkUrl, so a listing flagged "1" with
     * an empty link, or the reverse, makes the two checks disagree.
     */
    @Override
    public boolean isVr() {
        return vrFlag != null && vrFlag.equals("1");
    }

    public double getCarpetArea() {
        return carpetArea;
    }

    /**
     * Takes int although the field and getCarpetArea are double; a fractional area must be cast
     * first, which drops the fraction, e.g. 76.5 is stored as 76.0.
     */
    public void setCarpetArea(int carpetArea) {
        this.carpetArea = carpetArea;
    }

    public int getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(int commissionRate) {
        this.commissionRate = commissionRate;
    }

    /**
     * A String here, while HardCoverHouseBean keeps createId as an int.
     */
    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns a label, not the stored code: "0" gives "精装修", "1" gives "普通装修", and every other
     * value, an empty or unknown code included, gives "毛坯房". No getter exposes the raw code, which
     * can be changed only through setDecorationType.
     */
    public String getDecorationType() {
        // Writes "" back into the field rather than a local, so the following equals calls cannot
        // throw, and later reads see "" until setDecorationType replaces it; a null code thus
        // reads as "毛坯房".
        if (decorationType == null){
            decorationType = "";
        }
        return decorationType.equals("0") ? "精装修":(decorationType.equals("1") ? "普通装修" : "毛坯房");
    }

    /**
     * True only when releaseStatus equals "0"; null gives false.
     */
    @Override
    public boolean isRelease(){
        return releaseStatus != null && releaseStatus.equals("0");
    }

    public List<?> getHousePublicAllocationList() {
        return housePublicAllocationList;
    }

    public void setHousePublicAllocationList(List<?> housePublicAllocationList) {
        this.housePublicAllocationList = housePublicAllocationList;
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

    public Object getDownPaymentPrice() {
        return downPaymentPrice;
    }

    public void setDownPaymentPrice(Object downPaymentPrice) {
        this.downPaymentPrice = downPaymentPrice;
    }

    public String getFloorAllocation() {
        return floorAllocation;
    }

    public void setFloorAllocation(String floorAllocation) {
        this.floorAllocation = floorAllocation;
    }

    public int getEstateId() {
        return estateId;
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

    public void setEstateId(int estateId) {
        this.estateId = estateId;
    }

    public double getFloorArea() {
        return floorArea;
    }

    /**
     * Same int parameter as setCarpetArea, so floorArea holds only whole numbers when set through
     * here.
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

    public String getHotFlag() {
        return hotFlag;
    }

    public void setHotFlag(String hotFlag) {
        this.hotFlag = hotFlag;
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

    public String getHouseParams4() {
        return houseParams4;
    }

    public void setHouseParams4(String houseParams4) {
        this.houseParams4 = houseParams4;
    }

    public String getHouseParams5() {
        return houseParams5;
    }

    public void setHouseParams5(String houseParams5) {
        this.houseParams5 = houseParams5;
    }

    public String getHouseParams6() {
        return houseParams6;
    }

    public void setHouseParams6(String houseParams6) {
        this.houseParams6 = houseParams6;
    }

    public String getHouseParams7() {
        return houseParams7;
    }

    public void setHouseParams7(String houseParams7) {
        this.houseParams7 = houseParams7;
    }

    public String getHousePriceType() {
        return housePriceType;
    }

    public void setHousePriceType(String housePriceType) {
        this.housePriceType = housePriceType;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getHouseUniqueFlag() {
        return houseUniqueFlag;
    }

    public void setHouseUniqueFlag(String houseUniqueFlag) {
        this.houseUniqueFlag = houseUniqueFlag;
    }

    public String getHouseYearType() {
        return houseYearType;
    }

    public void setHouseYearType(String houseYearType) {
        this.houseYearType = houseYearType;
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

    /**
     * Null becomes "", so the result can be used without a null check; getOutdoorMainImg and
     * getHouseLayoutMainImg have no such fallback and may return null.
     */
    public String getIndoorMainImg() {
        return indoorMainImg == null?"":indoorMainImg;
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

    public String getOutdoorMainImg() {
        return outdoorMainImg;
    }

    public void setOutdoorMainImg(String outdoorMainImg) {
        this.outdoorMainImg = outdoorMainImg;
    }

    public String getOwnerMentality() {
        return ownerMentality;
    }

    public void setOwnerMentality(String ownerMentality) {
        this.ownerMentality = ownerMentality;
    }

    public String getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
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

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getServiceIntroduction() {
        return serviceIntroduction;
    }

    public void setServiceIntroduction(String serviceIntroduction) {
        this.serviceIntroduction = serviceIntroduction;
    }

    /**
     * An int while salePrice is a double, so a unit price with a fraction must be rounded or cut
     * before setUnitPrice.
     */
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

    /**
     * An unset time reads as "" rather than null, matching getIndoorMainImg and getVrLinkUrl.
     */
    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVrFlag() {
        return vrFlag;
    }

    public void setVrFlag(String vrFlag) {
        this.vrFlag = vrFlag;
    }

    /**
     * Never returns null, which isHasVr depends on; an unset link reads as "".
     */
    public String getVrLinkUrl() {
        return vrLinkUrl == null ? "" : vrLinkUrl;
    }

    /**
     * TextUtils.isEmpty is true for null or length zero, so this is true exactly when a non-empty
     * link was set; a link made only of spaces still counts as present.
     */
    public boolean isHasVr(){
        return !TextUtils.isEmpty(getVrLinkUrl());
    }

    public void setVrLinkUrl(String vrLinkUrl) {
        this.vrLinkUrl = vrLinkUrl;
    }

    public int getWei() {
        return wei;
    }

    public void setWei(int wei) {
        this.wei = wei;
    }

    /**
     * Built from louceng alone; the zonglouceng field is never read. Values 2 to 6 give "低楼层/", 7
     * to 9 "中楼层/" and 10 or more "高楼层/", each followed by the number, e.g. 6 gives "低楼层/6" and 10
     * gives "高楼层/10"; 1, 0 or a negative value give an empty string.
     */
    public String getZonglouceng() {
        return louceng > 1 && louceng <= 6 ? "低楼层/" + louceng :
                (louceng > 6 && louceng < 10 ? "中楼层/" + louceng :
                        (louceng >= 10 ? "高楼层/" + louceng : ""));
    }

    /**
     * Stores an int that no getter here returns, since getZonglouceng answers with the louceng
     * label instead.
     */
    public void setZonglouceng(int zonglouceng) {
        this.zonglouceng = zonglouceng;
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

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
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

    public String getCoreSellingPoint() {
        return coreSellingPoint;
    }

    public void setCoreSellingPoint(String coreSellingPoint) {
        this.coreSellingPoint = coreSellingPoint;
    }
    public String followFlag;

    /**
     * estateInfo is a String here but an Object in HardCoverHouseBean, so code handling both beans
     * cannot assume one type.
     */
    public String estateInfo;

    public String floorShape;
    public String releaseTime;//挂牌时间
    public String peripheralMatching;//周边配套
    public String trafficTrip;//交通出行

    /**
     * Always an empty string for this type, whereas HardCoverHouseBean returns null; callers that
     * treat both must check for both.
     */
    @Override
    public String getPayMethed() {
        return "";
    }
}

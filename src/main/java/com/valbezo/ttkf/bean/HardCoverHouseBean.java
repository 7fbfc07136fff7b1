/*
 * Holds one house listing's data as private fields with a getter and setter for each, and
 * overrides isVr, getPayMethed and isRelease from BaseHouseBean. Values go in through the setters
 * and come back out unchanged; only isVr and isRelease interpret stored text, each comparing one
 * string flag with a fixed literal. Eight fields are typed Object, so any value can be stored
 * there and readers must check the type before casting. Nothing here depends on the order of
 * calls.
 */
package com.valbezo.ttkf.bean;

import com.valbezo.ttkf.bean.base.BaseHouseBean;

import java.io.Serializable;

/**
 * None of the fields is transient, so default Java serialization writes all of them; if an
 * Object-typed field holds a value whose class is not serializable, writing the bean fails with
 * NotSerializableException.
 */
public class HardCoverHouseBean extends BaseHouseBean implements Serializable{

    /**
     * Stored as double, but setCarpetArea takes an int, so a value set through it is always whole:
     * setting 89 makes getCarpetArea return 89.0.
     */
    private double carpetArea;
    private int circleId;
    /**
     * One of the eight Object-typed fields, with estateInfo, houseType, peripheralMatching,
     * remark, updateId, updateTime and vrLinkUrl; their getters return whatever was stored, so a
     * caller must check the runtime type before casting.
     */
    private Object circleName;
    private String coreSellingPoint;
    /**
     * An int here, while HouseBean keeps createId as a String, so code reading it from both beans
     * must handle the two types separately.
     */
    private int createId;
    private String createTime;
    /**
     * Kept and returned as the raw stored text; unlike HouseBean, this class never maps it to a
     * label.
     */
    private String decorationType;
    private String delFlag;
    private String developers;
    private int estateId;
    private Object estateInfo;
    private String estateName;
    private String estateNickName;
    private double floorArea;
    private String floorShape;
    private int hall;
    private String hotFlag;
    private String houseDetail;
    private String houseLayoutMainImg;
    private String houseOrientation;
    /**
     * Six free-form text slots with their own getters and setters; nothing in this class reads,
     * checks or combines them.
     */
    private String houseParams1;
    private String houseParams2;
    private String houseParams3;
    private String houseParams4;
    private String houseParams5;
    private String houseParams6;
    private String houseTitle;
    private Object houseType;
    private String housingNo;
    private int id;
    private String indoorMainImg;
    private String lables;
    private String liftFlag;
    private String lookHouseDates;
    /**
     * Stored and returned as a plain int, as is zonglouceng; no label is built from either here,
     * unlike in HouseBean.
     */
    private int louceng;
    private String outdoorMainImg;
    private Object peripheralMatching;
    private String recommFlag;
    private String releaseStatus;
    private String releaseTime;
    private Object remark;
    private int room;
    private String saleDate;
    private double salePrice;
    private String saleStatus;
    private String trafficTrip;
    /**
     * An int while salePrice is a double, so a fractional unit price must be rounded or truncated
     * before setUnitPrice; a cast such as (int) 12.9 truncates to 12.
     */
    private int unitPrice;
    private Object updateId;
    private Object updateTime;
    /**
     * Read by isVr; any value other than exactly "1", including null, makes isVr return false.
     */
    private String vrFlag;
    private Object vrLinkUrl;
    private int wei;
    private int zonglouceng;

    /**
     * equals is exact and case-sensitive with no trimming, so " 1" or "01" give false; the null
     * check runs first so an unset flag returns false rather than throwing NullPointerException.
     */
    @Override
    public boolean isVr() {
        return vrFlag != null && vrFlag.equals("1");
    }

    /**
     * Always null for this type, where HouseBean returns an empty string; a caller using the
     * result for either bean must handle both.
     */
    @Override
    public String getPayMethed() {
        return null;
    }

    /**
     * True only when releaseStatus equals "0". An unset status gives false, as isVr does.
     */
    @Override
    public boolean isRelease(){
        return releaseStatus != null && releaseStatus.equals("0");
    }

    public double getCarpetArea() {
        return carpetArea;
    }

    /**
     * Takes int although the field is double; passing a computed double needs an explicit cast,
     * which drops the fraction, e.g. 89.7 becomes 89 and is read back as 89.0.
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

    public String getCoreSellingPoint() {
        return coreSellingPoint;
    }

    public void setCoreSellingPoint(String coreSellingPoint) {
        this.coreSellingPoint = coreSellingPoint;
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
        return decorationType;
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

    public Object getEstateInfo() {
        return estateInfo;
    }

    public void setEstateInfo(Object estateInfo) {
        this.estateInfo = estateInfo;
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

    /**
     * Same int parameter as setCarpetArea, so floorArea holds only whole numbers when set through
     * here.
     */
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

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    /**
     * Returns Object, while HouseBean's getHouseType returns a String code, so the two beans'
     * values are not interchangeable without a type check.
     */
    public Object getHouseType() {
        return houseType;
    }

    public void setHouseType(Object houseType) {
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

    public String getOutdoorMainImg() {
        return outdoorMainImg;
    }

    public void setOutdoorMainImg(String outdoorMainImg) {
        this.outdoorMainImg = outdoorMainImg;
    }

    public Object getPeripheralMatching() {
        return peripheralMatching;
    }

    public void setPeripheralMatching(Object peripheralMatching) {
        this.peripheralMatching = peripheralMatching;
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

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getTrafficTrip() {
        return trafficTrip;
    }

    public void setTrafficTrip(String trafficTrip) {
        this.trafficTrip = trafficTrip;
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

    /**
     * Gives the raw flag, which is null when unset; isVr is the accessor that folds null into
     * false.
     */
    public String getVrFlag() {
        return vrFlag;
    }

    public void setVrFlag(String vrFlag) {
        this.vrFlag = vrFlag;
    }

    /**
     * Returned as stored and possibly null, with no empty-string fallback as in HouseBean; nothing
     * here checks it against vrFlag, so the link and the flag can disagree.
     */
    public Object getVrLinkUrl() {
        return vrLinkUrl;
    }

    public void setVrLinkUrl(Object vrLinkUrl) {
        this.vrLinkUrl = vrLinkUrl;
    }

    /**
     * Like every int field here, wei starts at 0 and stays there until set, so a stored 0 cannot
     * be told apart from a value that was never given.
     */
    public int getWei() {
        return wei;
    }

    public void setWei(int wei) {
        this.wei = wei;
    }

    /**
     * Returns the stored int, whereas HouseBean's method of this name returns a String label built
     * from louceng.
     */
    public int getZonglouceng() {
        return zonglouceng;
    }

    public void setZonglouceng(int zonglouceng) {
        this.zonglouceng = zonglouceng;
    }
}

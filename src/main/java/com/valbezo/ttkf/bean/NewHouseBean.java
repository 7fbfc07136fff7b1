/*
 * Holds one new-house project as fields, and many getters reshape the stored value instead of
 * returning it as is. Several text getters turn null into an empty string, and getHouseType,
 * getReleaseStatus and getSaleStatus map stored codes to fixed display labels. isRelease, isVr and
 * getPayMethed override BaseHouseBean; the first two test the raw releaseStatus and vrFlag strings
 * directly. The class implements Serializable, so an instance can be written with Java
 * serialization when its Object-typed fields hold serializable values.
 */
package com.valbezo.ttkf.bean;

import com.valbezo.ttkf.bean.base.BaseHouseBean;

import java.io.Serializable;

public class NewHouseBean extends BaseHouseBean implements Serializable {

    /** 房屋标签 */
    private String houseTip;
    /** 封面大图*/
    private String mainImg;
    /** 特征标签 */
    private String lables;
    /** 地址 */
    private String projectAddress;
    /** 开盘时间 */
    private String openDate;
    /** 点赞标识 */
    public String followFlag;
    /*是否有VR，1是有VR*/
    private String vrFlag;
    /**
     * floorDesc, coveredArea and floorType, like followFlag and houseParam1, are public and have
     * no accessors in this class, so other code reads and writes them directly on the instance.
     */
    public String floorDesc;
    /*房源属性*/
    public String houseParam1;
    public String coveredArea;
    public String floorType;


    /**
     * True only when releaseStatus is exactly "0"; null gives false.
     */
    @Override
    public boolean isRelease(){
        // Reads the raw field rather than getReleaseStatus, because that getter returns a display
        // label and not the stored code. The field is declared further down, which Java allows for
        // instance fields used inside methods.
        return releaseStatus != null && releaseStatus.equals("0");
    }

    private String housingNo;

    private String areaCode;
    private String areaName;

    /**
     * cankaoShoufu, cankaoUnitPrice, plotRatio, totalPriceBegin and afforestationRate are doubles,
     * but their setters take int, so any value stored through those setters is a whole number.
     * cankaoMonthPay is the only one of these with a double setter.
     */
    private double cankaoShoufu;
    private double cankaoUnitPrice;
    private double cankaoMonthPay;
    private String carHouseRate;
    private int carParkCount;
    private String checkinDate;
    private String cityCode;
    private String cityName;
    private String closeFlag;
    private String completionDate;

    private String coordX;
    private String coordY;
    private int createId;
    private String createTime;
    private String delFlag;
    private String developers;
    private String floorAdvantage;
    private double floorArea;
    private String floorLayou;
    private String floorName;
    private String floorPlan;
    private String floorShape;
    private int hall;
    private String hotFlag;
    private String houseBrightSpot;
    private String houseType;

    private int id;
    private String landUse;
    private String loucengType;

    private String parkingFee;
    private String pidiDate;
    private String planHouseCount;
    private double plotRatio;
    private String projectDesc;
    private String projectName;
    private String propertyCompany;
    private String propertyFee;
    private String provinceCode;
    private String provinceName;
    private String recommFlag;

    /**
     * remark, saleDate, updateId and updateTime are typed Object, so their getters hand back
     * whatever was stored, and a caller must check the type before casting.
     */
    private Object remark;
    private int repaymentYear;
    private int room;
    private Object saleDate;
    private String saleStatus;
    private int shoufuRate;
    private double totalPriceBegin;
    private String trafficTrip;
    private Object updateId;
    private Object updateTime;
    private String usePower;
    private String useQi;
    private String useWater;
    private int wei;

    /**
     * Returns the double field declared further down. Values set through setAfforestationRate
     * arrive as int and are widened, so 35 reads back as 35.0.
     */
    public double getAfforestationRate() {
        return afforestationRate;
    }

    public void setAfforestationRate(int afforestationRate) {
        this.afforestationRate = afforestationRate;
    }

    @Override
    public boolean isVr() {
        // The null check runs first, so a missing flag gives false and does not throw. Any value
        // other than exactly "1", such as "0", " 1" or "", also gives false.
        return vrFlag != null && vrFlag.equals("1");
    }

    /** 是否发布 */
    private String releaseStatus;
    private double afforestationRate;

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

    public double getCankaoShoufu() {
        return cankaoShoufu;
    }

    public void setCankaoShoufu(int cankaoShoufu) {
        this.cankaoShoufu = cankaoShoufu;
    }

    public double getCankaoUnitPrice() {
        return cankaoUnitPrice;
    }

    public double getCankaoMonthPay() {
        return cankaoMonthPay;
    }

    public void setCankaoMonthPay(double cankaoMonthPay) {
        this.cankaoMonthPay = cankaoMonthPay;
    }

    public void setCankaoUnitPrice(int cankaoUnitPrice) {
        this.cankaoUnitPrice = cankaoUnitPrice;
    }

    public String getCarHouseRate() {
        return carHouseRate;
    }

    public String getHouseTip() {
        return houseTip;
    }

    public void setHouseTip(String houseTip) {
        this.houseTip = houseTip;
    }

    public void setCarHouseRate(String carHouseRate) {
        this.carHouseRate = carHouseRate;
    }

    public int getCarParkCount() {
        return carParkCount;
    }

    public void setCarParkCount(int carParkCount) {
        this.carParkCount = carParkCount;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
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

    public String getCloseFlag() {
        return closeFlag;
    }

    public void setCloseFlag(String closeFlag) {
        this.closeFlag = closeFlag;
    }

    public String getCompletionDate() {
        return completionDate;
    }

    public void setCompletionDate(String completionDate) {
        this.completionDate = completionDate;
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

    public void setCoordY(String coordY) {
        this.coordY = coordY;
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

    public String getFloorAdvantage() {
        // Null becomes "", so this getter never returns null. getFloorPlan, getHouseBrightSpot,
        // getLabels, getProjectAddress and getTrafficTrip follow the same rule. The other String
        // getters, such as getFloorName or getDevelopers, can still return null.
        return floorAdvantage==null?"":floorAdvantage;
    }

    public void setFloorAdvantage(String floorAdvantage) {
        this.floorAdvantage = floorAdvantage;
    }

    public double getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(double floorArea) {
        this.floorArea = floorArea;
    }

    public String getFloorLayou() {
        return floorLayou;
    }

    public void setFloorLayou(String floorLayou) {
        this.floorLayou = floorLayou;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorPlan() {
        return floorPlan==null?"":floorPlan;
    }

    public void setFloorPlan(String floorPlan) {
        this.floorPlan = floorPlan;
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
        return houseBrightSpot==null?"":houseBrightSpot;
    }

    public void setHouseBrightSpot(String houseBrightSpot) {
        this.houseBrightSpot = houseBrightSpot;
    }

    public String getHouseType() {
        // The null check must come before the switch, because switching on a null String throws
        // NullPointerException. Null gets the same label as code "1".
        if (houseType == null) {
            return "普通住宅";
        } else {
            // The switch compares strings by equals. Codes "1" to "4" each map to their own label,
            // and any other value, for example "5", "01" or "", falls to the default label.
            switch (houseType) {
                case "1": {
                    return "普通住宅";
                }
                case "2": {
                    return "公寓";
                }
                case "3": {
                    return "别墅";
                }
                case "4": {
                    return "平房";
                }
                default: {
                    return "其他";
                }
            }
        }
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

    /**
     * The accessor pair is named getLabels and setLabels but works on the field lables. Tools that
     * take property names from accessors, such as JavaBeans introspection, therefore see a
     * property called labels.
     */
    public String getLabels() {
        return lables==null?"":lables;
    }

    public void setLabels(String lables) {
        this.lables = lables;
    }

    public String getLandUse() {
        return landUse;
    }

    public void setLandUse(String landUse) {
        this.landUse = landUse;
    }

    public String getLoucengType() {
        return loucengType;
    }

    public void setLoucengType(String loucengType) {
        this.loucengType = loucengType;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(String parkingFee) {
        this.parkingFee = parkingFee;
    }

    public String getPidiDate() {
        return pidiDate;
    }

    public void setPidiDate(String pidiDate) {
        this.pidiDate = pidiDate;
    }

    public String getPlanHouseCount() {
        return planHouseCount;
    }

    public void setPlanHouseCount(String planHouseCount) {
        this.planHouseCount = planHouseCount;
    }

    public double getPlotRatio() {
        return plotRatio;
    }

    public void setPlotRatio(int plotRatio) {
        this.plotRatio = plotRatio;
    }

    public String getProjectAddress() {
        return projectAddress==null?"":projectAddress;
    }

    public void setProjectAddress(String projectAddress) {
        this.projectAddress = projectAddress;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public void setPropertyCompany(String propertyCompany) {
        this.propertyCompany = propertyCompany;
    }

    public String getPropertyFee() {
        return propertyFee;
    }

    public void setPropertyFee(String propertyFee) {
        this.propertyFee = propertyFee;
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



    /**
     * Returns a label, not the stored code. Null and "0" give "否", and any other value, including
     * "" or "1", gives "是".
     */
    public String getReleaseStatus() {
        if (releaseStatus == null){
            return "否";
        }
        return !releaseStatus.equals("0") ? "是" : "否";
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    /**
     * releaseTime is stored and returned as given, with no parsing or formatting.
     */
    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    private String releaseTime;
    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public int getRepaymentYear() {
        return repaymentYear;
    }

    public void setRepaymentYear(int repaymentYear) {
        this.repaymentYear = repaymentYear;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public Object getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(Object saleDate) {
        this.saleDate = saleDate;
    }

    /**
     * Uses the same mapping on saleStatus: null or "0" give "否", and any other value gives "是".
     */
    public String getSaleStatus() {
        if (saleStatus == null){
            return "否";
        }
        return !saleStatus.equals("0") ? "是" : "否";
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public int getShoufuRate() {
        return shoufuRate;
    }

    public void setShoufuRate(int shoufuRate) {
        this.shoufuRate = shoufuRate;
    }

    public double getTotalPriceBegin() {
        return totalPriceBegin;
    }

    public void setTotalPriceBegin(int totalPriceBegin) {
        this.totalPriceBegin = totalPriceBegin;
    }

    public String getTrafficTrip() {
        return trafficTrip==null?"":trafficTrip;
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

    /**
     * getUse_power, getUse_qi and getUse_water return the raw usePower, useQi and useWater values.
     * This class has no setters for these fields, and because of the underscores, introspection
     * sees the property names use_power, use_qi and use_water.
     */
    public String getUse_power() {
        return usePower;
    }

    public String getUse_qi() {
        return useQi;
    }

    public String getUse_water() {
        return useWater;
    }

    /**
     * Returns null for every instance of this type, so callers going through the BaseHouseBean
     * method must handle a null result.
     */
    @Override
    public String getPayMethed() {
        return null;
    }

    public int getWei() {
        return wei;
    }

    public void setWei(int wei) {
        this.wei = wei;
    }

}

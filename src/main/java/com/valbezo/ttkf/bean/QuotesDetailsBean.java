/*
 * Data model for a monthly housing market report, made of a current-month summary, a list of trend
 * points and a ranked list of regions, each held in a nested static type. The beans mostly keep
 * values exactly as set. CurMonthReportBean rewrites its compare flag code into a display phrase
 * when read. Several setters on the nested types take an int while the field is a double, so the
 * stored value is the widened integer.
 */
package com.valbezo.ttkf.bean;

import java.util.ArrayList;
import java.util.List;

public class QuotesDetailsBean {

    private CurMonthReportBean curMonthReport;
    /**
     * Exposed only through the getter, which hands back the stored list itself, or null if it was
     * never assigned.
     */
    private ArrayList<HouseTrendBean> houseTrend;
    private List<RegionRankBean> regionRank;

    public CurMonthReportBean getCurMonthReport() {
        return curMonthReport;
    }

    public void setCurMonthReport(CurMonthReportBean curMonthReport) {
        this.curMonthReport = curMonthReport;
    }

    public List<RegionRankBean> getRegionRank() {
        return regionRank;
    }

    public void setRegionRank(List<RegionRankBean> regionRank) {
        this.regionRank = regionRank;
    }

    public ArrayList<HouseTrendBean> getHouseTrend() {
        return houseTrend;
    }

    /**
     * One point of the price trend, keyed by saleMonth, carrying both the listed unit price and
     * the sale unit price.
     */
    public static class HouseTrendBean {

        private double guapaiUnitPrice;
        private int saleMonth;
        private double saleUnitPrice;

        public double getGuapaiUnitPrice() {
            return guapaiUnitPrice;
        }

        /**
         * The int argument is widened into the double field, so 8500 is stored as 8500.0, and a
         * fractional price cannot pass through this setter.
         */
        public void setGuapaiUnitPrice(int guapaiUnitPrice) {
            this.guapaiUnitPrice = guapaiUnitPrice;
        }

        public int getSaleMonth() {
            return saleMonth;
        }

        public void setSaleMonth(int saleMonth) {
            this.saleMonth = saleMonth;
        }

        public double getSaleUnitPrice() {
            return saleUnitPrice;
        }

        public void setSaleUnitPrice(int saleUnitPrice) {
            this.saleUnitPrice = saleUnitPrice;
        }
    }

    /**
     * One ranked region. The constructor fills only right, center and left. Every other field
     * starts at its default, null for strings, 0 for the rate and 0.0 for the price, until a
     * setter is called.
     */
    public static class RegionRankBean {

        private String right;
        private String center;
        private String left;

        private String areaCode;
        private String areaName;
        private String lastMonthCompareFlag;
        private int lastMonthCompareRate;
        private double saleUnitPrice;


        /**
         * Takes the three display strings in the order right, center, left, which is not the order
         * of the fields' declarations.
         */
        public RegionRankBean(String right, String center, String left) {
            this.right = right;
            this.center = center;
            this.left = left;
        }


        /**
         * Two overloads share this name. A call with an int, such as setSaleUnitPrice(5), binds to
         * the int version, and a call with 5.5 binds to this one. Both end as a double in the same
         * field.
         */
        public void setSaleUnitPrice(double saleUnitPrice) {
            this.saleUnitPrice = saleUnitPrice;
        }

        public String getRight() {
            return right;
        }

        public void setRight(String right) {
            this.right = right;
        }

        public String getCenter() {
            return center;
        }

        public void setCenter(String center) {
            this.center = center;
        }

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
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

        /**
         * Returns the raw flag code unchanged, unlike QuotesBean and CurMonthReportBean, which
         * translate the same kind of code.
         */
        public String getLastMonthCompareFlag() {
            return lastMonthCompareFlag;
        }

        public void setLastMonthCompareFlag(String lastMonthCompareFlag) {
            this.lastMonthCompareFlag = lastMonthCompareFlag;
        }

        public int getLastMonthCompareRate() {
            return lastMonthCompareRate;
        }

        public void setLastMonthCompareRate(int lastMonthCompareRate) {
            this.lastMonthCompareRate = lastMonthCompareRate;
        }

        public double getSaleUnitPrice() {
            return saleUnitPrice;
        }

        public void setSaleUnitPrice(int saleUnitPrice) {
            this.saleUnitPrice = saleUnitPrice;
        }
    }

    /**
     * Citywide summary for the searched month. The listed unit price and the compare rate are
     * doubles, but saleUnitPrice is an int, so any fraction in the sale price is not kept.
     */
    public static class CurMonthReportBean {

        private String cityName;
        private double guapaiUnitPrice;
        private int lastMonth;
        private String lastMonthCompareFlag;
        private double lastMonthCompareRate;
        private int onSaleHouseCount;
        private int saleUnitPrice;
        private int searchSaleMonth;
        private int threeMonthSaleCount;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public double getGuapaiUnitPrice() {
            return guapaiUnitPrice;
        }

        public void setGuapaiUnitPrice(double guapaiUnitPrice) {
            this.guapaiUnitPrice = guapaiUnitPrice;
        }

        public int getLastMonth() {
            return lastMonth;
        }

        public void setLastMonth(int lastMonth) {
            this.lastMonth = lastMonth;
        }

        public String getLastMonthCompareFlag() {
            // Code "0" reads as a fall against last month and "2" as a rise. Any other value, "1",
            // null or an unknown code, reads as unchanged.
            return "0".equals(lastMonthCompareFlag) ? "环比上月下跌" : "2".equals(lastMonthCompareFlag) ? "环比上月上涨" : "持平";
        }

        public void setLastMonthCompareFlag(String lastMonthCompareFlag) {
            this.lastMonthCompareFlag = lastMonthCompareFlag;
        }

        public double getLastMonthCompareRate() {
            return lastMonthCompareRate;
        }

        public void setLastMonthCompareRate(double lastMonthCompareRate) {
            this.lastMonthCompareRate = lastMonthCompareRate;
        }

        public int getOnSaleHouseCount() {
            return onSaleHouseCount;
        }

        public void setOnSaleHouseCount(int onSaleHouseCount) {
            this.onSaleHouseCount = onSaleHouseCount;
        }

        public int getSaleUnitPrice() {
            return saleUnitPrice;
        }

        public void setSaleUnitPrice(int saleUnitPrice) {
            this.saleUnitPrice = saleUnitPrice;
        }

        public int getSearchSaleMonth() {
            return searchSaleMonth;
        }

        public void setSearchSaleMonth(int searchSaleMonth) {
            this.searchSaleMonth = searchSaleMonth;
        }

        public int getThreeMonthSaleCount() {
            return threeMonthSaleCount;
        }

        public void setThreeMonthSaleCount(int threeMonthSaleCount) {
            this.threeMonthSaleCount = threeMonthSaleCount;
        }
    }
}

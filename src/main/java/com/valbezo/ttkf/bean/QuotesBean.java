/*
 * Holds a listed unit price and its month-over-month change rate, with the direction of change
 * stored as a code and read back as a sign.
 */
package com.valbezo.ttkf.bean;

public class QuotesBean {

    private double guapaiUnitPrice;
    private String lastMonthCompareFlag;
    private double lastMonthCompareRate;


    public double getGuapaiUnitPrice() {
        return guapaiUnitPrice;
    }

    public void setGuapaiUnitPrice(double guapaiUnitPrice) {
        this.guapaiUnitPrice = guapaiUnitPrice;
    }

    public String getLastMonthCompareFlag() {
       // Code "0" gives "-", "2" gives "+", and any other value, null included, gives an empty
       // string, so a rate of 3.5 with flag "2" reads as "+3.5".
       return "0".equals(lastMonthCompareFlag) ? "-" : "2".equals(lastMonthCompareFlag) ? "+":"";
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
}

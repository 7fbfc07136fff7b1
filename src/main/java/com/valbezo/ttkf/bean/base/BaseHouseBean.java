package com.valbezo.ttkf.bean.base;

/**
 * Common type of the listing beans, so lists can mix them.
 */
public abstract class BaseHouseBean {

    public abstract boolean isVr();

    public abstract boolean isRelease();

    public abstract String getPayMethed();
}

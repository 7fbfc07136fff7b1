package com.valbezo.ttkf.bean.base;

import java.io.Serializable;

/**
 * Common type of the deal-record beans.
 */
public class BaseRecordBean implements Serializable {
}

package com.valbezo.ttkf.bean.base;

import java.util.List;

/**
 * One page of a list and the number of items in the whole list.
 */
public class BasePageModel<T> {

    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}

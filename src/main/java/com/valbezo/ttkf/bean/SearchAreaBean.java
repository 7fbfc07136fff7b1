/*
 * Serializable pairing of an estate name with its integer id, exposed through plain getters and
 * setters.
 */
package com.valbezo.ttkf.bean;

import java.io.Serializable;

public class SearchAreaBean implements Serializable{

    private String estateName;
    private int id;

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

/*
 * Holds two lists of agent users, one for rentals and one for sales, with getters only.
 */
package com.valbezo.ttkf.bean;

import java.util.List;

public class AreaAgentListBean {
    private List<AgentUserBean> rentUserList;
    private List<AgentUserBean> saleUserList;

    public List<AgentUserBean> getSaleUserList() {
        return saleUserList;
    }

    public List<AgentUserBean> getRentUserList() {
        return rentUserList;
    }
}

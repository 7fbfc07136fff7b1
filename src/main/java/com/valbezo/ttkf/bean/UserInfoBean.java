/*
 * Holds the signed-in account's data and exposes it through getters; only the nickname and avatar
 * can be changed afterwards, through their setters.
 */
package com.valbezo.ttkf.bean;

/**
 * The logged-in account: its session token, the chat login (userID, userSig) and its profile.
 * agent is set for agent accounts.
 */
public class UserInfoBean {

    private String token;
    private String userID;
    private String userSig;
    /**
     * Stays false when unset, so an account counts as a non-agent by default.
     */
    private boolean agent;
    private String nickname;
    private String headImg;
    private String mobile;
    /**
     * Stays null when unset, and getMember returns it unchanged.
     */
    private MemberBean member;

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserSig() {
        return userSig;
    }

    public boolean isAgent() {
        return agent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public MemberBean getMember() {
        return member;
    }

    public static class MemberBean {

        /**
         * Stays 0 when unset.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
}

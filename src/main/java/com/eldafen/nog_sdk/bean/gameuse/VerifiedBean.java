package com.eldafen.nog_sdk.bean.gameuse;

public class VerifiedBean {
    public int verifyStatus;
    public String code;
    public int guestTag;

    public VerifiedBean() { }

    /**
     * The arguments come in a different order than the fields: id fills code, and newNewUser fills
     * guestTag.
     */
    public VerifiedBean(String id, int newNewUser, int status) {
        verifyStatus = status;
        code = id;
        guestTag = newNewUser;
    }
}

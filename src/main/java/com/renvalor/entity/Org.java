/*
 * Holds one org row's id, name and its AC and IC monthly limits, plus a UserOrg for a user's
 * mapping to that org. The tests require the joined lookups to fill both parts, so a caller reads
 * the org and the mapping from one object.
 */
package com.renvalor.entity;

/**
 * An org with its monthly limits and the caller's mapping to it.
 */
public class Org {
    private int orgId;
    private String orgName;
    private int acMonthlyLimit;
    private int icMonthlyLimit;
    /**
     * Null until set; assertOrg in the tests reads it without a null check.
     */
    private UserOrg userOrg;

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * The accessor spells AC in capitals while the field is camel case, and both the example and
     * the test call this spelling.
     */
    public int getACMonthlyLimit() {
        return acMonthlyLimit;
    }

    public void setACMonthlyLimit(int acMonthlyLimit) {
        this.acMonthlyLimit = acMonthlyLimit;
    }

    public int getICMonthlyLimit() {
        return icMonthlyLimit;
    }

    public void setICMonthlyLimit(int icMonthlyLimit) {
        this.icMonthlyLimit = icMonthlyLimit;
    }

    public UserOrg getUserOrg() {
        return userOrg;
    }

    public void setUserOrg(UserOrg userOrg) {
        this.userOrg = userOrg;
    }
}

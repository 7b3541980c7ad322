/*
 * Carries one user_org mapping (user id, org id and the YC admin flag) and, when filled by the
 * user join lookups, the user's name, email and verification flag. The test's ids helper reads
 * only the first three fields, while its users helper reads the joined fields together with the
 * flag.
 */
package com.renvalor.entity;

/**
 * One row of user_org and, for the user joins, that user's name, email and verification flag.
 */
public class UserOrg {
    private int userId;
    private int orgId;
    /**
     * Boolean fields default to false, so a UserOrg built without setYCAdmin maps as non-admin.
     */
    private boolean isYCAdmin;
    private String name;
    private String email;
    private boolean isVerified;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public boolean isYCAdmin() {
        return isYCAdmin;
    }

    public void setYCAdmin(boolean isYCAdmin) {
        this.isYCAdmin = isYCAdmin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }
}

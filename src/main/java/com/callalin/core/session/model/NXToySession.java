/*
 * Plain mutable holder for one login: npsn, token, service id and a global flag. It defaults to 0,
 * null, null and false. Setters take any value without checks, and nothing is synchronized. The
 * token accessors are spelled getNptoken and setNptoken.
 */
package com.callalin.core.session.model;

/**
 * The type Nx toy session.
 */
public class NXToySession {

    private long npsn;
    private String npToken;
    private String serviceId;
    private boolean global;

    public long getNpsn() {
        return npsn;
    }

    public void setNpsn(long npsn) {
        this.npsn = npsn;
    }

    public String getNptoken() {
        return npToken;
    }

    public void setNptoken(String npToken) {
        this.npToken = npToken;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }
}

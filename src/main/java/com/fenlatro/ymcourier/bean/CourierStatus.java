/*
 * Holds a courier's status snapshot as a serializable value object: int status and auth codes, a
 * name, flags for whether a login password and a pay password are set and whether an account is
 * bound, plus that account and its holder name.
 */
package com.fenlatro.ymcourier.bean;

import java.io.Serializable;

public class CourierStatus implements Serializable {

    private int status;
    private boolean isSettingPassword;
    private String name;
    private boolean isBindingAccount;
    private int auth;
    private String account;
    private String accountName;
    private boolean isSettingPayPassword;

    /**
     * Boolean getters are named getIsX rather than isX, so JavaBeans-style tools see properties
     * named isSettingPayPassword and so on, which match the setIsX setter names.
     */
    public boolean getIsSettingPayPassword() {
        return isSettingPayPassword;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setIsSettingPayPassword(boolean settingPayPassword) {
        isSettingPayPassword = settingPayPassword;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getIsSettingPassword() {
        return isSettingPassword;
    }

    public void setIsSettingPassword(boolean isSettingPassword) {
        this.isSettingPassword = isSettingPassword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsBindingAccount() {
        return isBindingAccount;
    }

    public void setIsBindingAccount(boolean isBindingAccount) {
        this.isBindingAccount = isBindingAccount;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}

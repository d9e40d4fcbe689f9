package com.calnoto.foreign.system.model;

import com.calnoto.foreign.user.model.UserModel;

/**
 * The logged-in account as the about screen shows it: its user and the company behind its
 * scale (null when no bound device names one).
 */
public class AccountInfo {

    private final UserModel user;
    private final CompanyModel company;

    public AccountInfo(UserModel user, CompanyModel company) {
        this.user = user;
        this.company = company;
    }

    public UserModel getUser() {
        return user;
    }

    public CompanyModel getCompany() {
        return company;
    }
}

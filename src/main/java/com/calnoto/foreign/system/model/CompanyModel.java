package com.calnoto.foreign.system.model;

/**
 * A company as the about screen names it: the maker of the account's scale.
 */
public class CompanyModel {

    private final String name;

    public CompanyModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

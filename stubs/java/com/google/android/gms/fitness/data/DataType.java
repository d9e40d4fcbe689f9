// Stand-in for Google Fit's DataType (com.google.android.gms:play-services-fitness), which the Maven
// registry does not serve: a kind of fitness data, its fields, and the OAuth scopes that read and
// write it.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {

    /** Body weight ("com.google.weight"): one field, the weight in kilograms. */
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "body", Field.FIELD_WEIGHT);

    private final String name;
    private final String scopeGroup;
    private final List<Field> fields;

    private DataType(String name, String scopeGroup, Field... fields) {
        this.name = name;
        this.scopeGroup = scopeGroup;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    /** The OAuth scope that lets an app read this type, e.g. ".../auth/fitness.body.read". */
    public String readScope() {
        return "https://www.googleapis.com/auth/fitness." + scopeGroup + ".read";
    }

    /** The OAuth scope that lets an app write (and read) this type. */
    public String writeScope() {
        return "https://www.googleapis.com/auth/fitness." + scopeGroup + ".write";
    }

    @Override
    public String toString() {
        return name;
    }
}

// Stand-in for the Google Fit service behind com.google.android.gms:play-services-fitness, which the
// Maven registry does not serve: the data sets each account inserted and whether the account turned
// Google Fit off for the app, kept in memory for the life of the process.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FitnessStore {

    private static final Map<String, List<DataSet>> DATA_SETS = new HashMap<>();
    private static final Set<String> DISABLED = new HashSet<>();

    private FitnessStore() {
    }

    /** The account's key: its id, else its email, else "default". */
    static String keyOf(GoogleSignInAccount account) {
        if (account == null) {
            return "default";
        }
        if (account.getId() != null) {
            return account.getId();
        }
        return account.getEmail() != null ? account.getEmail() : "default";
    }

    /** Keeps the data set; inserting means Google Fit is on for the account again. */
    static synchronized void insert(String key, DataSet dataSet) {
        List<DataSet> list = DATA_SETS.get(key);
        if (list == null) {
            list = new ArrayList<>();
            DATA_SETS.put(key, list);
        }
        list.add(dataSet);
        DISABLED.remove(key);
    }

    static synchronized void disable(String key) {
        DISABLED.add(key);
    }
}

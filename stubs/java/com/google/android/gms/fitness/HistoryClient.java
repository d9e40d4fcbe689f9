// Stand-in for Google Fit's HistoryClient (com.google.android.gms:play-services-fitness), which the
// Maven registry does not serve: writes fitness data for a signed-in account (insertData). The data
// sets are kept in memory (FitnessStore).
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.TimeUnit;

public class HistoryClient {

    /** The status code of a call the account hasn't granted the OAuth scopes for. */
    public static final int NEEDS_OAUTH_PERMISSIONS = 5000;

    private final Context context;
    private final GoogleSignInAccount account;

    public HistoryClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    /**
     * Inserts the data set. The task fails with an ApiException: NEEDS_OAUTH_PERMISSIONS when the
     * account hasn't granted the scope that writes the set's type; DEVELOPER_ERROR when a point has
     * no time span (start after end, or unset) or an unset value.
     */
    public Task<Void> insertData(DataSet dataSet) {
        String writeScope = dataSet.getDataType().writeScope();
        if (account == null || !GoogleSignIn.hasPermissions(account, new Scope(writeScope))) {
            return Tasks.forException(new ApiException(new Status(NEEDS_OAUTH_PERMISSIONS,
                    "Needs OAuth permission " + writeScope)));
        }
        for (DataPoint point : dataSet.getDataPoints()) {
            long start = point.getStartTime(TimeUnit.NANOSECONDS);
            long end = point.getEndTime(TimeUnit.NANOSECONDS);
            if (end <= 0 || start > end) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR,
                        "Data point has no valid time span: " + point)));
            }
            for (Field field : dataSet.getDataType().getFields()) {
                if (!point.getValue(field).isSet()) {
                    return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR,
                            "Data point has no value for " + field + ": " + point)));
                }
            }
        }
        FitnessStore.insert(FitnessStore.keyOf(account), dataSet);
        return Tasks.forResult(null);
    }
}

// Stand-in for Google Fit's FitnessOptions (com.google.android.gms:play-services-fitness), which the
// Maven registry does not serve. It is the sign-in extension that names the OAuth scopes the app's
// Google Fit access needs, for GoogleSignIn (play-services-auth).
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FitnessOptions implements GoogleSignInOptionsExtension {

    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final List<Scope> scopes;

    private FitnessOptions(Set<String> scopeUris) {
        List<Scope> list = new ArrayList<>();
        for (String uri : scopeUris) {
            list.add(new Scope(uri));
        }
        this.scopes = list;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(scopes);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : scopes) {
            uris.add(scope.getScopeUri());
        }
        bundle.putStringArrayList("scopes", uris);
        return bundle;
    }

    public static final class Builder {
        private final Set<String> scopeUris = new LinkedHashSet<>();

        private Builder() {
        }

        /** Asks for read (ACCESS_READ) or write (ACCESS_WRITE) access to the data type. */
        public Builder addDataType(DataType dataType, int access) {
            if (access == ACCESS_WRITE) {
                scopeUris.add(dataType.writeScope());
            } else if (access == ACCESS_READ) {
                scopeUris.add(dataType.readScope());
            } else {
                throw new IllegalArgumentException("valid access types are FitnessOptions.ACCESS_READ or FitnessOptions.ACCESS_WRITE");
            }
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopeUris);
        }
    }
}

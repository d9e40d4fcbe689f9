/*
 * Supplies its superclass with what a credentials service client needs: the service descriptor
 * from f(), the start action from v(), a fixed number from n(), the conversion from binder to
 * interface in k(), and the options as a Bundle from E().
 */
package credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ApiClient;
import auth.AuthApi;
import client.ClientConfiguration;

public final class CredentialsClient extends com.google.android.gms.common.internal.c_2 {
    private final AuthApi.CredentialsOptions options;

    public CredentialsClient(Context context, Looper looper, ClientConfiguration clientInfo, AuthApi.CredentialsOptions options, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.ConnectionFailedListener connectionFailedListener) {
        // The 68, the client configuration and both listeners go to the superclass unchanged; only
        // options is kept here, for E().
        super(context, looper, 68, clientInfo, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    protected final String f() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    @Override
    protected final String v() {
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    @Override
    public final int n() {
        return 12800000;
    }

    @Override
    protected final IInterface k(IBinder service) {
        // A null binder gives a null interface rather than a proxy.
        if (service == null) {
            return null;
        }
        // This string must stay identical to the one f() returns; a local object of the right type
        // is used directly, and any other binder is wrapped in a CredentialsServiceProxy.
        IInterface iInterface = service.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
        if (iInterface instanceof CredentialsService) {
            return (CredentialsService) iInterface;
        }
        return new CredentialsServiceProxy(service);
    }

    @Override
    protected final Bundle E() {
        AuthApi.CredentialsOptions options = this.options;
        // Null options give an empty Bundle, so E() never returns null.
        if (options == null) {
            return new Bundle();
        }
        return options.toBundle();
    }
}

/*
 * Implements CredentialsApi, adding nothing beyond an empty public constructor.
 */
package credentials;

import credentials.CredentialsApi;

public final class NoOpCredentialsApi implements CredentialsApi {
    public NoOpCredentialsApi() {}
}

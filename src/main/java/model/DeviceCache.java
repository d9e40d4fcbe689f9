/*
 * Holds an API model built on the client ApiClient.getInstance() returns.
 */
package model;

import app.network.ApiClient;

import app.remote.FitbitApi;

public class DeviceCache {
    FitbitApi model = new FitbitApi(ApiClient.getInstance());
}

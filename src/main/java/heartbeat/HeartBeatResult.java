/*
 * Abstract value type pairing a user-agent string with a list of date strings. The create factory
 * builds instances and rejects null for either value.
 */
package heartbeat;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class HeartBeatResult {
    public static HeartBeatResult create(String userAgent, List<String> usedDates) {
        return new AutoValue_HeartBeatResult(userAgent, usedDates);
    }

    public abstract List<String> getUsedDates();

    public abstract String getUserAgent();
}

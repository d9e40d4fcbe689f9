/*
 * Immutable value implementation of HeartBeatResult. It rejects null fields when constructed, so
 * the later methods can use the fields without null checks. equals accepts any HeartBeatResult
 * with equal user agent and date list. hashCode mixes the two field hashes with the 1000003
 * multiplier.
 */
package heartbeat;

import java.util.List;
import java.util.Objects;

final class AutoValue_HeartBeatResult extends HeartBeatResult {

  private final String userAgent;

  /**
   * The list is stored as given, so changes made through the caller's reference show up here.
   */
  private final List<String> usedDates;

  AutoValue_HeartBeatResult(
      String userAgent,
      List<String> usedDates) {
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    if (usedDates == null) {
      throw new NullPointerException("Null usedDates");
    }
    this.usedDates = usedDates;
  }

  @Override
  public List<String> getUsedDates() {
    return usedDates;
  }

  @Override
  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The comparison goes through the abstract getters, so it also works against other
    // HeartBeatResult implementations.
    if (o instanceof HeartBeatResult) {
      HeartBeatResult that = (HeartBeatResult) o;
      return (this.userAgent.equals(that.getUserAgent()))
           && (this.usedDates.equals(that.getUsedDates()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Computes ((1 * 1000003) ^ userAgent.hashCode()) * 1000003 ^ usedDates.hashCode(), so both
    // fields affect the result and their order matters.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.userAgent.hashCode();
    h$ *= 1000003;
    h$ ^= this.usedDates.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "HeartBeatResult{"
        + "userAgent=" + userAgent + ", "
        + "usedDates=" + usedDates
        + "}";
  }
}

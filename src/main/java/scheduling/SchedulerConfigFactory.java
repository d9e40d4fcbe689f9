/*
 * Provides the SchedulerConfig for dependency injection: get takes a Clock from the provider and
 * returns SchedulerConfigModule's default config for it.
 */
package scheduling;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import com.google.android.datatransport.runtime.time.Clock;

import inject.Provider;

public final class SchedulerConfigFactory implements Factory<SchedulerConfig> {
  private final Provider<Clock> provider;

  public SchedulerConfigFactory(Provider<Clock> provider) {
    this.provider = provider;
  }

  /**
   * A null config throws at once with the given message instead of being injected; callable
   * directly with a ready Clock.
   */
  public static SchedulerConfig provideSchedulerConfig(Clock clock) {
    return Preconditions.checkNotNull(
        SchedulerConfigModule.createSchedulerConfig(clock),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SchedulerConfigFactory create(Provider<Clock> provider) {
    return new SchedulerConfigFactory(provider);
  }

  @Override
  public SchedulerConfig get() {
    return provideSchedulerConfig(provider.get());
  }
}

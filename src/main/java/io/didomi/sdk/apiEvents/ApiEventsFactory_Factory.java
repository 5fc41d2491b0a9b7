/*
 * Builds ApiEventsFactory instances from six dependency sources, each held as an a_2 whose get()
 * yields one constructor argument. create wraps the six sources in a factory, and get pulls a
 * value from each source at call time and hands them to newInstance. newInstance calls the
 * ApiEventsFactory constructor directly. The only state is the six final fields, set once in the
 * constructor.
 */
package io.didomi.sdk.apiEvents;

import f9.a_2;

import io.didomi.sdk.u_2;
import io.didomi.sdk.x_2;

import v8.b_2;

import z7.c_2;

public final class ApiEventsFactory_Factory implements a_2<ApiEventsFactory> {
  private final a_2<c_2> configurationRepositoryProvider;

  private final a_2<u_2> consentRepositoryProvider;

  private final a_2<v8.a_2> organizationUserRepositoryProvider;

  private final a_2<b_2> userRepositoryProvider;

  private final a_2<x_2> contextHelperProvider;

  private final a_2<i8.a_2> countryHelperProvider;

  /**
   * Only stores the sources without calling them, so nothing is resolved until get() runs.
   */
  public ApiEventsFactory_Factory(a_2<c_2> configurationRepositoryProvider,
      a_2<u_2> consentRepositoryProvider,
      a_2<v8.a_2> organizationUserRepositoryProvider, a_2<b_2> userRepositoryProvider,
      a_2<x_2> contextHelperProvider, a_2<i8.a_2> countryHelperProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.countryHelperProvider = countryHelperProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same six sources in the same order.
   */
  public static ApiEventsFactory_Factory create(a_2<c_2> configurationRepositoryProvider, a_2<u_2> consentRepositoryProvider, a_2<v8.a_2> organizationUserRepositoryProvider, a_2<b_2> userRepositoryProvider, a_2<x_2> contextHelperProvider, a_2<i8.a_2> countryHelperProvider) {
    return new ApiEventsFactory_Factory(configurationRepositoryProvider, consentRepositoryProvider, organizationUserRepositoryProvider, userRepositoryProvider, contextHelperProvider, countryHelperProvider);
  }

  /**
   * Skips the sources for callers that already hold resolved values; the argument order must match
   * ApiEventsFactory's constructor.
   */
  public static ApiEventsFactory newInstance(c_2 configurationRepository,
      u_2 consentRepository, v8.a_2 organizationUserRepository, b_2 userRepository,
      x_2 contextHelper, i8.a_2 countryHelper) {
    return new ApiEventsFactory(configurationRepository, consentRepository, organizationUserRepository, userRepository, contextHelper, countryHelper);
  }

  @Override
  public ApiEventsFactory get() {
    // Each call invokes get() on all six sources in argument order. Whether dependencies are
    // shared between the built instances therefore depends on those sources, not on this class.
    return newInstance(configurationRepositoryProvider.get(), consentRepositoryProvider.get(), organizationUserRepositoryProvider.get(), userRepositoryProvider.get(), contextHelperProvider.get(), countryHelperProvider.get());
  }
}

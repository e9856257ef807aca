/*
 * Creates UpdateChecker instances for Dagger, handing each one the OkHttpClient obtained from the
 * held provider at the moment get() is called; newInstance allows direct construction with an
 * existing client.
 */
package info.zaldanix.app.update;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UpdateChecker_Factory implements Factory<UpdateChecker> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public UpdateChecker_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public UpdateChecker get() {
    return newInstance(okHttpClientProvider.get());
  }

  public static UpdateChecker_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new UpdateChecker_Factory(okHttpClientProvider);
  }

  public static UpdateChecker newInstance(OkHttpClient okHttpClient) {
    return new UpdateChecker(okHttpClient);
  }
}

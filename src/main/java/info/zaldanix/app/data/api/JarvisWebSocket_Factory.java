/*
 * Creates JarvisWebSocket instances for Dagger. get() asks clientProvider for an OkHttpClient on
 * every call and passes it to the constructor through newInstance, which can also be called
 * directly with a client in hand.
 */
package info.zaldanix.app.data.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class JarvisWebSocket_Factory implements Factory<JarvisWebSocket> {
  private final Provider<OkHttpClient> clientProvider;

  public JarvisWebSocket_Factory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public JarvisWebSocket get() {
    // Provider is consulted here, not in the constructor, so the client is resolved lazily on each
    // request.
    return newInstance(clientProvider.get());
  }

  public static JarvisWebSocket_Factory create(Provider<OkHttpClient> clientProvider) {
    return new JarvisWebSocket_Factory(clientProvider);
  }

  public static JarvisWebSocket newInstance(OkHttpClient client) {
    return new JarvisWebSocket(client);
  }
}

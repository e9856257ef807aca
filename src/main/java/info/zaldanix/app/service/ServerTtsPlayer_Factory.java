/*
 * Creates ServerTtsPlayer instances for Dagger: each get() pulls a Context from the held provider
 * and constructs a new player, so any reuse depends on how this factory is wrapped.
 */
package info.zaldanix.app.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerTtsPlayer_Factory implements Factory<ServerTtsPlayer> {
  private final Provider<Context> contextProvider;

  public ServerTtsPlayer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ServerTtsPlayer get() {
    return newInstance(contextProvider.get());
  }

  public static ServerTtsPlayer_Factory create(Provider<Context> contextProvider) {
    return new ServerTtsPlayer_Factory(contextProvider);
  }

  public static ServerTtsPlayer newInstance(Context context) {
    return new ServerTtsPlayer(context);
  }
}

/*
 * Builds TtsManager for Dagger from two providers, a Context and a ServerTtsPlayer, read at each
 * get() call; the static newInstance lets generated component code construct the manager directly
 * when it already holds both values.
 */
package info.zaldanix.app.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TtsManager_Factory implements Factory<TtsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ServerTtsPlayer> serverTtsPlayerProvider;

  public TtsManager_Factory(Provider<Context> contextProvider,
      Provider<ServerTtsPlayer> serverTtsPlayerProvider) {
    this.contextProvider = contextProvider;
    this.serverTtsPlayerProvider = serverTtsPlayerProvider;
  }

  @Override
  public TtsManager get() {
    // Java evaluates arguments left to right, so the Context is fetched before the player is
    // requested.
    return newInstance(contextProvider.get(), serverTtsPlayerProvider.get());
  }

  public static TtsManager_Factory create(Provider<Context> contextProvider,
      Provider<ServerTtsPlayer> serverTtsPlayerProvider) {
    return new TtsManager_Factory(contextProvider, serverTtsPlayerProvider);
  }

  public static TtsManager newInstance(Context context, ServerTtsPlayer serverTtsPlayer) {
    return new TtsManager(context, serverTtsPlayer);
  }
}

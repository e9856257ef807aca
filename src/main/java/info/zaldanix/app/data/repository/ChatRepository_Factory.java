/*
 * Creates ChatRepository instances for Dagger. The three providers are held in fields by the
 * constructor, and get() resolves a Context, a JarvisWebSocket and a SettingsDataStore only when
 * it is called, then passes them to newInstance, which calls the repository constructor in that
 * same order. create() is a static shorthand for the constructor.
 */
package info.zaldanix.app.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import info.zaldanix.app.data.api.JarvisWebSocket;
import info.zaldanix.app.data.prefs.SettingsDataStore;

import javax.inject.Provider;

public final class ChatRepository_Factory implements Factory<ChatRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<JarvisWebSocket> wsProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  public ChatRepository_Factory(Provider<Context> contextProvider,
      Provider<JarvisWebSocket> wsProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    this.contextProvider = contextProvider;
    this.wsProvider = wsProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
  }

  @Override
  public ChatRepository get() {
    // Arguments are resolved left to right, so the context is fetched first and the settings store
    // last. Whether each call yields a fresh websocket depends on how wsProvider is scoped.
    return newInstance(contextProvider.get(), wsProvider.get(), settingsDataStoreProvider.get());
  }

  public static ChatRepository_Factory create(Provider<Context> contextProvider,
      Provider<JarvisWebSocket> wsProvider, Provider<SettingsDataStore> settingsDataStoreProvider) {
    return new ChatRepository_Factory(contextProvider, wsProvider, settingsDataStoreProvider);
  }

  public static ChatRepository newInstance(Context context, JarvisWebSocket ws,
      SettingsDataStore settingsDataStore) {
    return new ChatRepository(context, ws, settingsDataStore);
  }
}

/*
 * Supplies SettingsViewModel to Dagger from four providers: the settings store, the server TTS
 * player, the TTS manager and an OkHttpClient. Each get() call resolves all four in that order and
 * builds a new view model; static create() and newInstance() let component code build the factory
 * or the view model directly.
 */
package info.zaldanix.app.ui.settings;

import dagger.internal.Factory;

import info.zaldanix.app.data.prefs.SettingsDataStore;
import info.zaldanix.app.service.ServerTtsPlayer;
import info.zaldanix.app.service.TtsManager;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsDataStore> storeProvider;

  /**
   * The player is also requested by TtsManager's own factory, so whether both receive the same
   * player depends on that binding's scope.
   */
  private final Provider<ServerTtsPlayer> serverTtsPlayerProvider;

  private final Provider<TtsManager> ttsManagerProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public SettingsViewModel_Factory(Provider<SettingsDataStore> storeProvider,
      Provider<ServerTtsPlayer> serverTtsPlayerProvider, Provider<TtsManager> ttsManagerProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.storeProvider = storeProvider;
    this.serverTtsPlayerProvider = serverTtsPlayerProvider;
    this.ttsManagerProvider = ttsManagerProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Argument order must match the SettingsViewModel constructor's parameter order.
    return newInstance(storeProvider.get(), serverTtsPlayerProvider.get(), ttsManagerProvider.get(), httpClientProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<SettingsDataStore> storeProvider,
      Provider<ServerTtsPlayer> serverTtsPlayerProvider, Provider<TtsManager> ttsManagerProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new SettingsViewModel_Factory(storeProvider, serverTtsPlayerProvider, ttsManagerProvider, httpClientProvider);
  }

  public static SettingsViewModel newInstance(SettingsDataStore store,
      ServerTtsPlayer serverTtsPlayer, TtsManager ttsManager, OkHttpClient httpClient) {
    return new SettingsViewModel(store, serverTtsPlayer, ttsManager, httpClient);
  }
}

/*
 * Wires ChatViewModel's five dependencies for Dagger: the application, chat repository, settings
 * store, update checker and TTS manager. Providers are stored at construction and queried only
 * when get() runs, so each ViewModel creation resolves values from whatever bindings back them;
 * create() and newInstance() are the static entry points that generated component code uses.
 */
package info.zaldanix.app.ui.chat;

import android.app.Application;

import dagger.internal.Factory;

import info.zaldanix.app.data.prefs.SettingsDataStore;
import info.zaldanix.app.data.repository.ChatRepository;
import info.zaldanix.app.service.TtsManager;
import info.zaldanix.app.update.UpdateChecker;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  /**
   * Held as providers rather than values so nothing is resolved until a ViewModel is actually
   * requested.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ChatRepository> repoProvider;

  private final Provider<SettingsDataStore> settingsDataStoreProvider;

  private final Provider<UpdateChecker> updateCheckerProvider;

  private final Provider<TtsManager> ttsManagerProvider;

  public ChatViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ChatRepository> repoProvider, Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<UpdateChecker> updateCheckerProvider, Provider<TtsManager> ttsManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.repoProvider = repoProvider;
    this.settingsDataStoreProvider = settingsDataStoreProvider;
    this.updateCheckerProvider = updateCheckerProvider;
    this.ttsManagerProvider = ttsManagerProvider;
  }

  @Override
  public ChatViewModel get() {
    // Arguments follow the constructor's parameter order; all five types differ, so a mismatched
    // order fails to compile, and changes must be made here, in the constructor and in newInstance
    // together.
    return newInstance(applicationProvider.get(), repoProvider.get(), settingsDataStoreProvider.get(), updateCheckerProvider.get(), ttsManagerProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<ChatRepository> repoProvider, Provider<SettingsDataStore> settingsDataStoreProvider,
      Provider<UpdateChecker> updateCheckerProvider, Provider<TtsManager> ttsManagerProvider) {
    return new ChatViewModel_Factory(applicationProvider, repoProvider, settingsDataStoreProvider, updateCheckerProvider, ttsManagerProvider);
  }

  public static ChatViewModel newInstance(Application application, ChatRepository repo,
      SettingsDataStore settingsDataStore, UpdateChecker updateChecker, TtsManager ttsManager) {
    return new ChatViewModel(application, repo, settingsDataStore, updateChecker, ttsManager);
  }
}

package info.zaldanix.app;

/**
 * Injects members into the application.
 */
public interface JarvisApp_GeneratedInjector {
  /**
   * SingletonC implements this, so the application's fields are injected from the singleton
   * component.
   */
  void injectJarvisApp(JarvisApp jarvisApp);
}

/*
 * Lets ActivityC fill in a MainActivity's injected fields.
 */
package info.zaldanix.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

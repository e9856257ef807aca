package info.zaldanix.app;

/**
 * Represents the component dependency tree.
 */
public final class JarvisApp_ComponentTreeDeps {
}

/*
 * Declares the app's dependency-injection component tree for Hilt. SingletonC is the single root
 * component; ActivityRetainedC and ServiceC hang from it, ActivityC and ViewModelC from
 * ActivityRetainedC, FragmentC and ViewC from ActivityC, and ViewWithFragmentC from FragmentC. A
 * child is attached when a parent lists that child's builder module, and the module binds the
 * child's Builder to the matching Hilt builder interface. The entry-point interfaces the
 * components implement let Hilt's component managers fetch those builders and view-model factories
 * at runtime. JarvisApp is injected from SingletonC and MainActivity from ActivityC.
 */
package info.zaldanix.app;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import info.zaldanix.app.di.AppModule;
import info.zaldanix.app.ui.chat.ChatViewModel_HiltModules;
import info.zaldanix.app.ui.settings.SettingsViewModel_HiltModules;

import javax.inject.Singleton;

/**
 * Only serves as a namespace for the nested components and modules; the private constructor at the
 * end keeps it from being instantiated.
 */
public final class JarvisApp_HiltComponents {
  /**
   * Bindings marked ActivityRetainedScoped are created once per instance of this component. Its
   * modules attach ActivityC and ViewModelC as children and add the chat and settings view-model
   * key modules, so both view models are known at this level.
   */
  @Subcomponent(
      modules = {
          ChatViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          SettingsViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    // This Builder is exposed as a plain ActivityRetainedComponentBuilder through
    // ActivityRetainedCBuilderModule, which is how the root component hands it out.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * As a child of ActivityRetainedC, it sees retained and singleton bindings. Its builder modules
   * make FragmentC and ViewC its children. Implementing MainActivity_GeneratedInjector is what
   * lets MainActivity's fields be filled from this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent, GeneratedComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, MainActivity_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * With no modules of its own, it can offer only the bindings it inherits from ActivityC and that
   * component's ancestors.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Its parent is ActivityRetainedC, not ActivityC, so view models can use retained and singleton
   * bindings but not activity bindings. The BindsModules supply the chat and settings view models.
   * The factories entry point lets HiltViewModelFactory reach them.
   */
  @Subcomponent(
      modules = {
          ChatViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          SettingsViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements GeneratedComponent,
      ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * A child of ActivityC. Its single module attaches ViewWithFragmentC as its own child.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, GeneratedComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Has no modules; everything it provides comes from FragmentC and the components above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Attached directly under SingletonC, so services see only singleton-level bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The only Component in the tree; every other component is reached through the builder modules
   * below. AppModule and ApplicationContextModule supply the app-wide bindings, including the
   * application Context. Implementing JarvisApp_GeneratedInjector lets the application object be
   * injected from here.
   */
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements GeneratedComponent,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      JarvisApp_GeneratedInjector {
  }

  /**
   * Each builder module follows the same pattern. Its subcomponents attribute makes the named
   * component a child of whichever component lists the module. Its Binds method exposes that
   * child's Builder as Hilt's generic builder type. This one is installed in SingletonC.
   */
  @Module(
      subcomponents = JarvisApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(JarvisApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC, so ActivityC is created under it.
   */
  @Module(
      subcomponents = JarvisApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(JarvisApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also listed by ActivityRetainedC, which fixes where ViewModelC gets its parent bindings.
   */
  @Module(
      subcomponents = JarvisApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(JarvisApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Listed by ActivityC.
   */
  @Module(
      subcomponents = JarvisApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(JarvisApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Listed by ActivityC, so every FragmentC lives inside an activity component.
   */
  @Module(
      subcomponents = JarvisApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(JarvisApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Listed by FragmentC.
   */
  @Module(
      subcomponents = JarvisApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(JarvisApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Listed by SingletonC.
   */
  @Module(
      subcomponents = JarvisApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(JarvisApp_HiltComponents.ServiceC.Builder builder);
  }

  private JarvisApp_HiltComponents() {
  }
}

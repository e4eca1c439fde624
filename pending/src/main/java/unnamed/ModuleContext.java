/*
 * Builds and holds a runtime module for one class loader, made of a module descriptor and a
 * ModuleResolver. Companion.create sets up three class sources: one over the given loader, one
 * over the loader that loaded UnitValue for built-in classes, and a ClassLoaderSource fallback
 * over the given loader. It passes them to ModuleFactory.builder and takes the descriptor and
 * resolver from the result. The resolver is wrapped together with the project finder, so later
 * lookups go through the same finder the module was built with.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ModuleContext {

   public static final ModuleContext.Companion Companion = new ModuleContext.Companion(null);
   public final ModuleDescriptorHolder moduleDescriptor;
   public final ModuleResolver moduleResolver;

   /**
    * The marker argument is ignored; it only gives this constructor a distinct signature, as in
    * the Companion's marker constructor.
    */
   public ModuleContext(ModuleDescriptorHolder moduleDescriptor, ModuleResolver moduleResolver, DefaultConstructorMarker constructorMarker) {
      this(moduleDescriptor, moduleResolver);
   }

   public final ModuleDescriptorHolder getModuleDescriptor() {
      return this.moduleDescriptor;
   }

   /**
    * Not stored here; each call asks the descriptor for its built-ins again.
    */
   public final TreeNode2 getBuiltInsProvider() {
      return this.moduleDescriptor.getBuiltIns();
   }

   public final ModuleResolver getModuleResolver() {
      return this.moduleResolver;
   }

   public ModuleContext(ModuleDescriptorHolder moduleDescriptor, ModuleResolver moduleResolver) {
      this.moduleDescriptor = moduleDescriptor;
      this.moduleResolver = moduleResolver;
   }

   public static final class Companion {
      public Companion() {
      }

      public final ModuleContext create(ClassLoader classLoader) {
         Intrinsics.checkNotNullParameter(classLoader, "classLoader");
         Finder projectResolveClassFinder = new Finder(classLoader);
         ModuleFactory.Builder factoryBuilder = ModuleFactory.builder;
         ClassLoader builtInsClassLoader = UnitValue.class.getClassLoader();
         Intrinsics.checkNotNullExpressionValue(builtInsClassLoader, "getClassLoader(...)");
         Finder builtInsClassResolveClassFinder = new Finder(builtInsClassLoader);
         ClassLoaderSource fallbackResolveClassFinder = new ClassLoaderSource(classLoader);
         // The module label embeds the loader's toString, so each module is named after the class
         // loader it was built for.
         ModuleFactory.Builder.Result result = factoryBuilder.build(projectResolveClassFinder, builtInsClassResolveClassFinder, fallbackResolveClassFinder, "runtime module for " + classLoader, IncompleteHierarchyHandler.INSTANCE, ErrorPolicy.INSTANCE);
         ModuleDescriptorHolder moduleDescriptor = result.getComponents().getDescriptor();
         DeserializedDescriptorResolver resolver = result.getResolver();
         ModuleResolver moduleResolver = new ModuleResolver(resolver, projectResolveClassFinder);
         return new ModuleContext(moduleDescriptor, moduleResolver, null);
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}

package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The view of a package in a module: the members of the module's fragments of that package, gathered once, on
 * first use, by the storage manager.
 */
public final class LazyPackageViewDescriptorImpl implements NodeSymbol {
    public final PackageViewModule module;
    public final FqName fqName;
    private final NotNullLazyValue<DeclarationScope> memberScope;

    public LazyPackageViewDescriptorImpl(final PackageViewModule module, final FqName fqName, StorageManager storageManager) {
        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        this.module = module;
        this.fqName = fqName;
        this.memberScope = storageManager.createLazyValue(() -> {
            List<DeclarationScope> scopes = new ArrayList<>();
            for (PackageFragmentHolder fragment : PackageFragmentsKt.getPackageFragments(module.getPackageFragmentProvider(), fqName)) {
                if (fragment.getContainerSource() instanceof DeclarationScope) {
                    scopes.add((DeclarationScope) fragment.getContainerSource());
                }
            }
            return scopes.isEmpty() ? DeclarationScope.EmptyDeclarationScope.INSTANCE : new ChainedScope(scopes);
        });
    }

    @Override
    public DeclarationScope getMemberScope() {
        return memberScope.invoke();
    }

    /** The fragments' scopes in turn: every name of each, the first classifier or variable found, all functions. */
    static final class ChainedScope implements DeclarationScope {
        private final List<DeclarationScope> scopes;

        ChainedScope(List<DeclarationScope> scopes) {
            this.scopes = scopes;
        }

        @Override
        public Set<Name> getFunctionNames() {
            Set<Name> names = new LinkedHashSet<>();
            for (DeclarationScope scope : scopes) {
                names.addAll(scope.getFunctionNames());
            }
            return names;
        }

        @Override
        public Set<Name> getVariableNames() {
            Set<Name> names = new LinkedHashSet<>();
            for (DeclarationScope scope : scopes) {
                names.addAll(scope.getVariableNames());
            }
            return names;
        }

        @Override
        public Set<Name> getClassifierNames() {
            Set<Name> names = new LinkedHashSet<>();
            for (DeclarationScope scope : scopes) {
                names.addAll(scope.getClassifierNames());
            }
            return names;
        }

        @Override
        public PropertyDescriptor getContributedVariables(Name name) {
            for (DeclarationScope scope : scopes) {
                PropertyDescriptor variable = scope.getContributedVariables(name);
                if (variable != null) {
                    return variable;
                }
            }
            return null;
        }

        @Override
        public TypedItem3 getContributedClassifier(Name name) {
            for (DeclarationScope scope : scopes) {
                TypedItem3 classifier = scope.getContributedClassifier(name);
                if (classifier != null) {
                    return classifier;
                }
            }
            return null;
        }

        @Override
        public Collection<MethodDescriptor> getContributedFunctions(Name name) {
            List<MethodDescriptor> functions = new ArrayList<>();
            for (DeclarationScope scope : scopes) {
                functions.addAll(scope.getContributedFunctions(name));
            }
            return functions;
        }
    }
}

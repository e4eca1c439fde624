package unnamed;

/**
 * Marker of what a package fragment's declarations are collected into (AbstractPackageFragment.collectDeclarations).
 */
public interface DeclarationCollector {
}

/*
 * Supplies the current LicenseStatusProvider.LicenseResult through a single getter.
 */
package unnamed;

public interface StateSource {
    LicenseStatusProvider.LicenseResult getState();
}

/*
 * Single-method callback that is handed a LicenseStatus value.
 */
package pelbero.license;

public interface LicenseCallback {
    void onLicenseStatus(LicenseStatus status);
}

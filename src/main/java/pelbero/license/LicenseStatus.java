/*
 * The three results a license check can report: valid, invalid or expired.
 */
package pelbero.license;

public enum LicenseStatus {
    LicenseStatus_LicenseValid,
    LicenseStatus_LicenseInvalid,
    LicenseStatus_LicenseExpired
}

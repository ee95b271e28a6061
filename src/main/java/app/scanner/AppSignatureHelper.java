/*
 * Reads this app's package name and signing certificates through the wrapped Context's
 * PackageManager and turns each certificate into a short hash string. getSigningHashes passes the
 * package name and each signature's character form to computeHash, which runs SHA-256 over them
 * and Base64-encodes the first 9 digest bytes. A failed package lookup yields an empty list, and a
 * signature whose hash comes back null is left out.
 */
package app.scanner;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes 11-character hashes of the package name and the app's signing certificates
 */
public class AppSignatureHelper extends ContextWrapper {

    public AppSignatureHelper(Context base) {
        super(base);
    }

    /**
     * Returns the hashes for all signatures of the app
     */
    public ArrayList getSigningHashes() {
        ArrayList infoList = new ArrayList();
        try
        {
            String packageName = getPackageName();

            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                String hash = computeHash(packageName, signature.toCharsString());
                /// compile the hash as string
                if (hash != null) {
                    infoList.add(String.format("%s", hash));
                }
            }
        }
        catch (PackageManager.NameNotFoundException ex) { }
        return infoList;
    }

    private static String computeHash(String packageName, String signature) {
        // The hash input is the package name, a single space, then the signature text, hashed as
        // UTF-8 bytes.
        String infoString = packageName + " " + signature;
        try {
            // create MD
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(infoString.getBytes(StandardCharsets.UTF_8));
            // create Base64 encoding for 9 bytes
            String hash = Base64.encodeToString(Arrays.copyOfRange(messageDigest.digest(), 0, 9), Base64.NO_PADDING | Base64.NO_WRAP);
            // Nine bytes encode to exactly 12 Base64 characters, so keeping 11 drops the last one
            // and leaves 66 of the 72 digest bits.
            return hash.substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}

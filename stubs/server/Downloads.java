/*
 * Part of the replacement for the app's API server, which cannot be had here (stubs/server).
 * Downloads makes the two files the app fetches outside the API, on the fly: the update package
 * (/apk/NAME.apk, a plain zip standing for an APK: no real package can be had here) and the React
 * Native bundle (/static/rn/.../jsbundle.zip: the folders and files the app checks for under
 * android/, with a placeholder script, since the JS bundle itself cannot be had either).
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Downloads {
    /** The density folders BundlePaths.isBundleComplete looks for beside the bundle. */
    private static final String[] DENSITIES = {"hdpi", "mdpi", "xhdpi", "xxhdpi", "xxxhdpi"};

    private Downloads() {
    }

    /** The update package named NAME (e.g. comic_update_2.apk): a zip naming the release. */
    static byte[] apk(String name) {
        return zip(new String[]{"META-INF/", "META-INF/MANIFEST.MF", "release.txt"},
                new String[]{null, "Manifest-Version: 1.0\r\n\r\n", "update package " + name + "\n"});
    }

    /**
     * The RN bundle zip of a version: android/ with index.bundle (a script that registers the
     * main component wbcomicRN), index.bundle.meta (the bundle's SHA-1) and the five drawable
     * folders. Folders come before the files in them, as BundleUnzipper needs.
     */
    static byte[] rnBundle(String version) {
        String script = "// RN bundle " + version + " of the server replacement\n"
                + "AppRegistry.registerComponent('wbcomicRN', function () { return function () { return null; }; });\n";
        String[] names = new String[3 + DENSITIES.length];
        String[] texts = new String[names.length];
        names[0] = "android/";
        for (int i = 0; i < DENSITIES.length; i++) names[1 + i] = "android/drawable-" + DENSITIES[i] + "/";
        names[names.length - 2] = "android/index.bundle";
        texts[names.length - 2] = script;
        names[names.length - 1] = "android/index.bundle.meta";
        texts[names.length - 1] = sha1(script);
        return zip(names, texts);
    }

    /** A zip of the entries: a name ending in '/' is a folder (its text is null). */
    private static byte[] zip(String[] names, String[] texts) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                out.putNextEntry(new ZipEntry(names[i]));
                if (texts[i] != null) out.write(texts[i].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Builds a zip with a directory entry, a file, and an entry whose "../" name climbs out of the
 * target, then unzips it into tmp/rn/inner. The test checks that the file lands inside the target,
 * the climbing entry is skipped, and the success callback still runs.
 */
package com.sina.anime.rn.bundle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A downloaded bundle zip is unpacked only inside the bundle folder: an entry naming a path
 * outside it is skipped, the rest is unpacked and the unzip succeeds.
 */
public class BundleUnzipperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void entriesLeavingTheTargetFolderAreSkipped() throws Exception {
        File zip = tmp.newFile("jsbundle.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"android/", "android/index.bundle", "../outside.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                // Directory entries, named with a trailing slash, carry no data.
                if (!name.endsWith("/")) out.write("x".getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        File target = new File(tmp.getRoot(), "rn/inner");
        // A one-element array lets the anonymous callback record a result, since it can capture
        // only effectively final locals.
        boolean[] ok = {false};
        BundleUnzipper.getInstance().unzip(zip.getPath(), target.getPath(), new UnzipCallback() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });

        // This is checked right after unzip returns, so the test needs the callback to run before
        // unzip returns.
        assertTrue(ok[0]);
        assertTrue(new File(target, "android/index.bundle").isFile());
        assertFalse(new File(target.getParentFile(), "outside.txt").exists());
    }
}

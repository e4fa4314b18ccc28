// Stand-in replacement for the zip library com.file.zip (its ZipFile), written from its callers in
// this project; it hands on to java.util.zip.ZipFile.
package com.file.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;

/**
 * A zip file read with a charset for the entry names. Without one, names are read as GBK, which
 * the comic packages use; an entry flagged as UTF-8 is read as UTF-8 either way.
 */
public class ZipFile {

    private final java.util.zip.ZipFile zip;

    public ZipFile(File file) throws IOException {
        this(file, "GBK");
    }

    public ZipFile(File file, String encoding) throws IOException {
        zip = new java.util.zip.ZipFile(file, Charset.forName(encoding));
    }

    /** The file's entries, in the order they are stored. */
    public Enumeration<ZipEntry> getEntries() {
        final Enumeration<? extends java.util.zip.ZipEntry> entries = zip.entries();
        return new Enumeration<ZipEntry>() {
            @Override
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            @Override
            public ZipEntry nextElement() {
                return new ZipEntry(entries.nextElement());
            }
        };
    }

    /** A new stream over the entry's uncompressed bytes; the caller closes it. */
    public InputStream getInputStream(ZipEntry entry) throws IOException {
        return zip.getInputStream(entry);
    }

    /** The file's path. */
    public String getName() {
        return zip.getName();
    }

    /** Closes the file; streams already handed out stop working. */
    public void close() throws IOException {
        zip.close();
    }
}

// Stand-in replacement for the zip library com.file.zip (its ZipEntry), written from its callers in
// this project; it hands on to java.util.zip.
package com.file.zip;

/** One entry of a {@link ZipFile}: its name (decoded with the file's charset) and kind. */
public class ZipEntry extends java.util.zip.ZipEntry {

    ZipEntry(java.util.zip.ZipEntry entry) {
        super(entry);
    }
}

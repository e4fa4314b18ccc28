/*
 * Builds a chapter from a local folder or .zip file and lazily turns its images into an ordered
 * list of Section pages. parseChapter only records the path; the first call to getLocalSections
 * picks parseFolderFile or parseZipFile by file type and caches the result in localSections. Only
 * entries whose image bounds decode become pages, image_num is set to their count, and positions
 * run from 0 without gaps. A zip archive stays open while pages share it.
 */
package com.sina.app.comicreader.comic.messages;

import android.text.TextUtils;

import com.file.zip.ZipEntry;
import com.file.zip.ZipFile;
import com.orm.dsl.Column;
import com.orm.dsl.Ignore;
import com.sina.app.comicreader.glide.ZipImageSource;
import com.sina.app.comicreader.image.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

public class Chapter implements Serializable {

    @Column(name = "CHAPTER_ID", unique = true)
    public String chapter_id = "";

    @Column(name = "COMIC_ID")
    public String comic_id = "";

    public String chapter_name = "";

    public int position;

    /**
     * Page count, set either from the parsed local pages or from the JSON page array in
     * Section.parse.
     */
    public int image_num;
    @Ignore
    public boolean isLocal = false;

    @Ignore
    private transient List<Section> localSections = new ArrayList<>();

    @Ignore
    private String localFilePath;

    public long create_time;

    public Chapter() {
    }


    /**
     * Only marks the chapter local and stores the absolute path; no file is read until
     * getLocalSections is called.
     */
    public static Chapter parseChapter(File file, String file_name) {
        Chapter chapter = new Chapter();
        chapter.localFilePath = file.getAbsolutePath();
        chapter.isLocal = true;
        chapter.chapter_name = file_name;
        return chapter;
    }

    public List<Section> getLocalSections() {
        // A non-empty list is returned as cached, but an empty one triggers a new parse, so a path
        // with no readable images is rescanned on every call.
        if (localSections == null) {
            localSections = new ArrayList<>();
        } else if (!localSections.isEmpty()) {
            return localSections;
        }
        if (!TextUtils.isEmpty(localFilePath)) {
            File file = new File(localFilePath);
            if (file.exists()) {
                if (file.isDirectory()) {
                    parseFolderFile();
                } else if (file.getName().endsWith(".zip")) {
                    parseZipFile();
                }
            }
        }
        return localSections;
    }

    private void parseZipFile() {
        File zipFile = new File(localFilePath);
        if (!zipFile.exists()) {
            return;
        }
        ZipFile archive = null;
        try {
            archive = new ZipFile(zipFile);
            Enumeration<ZipEntry> enumeration = archive.getEntries();
            // Counts only accepted pages, so an archive with entries a.jpg, notes.txt and b.jpg
            // gives positions 0 and 1.
            int position = 0;
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = enumeration.nextElement();
                if (!zipEntry.isDirectory()) {
                    if (FileUtils.isImageFile(FileUtils.getFileExtension(zipEntry.getName()))){
                        // archive is handed to every ZipImageSource and is closed in this
                        // method only when no page uses it.
                        Section section = Section.parse(new ZipImageSource(archive, zipEntry, zipFile.getAbsolutePath()), position);
                        // Entries whose bounds fail to decode are dropped without using up a
                        // position.
                        if (section.isValid) {
                            localSections.add(section);
                            position++;
                        }
                    }
                }
            }
            // When pages were found, the archive is left open for their streams, and image_num is
            // updated only in that case.
            if (!localSections.isEmpty()) {
                image_num = localSections.size();
            } else {
                archive.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure, pages already added still need the archive, so it is closed only if
            // none were added.
            if (archive != null && localSections.isEmpty()) {
                try {
                    archive.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
        }
    }


    private void parseFolderFile() {
        File sourceFolder = new File(localFilePath);
        if (sourceFolder.exists() && sourceFolder.isDirectory()) {
            File[] innerFiles = sourceFolder.listFiles();
            if (innerFiles != null && innerFiles.length > 0) {
                // Sorting by File order makes page order independent of listFiles, whose order is
                // unspecified.
                Arrays.sort(innerFiles);
                boolean isAllValid = true;
                for (int index = 0; index < innerFiles.length; index++) {
                    // Files are sorted by path, and the first positions follow that
                    // order.
                    Section section = Section.parse(innerFiles[index].getAbsolutePath(), index, this);
                    if (!section.isValid) {
                        isAllValid = false;
                    } else {
                        localSections.add(section);
                    }
                }
                // This counts only the entries accepted above.
                image_num = localSections.size();
                // Renumbers the kept pages so positions have no gaps: with files a, b and c where
                // b is invalid, positions 0 and 2 become 0 and 1.
                if (!isAllValid && !localSections.isEmpty()) {
                    for (int index = 0; index < localSections.size(); index++) {
                        localSections.get(index).position = index;
                    }
                }
            }
        }
    }
}

/*
 * Builds a zip in a temporary folder with a directory entry, a file inside it and an empty
 * directory entry. It then unzips the archive with ZipUtils.unzip, giving only the archive's path.
 * The test checks that the file's content and the empty directory both appear beside the archive.
 */
package com.pelvobex.core.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unzipExtractsTheFilesAfterADirectoryEntry() throws Exception {
        File archive = folder.newFile("logs.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archive))) {
            // The directory entry comes first, so unzip must create the folder itself and still
            // write the file that follows.
            zos.putNextEntry(new ZipEntry("logs/"));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("logs/today.txt"));
            zos.write("started".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("empty/"));
            zos.closeEntry();
        }

        // Only the path is passed; the assertions expect the output in the archive's own folder.
        ZipUtils.unzip(archive.getPath());

        File today = new File(folder.getRoot(), "logs/today.txt");
        assertEquals("started", new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8));
        // An entry with no data must still leave an existing directory.
        assertTrue(new File(folder.getRoot(), "empty").isDirectory());
    }
}

/*
 * Writes files and directory trees into a zip stream and extracts an archive next to itself.
 * zipPath and zipFiles open a ZipOutputStream over the caller's stream, close it when done, and
 * hand each root to addToZip. addToZip recurses through directories, naming each entry by its path
 * below the root. unzip reads entries in order and rejects any whose resolved path leaves the
 * archive's folder.
 */
package com.pelvobex.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    private final static int BUFFER_SIZE = 8192;

    public static void zipPath(String srcFilePath, OutputStream out) throws Exception {
        // Closing the zip stream also closes the caller's stream.
        try(ZipOutputStream zos = new ZipOutputStream(out)){
            File srcFile = new File(srcFilePath);
            addToZip(srcFile, zos, srcFile.getName());
        }
    }

    public static void zipFiles(List<File> fileList, OutputStream out) throws Exception {
        try(ZipOutputStream zos = new ZipOutputStream(out)){
            // Each input is named by its bare name, so two inputs with the same name give
            // duplicate entries, which ZipOutputStream rejects.
            for (File file : fileList) {
                addToZip(file, zos, file.getName());
            }
        }
    }

    private static void addToZip(File file, ZipOutputStream zos, String fileName) throws Exception {
        if (file.isFile()) {
            zos.putNextEntry(new ZipEntry(fileName));
            FileInputStream fis = new FileInputStream(file);
            // copyStream reports a read or write failure as false instead of throwing; it is
            // turned back into an IOException here.
            if (!copyStream(fis, zos)) {
                throw new IOException("Failed to zip " + file);
            }
            zos.closeEntry();
            fis.close();
        }else {
            File[] files = file.listFiles();
            // An empty or unreadable directory still gets an entry ending in a separator, so it
            // survives in the archive.
            if (files == null || files.length == 0) {
                ZipEntry zipEntry = new ZipEntry(fileName + File.separator);
                zos.putNextEntry(zipEntry);
                zos.closeEntry();
            }else {
                for (File temp : files) {
                    // Example: a root logs containing a/b.txt yields the entry logs/a/b.txt,
                    // joined with the platform separator.
                    addToZip(temp, zos, fileName + File.separator + temp.getName());
                }
            }
        }
    }

    private static boolean copyStream(InputStream in, OutputStream out, int size){
        BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
        byte[] temp = new byte[size];
        try {
            int len;
            while ((len = bufferedInputStream.read(temp)) != -1) {
                out.write(temp, 0, len);
            }
        } catch (IOException e) {
            return false;
        } finally {
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static boolean copyStream(InputStream in, OutputStream out){
        return copyStream(in, out, BUFFER_SIZE);
    }

    /**
     * Extracts next to the archive. A path that does not exist does nothing. A directory entry
     * becomes a directory.
     */
    public static void unzip(String path) {
        File sourceFile = new File(path);
        if (sourceFile.exists()) {
            ZipEntry zipEntry;
            String szName;
            ZipInputStream inZip = null;
            BufferedOutputStream bos;
            File file;
            int buffSize = 10240;
            try {
                inZip = new ZipInputStream(new FileInputStream(sourceFile));
                // The canonical parent path gets a trailing separator, so the prefix check below
                // can't match a sibling folder whose name merely starts with the same text.
                String destDir = sourceFile.getAbsoluteFile().getParentFile().getCanonicalPath() + File.separator;
                while ((zipEntry = inZip.getNextEntry()) != null) {
                    szName = zipEntry.getName();
                    file = new File(sourceFile.getParent(), szName);
                    // 防止条目路径跳出解压目录
                    if (!file.getCanonicalPath().startsWith(destDir)) {
                        throw new IOException("Illegal zip entry: " + szName);
                    }
                    if (zipEntry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Parents are created for file entries because an archive need not list
                    // directory entries before their files.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    byte[] buffer = new byte[buffSize];
                    int readLen;
                    // Reading from inZip returns -1 at the end of the current entry, not of the
                    // whole archive.
                    while ((readLen = inZip.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, readLen);
                    }
                    bos.close();
                }
                inZip.closeEntry();
            } catch (IOException e) {
                // Any I/O failure, including a rejected entry, surfaces as an unchecked
                // RuntimeException; files already written stay on disk.
                throw new RuntimeException(e);
            } finally {
                try {
                    if (inZip != null){
                        inZip.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a list of one directory and one file and zips them into a single archive file.
     */
    public static void zipTestFiles(String[] args) throws Exception {
        File srcFileDir = new File("D:\\logs");
        File srcFileHttp = new File("D:\\httpd.conf");

        List<File> list = new ArrayList<>();

        list.add(srcFileDir);
        list.add(srcFileHttp);

        zipFiles(list, new FileOutputStream(new File("D:\\test.zip")));
    }

}

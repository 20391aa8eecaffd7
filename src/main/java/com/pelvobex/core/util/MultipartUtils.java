/*
 * Builds OkHttp request bodies for multipart uploads. A string becomes a text/plain body. Each
 * file path becomes a form part whose filename is the file's last path segment and whose body is
 * the file's raw bytes. toFileParts runs buildNamedFilePart for every path under one shared part
 * name.
 */
package com.pelvobex.core.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传用的请求体
 */
public class MultipartUtils {

    private static final MediaType TEXT = MediaType.parse("text/plain");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(TEXT, value);
    }

    /**
     * 每个文件一个名为 files 的表单项
     */
    public static List<MultipartBody.Part> toFileParts(List<String> paths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : paths) {
            // Parts keep the order of paths. An empty list gives an empty list, and duplicate
            // paths give duplicate parts.
            parts.add(buildNamedFilePart(path, "files"));
        }
        return parts;
    }

    public static MultipartBody.Part buildNamedFilePart(String path, String partName) {
        File file = new File(path);
        // The file is read when the request body is written, not when the part is built.
        return MultipartBody.Part.createFormData(partName, file.getName(), RequestBody.create(FILE, file));
    }
}

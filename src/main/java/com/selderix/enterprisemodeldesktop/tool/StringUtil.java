/*
 * Provides the absolute path of the primary external storage root, and a reader that drains an
 * InputStream in 4096-byte chunks into memory and decodes it all as UTF-8.
 */
package com.selderix.enterprisemodeldesktop.tool;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StringUtil {

    /**
     * 外部存储根目录
     */
    public static String getFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 读完并关闭输入流，按 UTF-8 转为字符串
     */
    public static String streamToString(InputStream is) throws IOException {
        // Binding the caller's stream as the resource closes it even when read throws.
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once at the end keeps characters that are split across chunks intact. For
            // example, a 3-byte character at bytes 4095–4097 would break if each buffer were
            // decoded on its own.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

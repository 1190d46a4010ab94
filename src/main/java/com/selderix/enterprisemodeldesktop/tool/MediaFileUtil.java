/*
 * Classifies a path as video purely by the text after its last dot, compared case-insensitively
 * against a fixed extension list.
 */
package com.selderix.enterprisemodeldesktop.tool;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaFileUtil {

    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "m4v", "3gp", "3gpp",
            "3g2", "mkv", "webm", "avi", "mov", "wmv", "asf", "flv", "ts", "mpg", "mpeg", "rm", "rmvb");

    /**
     * 按扩展名判断是否为视频文件
     */
    public static boolean isVideoFileType(String path) {
        int dot = path.lastIndexOf('.');
        // Example: "/a/B.MP4" gives "mp4", a match. "movie" has no dot and fails. "/v.mp4/x"
        // yields "mp4/x" and fails.
        return dot >= 0 && VIDEO_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}

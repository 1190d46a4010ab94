/*
 * Turns text into a black-on-white QR bitmap with zxing, returning null when encoding fails.
 */
package com.selderix.enterprisemodeldesktop.google.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class EncodingHandler {

    /**
     * 生成内容的二维码图片，失败返回null
     */
    public static Bitmap createQRImage(String content, int width, int height, int margin) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 keeps non-Latin text such as Chinese intact. The margin is the quiet zone,
            // counted in modules.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // 内容较多时矩阵会大于所给尺寸，按矩阵实际大小出图
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major layout: pixel (x, y) sits at y*w + x. For example, x=3, y=2, w=100
                    // gives index 203.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // IllegalArgumentException covers zxing's rejection of empty content or invalid sizes.
            Log.e("EncodingHandler", "二维码生成失败: " + e.getMessage());
            return null;
        }
    }
}

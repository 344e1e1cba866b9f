/*
 * Turns a text string into a QR code PNG file. Encode rejects empty content or path, renders the
 * text with ZXing into a 256×256 bitmap using the configured version, charset and margin, and
 * writes that bitmap as a PNG to the path. Any failure is logged and yields false rather than
 * throwing. No method here changes the fields, so every call uses the same settings.
 */
package com.tencent.unityqrcode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.qbar.QbarNative;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeEncoder {

    private int width = 256;
    private int height = 256;

    /**
     * Used only by the native encoder path, not by the ZXing path that Encode calls.
     */
    private int codeFormat = 0;
    private int errorLevel = 0;

    private String encodeCharset = "UTF-8";

    /**
     * Version 1 is the smallest QR symbol, 21×21 modules, so content too long for it makes ZXing
     * throw and Encode return false.
     */
    private int version = 1;
    private int margin = 1;

    public boolean Encode(String content, String path){
        boolean result = false;
        if(!"".equals(content) && !"".equals(path)){
            Bitmap bitmap = EncodeByZxing(content, path);
            if(bitmap == null){
                Log.e("QrCode", "Encode failed");
            }
            else{
                result = saveBitmap(bitmap, path);
            }
        }
        else{
            Log.e("QrCode", "content or path is empty: content = " + content + ", path = " + path);
        }
        return result;
    }

    private Bitmap EncodeByZxing(String content, String path){
        //生成二维码
        QRCodeWriter qrcodeWriter = new QRCodeWriter();

        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.QR_VERSION, String.valueOf(version));
        hints.put(EncodeHintType.CHARACTER_SET, encodeCharset);
        hints.put(EncodeHintType.MARGIN, String.valueOf(margin));

        BitMatrix bitMatrix;
        try {
            // ZXing scales whole modules into the requested size; for example 21 modules plus a
            // margin of 1 on each side gives 23, 256/23 = 11 px per module, so 253 px centered in
            // 256.
            bitMatrix = qrcodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (Exception ex) {
            return null;
        }
        int _width = bitMatrix.getWidth();
        int _height = bitMatrix.getHeight();
        // Row-major layout: pixel (x, y) is stored at y*_width + x, which matches the stride
        // passed to setPixels.
        int[] pixels = new int[_width * _height];
        for (int y = 0; y < _height; y++) {
            int offset = y * _width;
            for (int x = 0; x < _width; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, _width, 0, 0, _width, _height);

        return bitmap;
    }

    private Bitmap EncodeByQbarNative(String content, String path){
        return QbarNative.encode(content, width, height, codeFormat, errorLevel, encodeCharset, version);
    }

    private boolean saveBitmap(Bitmap bitmap, String path){
        boolean result = false;
        try {
            File file = new File(path);
            FileOutputStream imageOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageOutputStream);
            imageOutputStream.flush();
            imageOutputStream.close();
            // Set only after the write, flush and close all succeed, so any exception leaves the
            // result false.
            result = true;
        } catch (FileNotFoundException e) {
            Log.e("QrCode", "save bitmap to path (" + path + ") failed by FileNotFoundException");
            e.printStackTrace();
        }catch (IOException e){
            Log.e("QrCode", "save bitmap to path (" + path + ") failed by IOException");
            e.printStackTrace();
        }
        return result;
    }

    // ZXing生成二维码用到的常量
    private static final int BLACK = 0xff000000;
    /**
     * Opaque ARGB values; the alpha byte 0xff makes both colors fully opaque.
     */
    private static final int WHITE = 0xffffffff;

}

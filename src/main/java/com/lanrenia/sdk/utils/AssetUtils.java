/*
 * Reads a whole asset into a String through the Android AssetManager.
 */
package com.lanrenia.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /**
     * Returns the text of the asset, or null when it cannot be read.
     */
    public static String readAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies in chunks of up to 4096 bytes and decodes only once at the end, so a
            // multibyte UTF-8 character that is split across two chunks still decodes whole.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.error("cannot read asset " + fileName + ": " + e);
            return null;
        }
    }
}

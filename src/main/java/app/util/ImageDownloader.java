/*
 * Two standalone file copiers that each return true on success and false after an exception. One
 * copies an app asset to a file path. The other downloads a URL over a plain URLConnection,
 * buffering the whole body in memory before writing it out, and logs timing under the
 * "ImageManager" tag.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class ImageDownloader {
    /**
     * Copies the asset at path src into the file at dst in 1 KB chunks. Any exception is printed
     * and returns false.
     */
    public static boolean copyAsset(Context context, String src, String dst) {
        try {
            InputStream in = context.getAssets().open(src.substring(0));
            OutputStream out = new FileOutputStream(dst);
            byte[] buff = new byte[1024];
            int read = 0;
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            out.flush();
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * A malformed URL is an IOException and also returns false. The target file is created only
     * after the full body has been read.
     */
    public static boolean downloadFile(String uRl, String fileName) {

        try {

            URL url = new URL(uRl);
            File file = new File(fileName);


            long startTime = System.currentTimeMillis();

            Log.d("ImageManager", "download begining");

            Log.d("ImageManager", "download url:" + url);

            Log.d("ImageManager", "downloaded file name:" + fileName);

    /* Open a connection to that URL. */

            URLConnection ucon = url.openConnection();


    /*
    * Define InputStreams to read from the URLConnection.
    */

            InputStream is = ucon.getInputStream();

            BufferedInputStream bis = new BufferedInputStream(is);
            try {


    /*
    * Read bytes to the Buffer until there is nothing more to read(-1).
    */

            ByteArrayOutputStream baf = new ByteArrayOutputStream();

            int current = 0;
            // Bytes are read 50 at a time into a ByteArrayOutputStream, so memory use grows with
            // the size of the download.
            int chunkSize = 50;

            byte buf[] = new byte[chunkSize];

            while ((current = bis.read(buf, 0, chunkSize)) != -1) {
                baf.write(buf, 0, current);
            }

            FileOutputStream fos = new FileOutputStream(file);

            fos.write(baf.toByteArray());

            fos.close();
            } finally {
                bis.close();
            }

            // Elapsed time is divided in whole numbers, so downloads under a second log "0 sec".
            Log.d("ImageManager", "download ready in"
                    + ((System.currentTimeMillis() - startTime) / 1000)
                    + " sec");
        } catch (IOException e) {
            Log.d("ImageManager", "Error: " + e);

            return false;
        }
        return true;
    }

}

/*
 * Shrinks picked images to about 1000 pixels a side or less, saves them as JPEG files in a folder
 * on external storage and returns those files for upload. getUploadFile decodes each path through
 * resetImageSize, writes it with saveImageToGallery, then rebuilds the expected paths from the
 * names and keeps those that exist. saveImageToGallery also registers each file with the media
 * store. cleanCacheDir empties the folder on a background thread.
 */
package com.normerex.baiyun.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.normerex.baiyun.base.BaseApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadPictureUtil {
    /**
     * 用于存放压缩后的图片
     */
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory() + "/court_file_photo" +
            "/";

    /**
     * Same folder as CACHE_PATH, built once when the class loads.
     */
    public static final File phoneDir = new File(CACHE_PATH);

    /**
     * 重新修改大小保存到本地，返回文件list
     *
     * @return
     */
    public static List<File> getUploadFile(List<String> fileList) {
        List<String> jpgPaths = new ArrayList<>();
        // Each image is shrunk and saved under CACHE_PATH as its base name plus ".jpg", e.g.
        // "/a/IMG_1.png" becomes "IMG_1.jpg". Same base names from different folders overwrite
        // each other. An image that fails is skipped and the others go on.
        for (String path : fileList) {
            try {
                Bitmap bitmap = resetImageSize(path);
                // 把文件保存到本地
                String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));  // 文件名称,不要后缀
                saveImageToGallery(bitmap, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Paths are built from the names alone; a path without a dot is skipped, and only saved
        // files are returned.
        for (int i = 0; i < fileList.size(); i++) {
            try {
                String name = fileList.get(i).substring(fileList.get(i).lastIndexOf("/") + 1, fileList.get(i).lastIndexOf("."));  // 文件名称,不要后缀
                jpgPaths.add(CACHE_PATH + name + ".jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<File> listImage = new ArrayList<>();
        for (String path : jpgPaths) {
            File file = new File(path);
            if (file.exists()) {
                listImage.add(file);
            }
        }
        return listImage;
    }


    /**
     * Returns at once; each call starts its own deletion thread, so two calls may run at the same
     * time.
     */
    public static void cleanCacheDir() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteCacheFile(new File(CACHE_PATH));
            }
        }).start();
    }

    /**
     * 把图片以 jpg 保存到缓存目录，并通知媒体库
     *
     * @param bmp
     * @param fileName 不带后缀的文件名
     */
    public static File saveImageToGallery(Bitmap bmp, String fileName) {
        // 首先保存图片
        String name = fileName + ".jpg";  // 文件名称
        // mkdir creates only the last folder, so its parent on external storage must already
        // exist.
        File file = new File(CACHE_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        File photoFile = new File(CACHE_PATH, name);
        // An older file of the same name is replaced.
        if (photoFile.exists())
            photoFile.delete();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(photoFile);
            // JPEG quality 95. A null bitmap, which resetImageSize gives for a file it cannot
            // decode, throws here and lands in the catch.
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.flush();
            CloseUtil.closeQuietly(fos);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved: no empty file is left or added to the media store.
            CloseUtil.closeQuietly(fos);
            photoFile.delete();
            return null;
        }
        //保存图片后发送广播通知更新数据库
        try {
            // Registers the image with the media store; a failure is printed and the saved file is
            // still returned.
            MediaStore.Images.Media.insertImage(BaseApp.getContext().getContentResolver(), photoFile.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan broadcast names the folder, not the single file.
        BaseApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + CACHE_PATH)));
        return photoFile;
    }

    private static Bitmap resetImageSize(String path) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and bitmap is null;
        // the stream has been read, so it is reopened below.
        Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        int num = 0;
        // Finds the smallest shift that brings both sides to 1000 or less; e.g. 4000x3000 stops at
        // num 2, since 4000>>2 = 1000.
        while (options.outWidth >> num > 1000 || options.outHeight >> num > 1000) {
            num++;
        }
        bis = new BufferedInputStream(new FileInputStream(new File(path)));
        // inSampleSize 2^num divides each side by that factor; num 0 decodes at full size.
        options.inSampleSize = (int) Math.pow(2, num);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        return bitmap;
    }

    /**
     * Children are deleted depth first, and the walk stops at the first one that returns false.
     */
    private static boolean deleteCacheFile(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children == null)
                return false;
            for (String child : children) {
                if (!deleteCacheFile(new File(file, child)))
                    return false;
            }
        }
        return !file.isDirectory() && file.delete();
    }
}

/*
 * Downloads images from URLs into an image folder on external storage, keeps only files that
 * decode as bitmaps, and decodes them scaled to the screen. downImage skips names that already
 * exist and passes the rest to down, which copies the response on a new thread. For type "Jpush"
 * that thread checks the file itself and uploads it as the user avatar; for other types it posts
 * message 1 so the handler checks it. Any exception posts message 0, and the handler then deletes
 * the file.
 */
package com.mb.slideglass.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils {
    public static final String STOREPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/slideglass";
    public static final String IMAGEPATH = STOREPATH + "/image";

    /**
     * Creates the image folder on first use as a side effect, then appends the name unchanged.
     */
    public static String getImagePath(String name) {
        File dir = new File(IMAGEPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return IMAGEPATH + File.separator + name;
    }


    /**
     * @param url
     * @param name 下载后保存到本地的文件名字
     */
    public static void downImage(final Context context, String url, final String name, final String type) {
        final File file = new File(getImagePath(name));
        // Any existing file with this name counts as downloaded; the URL is not compared.
        if (file.exists()) {
            Log.i("Home", "存在");
        } else {
            // new Handler() binds to the calling thread's Looper, so call this from a thread that
            // has one, such as the main thread; the callbacks run there.
            down(context, url, file, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            // 下载失败时删除不完整的文件，下次重新下载
                            file.delete();
                            break;
                        case 1:
                            // 下载的文件无法解码为图片时删除
                            if (ImageUtils.getCompressBitmap(context, ImageUtils.getImagePath(name)) == null) {
                                file.delete();
                            }
                            break;

                        default:
                            break;
                    }
                }

            }, type, name);
        }
    }

    /**
     * 通过网络地址下载图片到sd卡指定位置
     *
     * @param picurl
     */
    public static void down(final Context context, final String picurl, final File file, final Handler handler, final String type, final String name) {
        // A null or empty URL returns before any file is created and posts no message.
        if (TextUtils.isEmpty(picurl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream input = null;
                FileOutputStream fos = null;
                try {
                    // The file is opened before connecting, so a bad URL or a failed connection
                    // leaves an empty file for message 0 to delete.
                    fos = new FileOutputStream(file);
                    URL url = new URL(picurl);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.connect();
                    input = httpURLConnection.getInputStream();

                    byte[] buffer = new byte[1024];
                    int temp = 0;
                    while ((temp = input.read(buffer)) > 0) {
                        fos.write(buffer, 0, temp);
                    }
                    // A null type throws NullPointerException, which the last catch turns into
                    // message 0.
                    if (type.equals("Jpush")) {
                        if (ImageUtils.getCompressBitmap(context, ImageUtils.getImagePath(name)) == null) {
                            file.delete();
                        } else {
                            // The upload result is only logged; this path posts no handler
                            // message.
                            JMessageClient.updateUserAvatar(file, new BasicCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseMessage) {
                                    Log.i("Home", "上传头像结果：" + responseCode + "msg:" + responseMessage);
                                }
                            });
                        }
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);

                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);


                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);

                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Bounds the decode by the screen's pixel width and height.
     */
    public static Bitmap getCompressBitmap(Context c, String filePath) {

        DisplayMetrics metrics = c.getResources().getDisplayMetrics();

        int w = metrics.widthPixels;
        int h = metrics.heightPixels;

        return ImageUtils.compress(c, filePath, w, h);
    }

    /**
     * 压缩图片
     *
     * @param filepath  图片的路径
     * @param specWidth 指定压缩的宽度
     * @param hight     指定压缩的长度
     */
    public static Bitmap compress(Context c, String filepath, float specWidth, float hight) {

        File file = new File(filepath);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the dimensions; for a non-image file they are -1, which leaves the
        // sample size at 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        options.inJustDecodeBounds = false;

        int w = options.outWidth;
        int h = options.outHeight;
        int index = 1;

        // Landscape images scale by width, portrait by height, and square ones not at all.
        // Example: 4000x3000 against width 1080 gives (int)(4000/1080) = 3.
        if (w > h && w > specWidth) {
            index = (int) (options.outWidth / specWidth);
        } else if (w < h && h > hight) {
            index = (int) (options.outHeight / hight);
        }
        if (index <= 0) {
            index = 1;
        }
        // BitmapFactory rounds the sample size down to a power of two, so 3 decodes at half size.
        options.inSampleSize = index;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // Tries a file-descriptor decode first, then retries by path with the same options if that
        // yields null.
        bitmap = decodeFile(c, filepath, options);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(filepath, options);
        }
        return bitmap;
    }

    /**
     * Returns null when the file cannot be opened or read or is not an image; the stream is closed
     * either way.
     */
    public static Bitmap decodeFile(Context c, String filepath, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(filepath);
            bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 清除图片数据
     */
    public static void clearImageData() {
        // Removes the folder itself too; getImagePath recreates it on next use.
        File file = new File(IMAGEPATH);
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * 递归删除文件或目录
     *
     * @param file
     */
    public static void deleteFile(File file) {
        // Deletes depth first, with children before their directory, because File.delete fails on
        // a non-empty directory. An exception is only logged and ends this call.
        try {
            if (file.isFile()) {
                file.delete();
                return;
            }

            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                // listFiles returns null on an I/O error, so an unreadable or empty directory is
                // deleted directly.
                if (childFiles == null || childFiles.length == 0) {
                    file.delete();
                    return;
                }

                for (int i = 0; i < childFiles.length; i++) {
                    deleteFile(childFiles[i]);
                }
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}

/*
 * Starts the process by initializing the X5 web kernel, the image loader, preferences, the map,
 * push, sharing and messaging SDKs. It exposes itself through static fields so adapters and
 * helpers can reach its image options and private files. It also holds process-wide static state
 * such as the login flag, the city, the coordinates and the order type. The current User is stored
 * with Java serialization in a private file.
 */
package com.mb.slideglass.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.baidu.mapapi.SDKInitializer;
import com.mb.slideglass.R;
import com.mb.slideglass.bean.User;
import com.mb.slideglass.util.PreferencesHelper;
import com.mb.slideglass.views.FlexibleRoundedBitmapDisplayer;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.smtt.sdk.QbSdk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class App extends Application {
    /**
     * Assigned in onCreate. Before that it is null, so saveObject and getObject fall into their
     * catch blocks.
     */
    public static App app;

    public static boolean IsCancel = true;

    private static App instance;
    /*下单类型*/
    public static String WXShopType = "1";
    public static App getInstance() {
        return instance;
    }
    public int msgCount = 0;
    public static final double DIMENSION_SCALE = 0.5625;
    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.initX5Environment(getApplicationContext(), null);
        app = this;
        instance = this;
        // Loader threads run at NORM_PRIORITY - 2, which is 3. The disk cache holds 100 * 1024 *
        // 1024 = 104,857,600 bytes, with files named by an MD5 of the URI. LIFO order loads the
        // most recently requested images first, and the memory cache keeps one size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).
                threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().
                diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024).
                tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        // Must run before any adapter calls displayImage.
        ImageLoader.getInstance().init(config);
        PreferencesHelper.init(this);
        SDKInitializer.initialize(this);
        JPushInterface.init(this);
        MobSDK.init(this);
        JMessageClient.init(getApplicationContext(), true);
    }

    /**
     * This callback runs before onCreate, so classes in secondary dex files can already be loaded
     * when the SDKs initialize.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
    /**
     * Cache filled by setUser and getUser_2.
     */
    private User user;

    public static boolean isLogin = false;

    /*当前城市*/
    public static String cityName = "上海市";
    /*经纬度*/
    public static double lat = 34.500000;
    /**
     * These are statics, so every class shares the values, and they return to these defaults when
     * the process restarts.
     */
    public static double lng = 121.433333;
    /*是否为新用户*/
    public static boolean isNew;
    private DisplayImageOptions options;
    /**
     * Built once and reused. RGB_565 uses 2 bytes per pixel, so a 100x100 image takes 20,000 bytes
     * instead of 40,000 with ARGB_8888.
     */
    public DisplayImageOptions getOptions() {
        if (options==null){
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.demo4) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.demo4) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.demo4)  // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(false) //设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                    .build();
        }
        return options;
    }
    /**
     * Builds a new set on every call. A corner radius of 360 rounds avatars up to 720 pixels
     * across into circles.
     */
    public DisplayImageOptions getOptionsCircle() {
        DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.moren) // 设置图片Uri为空或是错误的时候显示的图片
                .displayer(new RoundedBitmapDisplayer(360))
                .showImageOnFail(R.drawable.moren) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
        return options1;
    }

    /**
     * Builds a new set on every call, with the same placeholders as getOptions but with memory
     * caching on and FlexibleRoundedBitmapDisplayer(10,3).
     */
    public DisplayImageOptions getOptionsTopReac() {
        DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.demo4) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.demo4) // 设置图片Uri为空或是错误的时候显示的图片
                .displayer(new FlexibleRoundedBitmapDisplayer(10,3))
                .showImageOnFail(R.drawable.demo4) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
        return options1;
    }

    public void setUser(User user) {
        this.user = user;
        // The write happens at once. A failure is only printed, so the cached user can differ from
        // the file.
        saveObject("user.bin",user);
    }

    /**
     * 读取系统内部数据
     */
    public User getUser_2() {
        // Always re-reads the file and replaces the cached user. If the file is missing or
        // unreadable, an empty User is created and saved, so the next call finds a file.
        user = getObject("user.bin");
        if (user == null)
            setUser(user = new User());
        return user;
    }

    /**
     * Serializes one object into an app-private file and replaces its previous content. Any
     * exception, including a non-Serializable field, is printed and swallowed, so the caller gets
     * no sign of failure.
     */
    public static void saveObject(String file, Serializable serializable) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = App.app.openFileOutput(file, MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(serializable);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (oos != null)
                    oos.close();
            } catch (IOException e) {}
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getObject(String file) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = App.app.openFileInput(file);
            ois = new ObjectInputStream(fis);
            return (T) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {}
        }
        return null;
    }

    public static String journalType;

}

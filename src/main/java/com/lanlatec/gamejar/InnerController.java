/*
 * Runs the SDK for a game by loading a plugin APK through the DL dynamic-load framework and
 * forwarding login, payment, logout and role reporting into it. init checks the platform, stores
 * host values and starts initDLAndCheckUpdates. That step either copies the bundled plugin or asks
 * the server for the newest version, and handleByVersion then picks download, copy or load.
 * loadByDL sets isInit and reports the result through the init callback on the UI thread. login
 * and pay start plugin activities only once isInit is true. Logout and role reporting call static
 * plugin methods by reflection through the plugin's class loader. gameActivity, packageInfo,
 * updatePath and newVersionCode are shared across these steps.
 */
package com.lanlatec.gamejar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanlatec.gamejar.bean.PBErrorInfo;
import com.lanlatec.gamejar.bean.PBPayOrderInfo;
import com.lanlatec.gamejar.bean.RoleInfoBean;
import com.lanlatec.gamejar.infterf.OnInitCallback;
import com.lanlatec.gamejar.infterf.OnLoginListener;
import com.lanlatec.gamejar.infterf.OnPayListener;
import com.lanlatec.gamejar.infterf.OnSubmitListener;
import com.lanlatec.gamejar.net.DmwSdkApi;
import com.lanlatec.gamejar.net.HttpUtils;
import com.lanlatec.gamejar.net.IHttpCallback;
import com.lanlatec.gamejar.util.IOUtils;
import com.lanlatec.gamejar.util.LogUtil;
import com.lanlatec.gamejar.util.SDKPluginUpdateListener;
import com.lanlatec.gamejar.util.Utils;
import com.ryg.dynamicload.DLProxyService;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;
import com.ryg.utils.DLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理登录、注销、充值、角色信息上报等逻辑
 */

public class InnerController {

    /**
     * Treated as the version code of the plugin bundled with the host, and compared in
     * handleByVersion with the local and server versions.
     */
    private static final int currentVersion = 36;
    /**
     * Set to true only in loadByDL, after loadApk returns a package; login and pay check it.
     */
    private static boolean isInit = false;

    private static final String PLATFORM_1912 = "1912";
    private static final String PLATFORM_43U = "43u";

    private static final InnerController innerController = new InnerController();
    private PackageInfo packageInfo;
    private File sdkPlugin;
    private Activity gameActivity;
    private String updatePath = "";
    private int newVersionCode;
    /**
     * Shared between the download loop on an executor thread and stop(), so it is atomic for
     * cross-thread visibility.
     */
    private static AtomicBoolean cancelUpdate = new AtomicBoolean(false);

    /**
     * Runs plugin copying and downloading off the calling thread.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Only IDs in this list pass the platform check in init.
     */
    private static final List<String> platforms = new ArrayList<>();

    static {
        //这里用来放置所有平台的ID
        platforms.add(PLATFORM_1912);
        platforms.add(PLATFORM_43U);
    }

    public static InnerController getInstance() {
        return innerController;
    }

    private InnerController() {
    }

    /**
     * An empty or unknown platform only shows a toast and returns, and the init callback is never
     * called. gameActivity must be assigned before stopFloatingBall, which builds its Intent from
     * it. Passing true stops only the floating-ball service and skips the plugin's logout call.
     */
    public void init(String platform, final Activity activity, boolean isLandscape, String appid, boolean isDebug, OnInitCallback onInitCallback) {
        if (TextUtils.isEmpty(platform)) {
            Toast.makeText(activity, "请输入平台", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean containPlatform = platforms.contains(platform);
        if (!containPlatform) {
            Toast.makeText(activity, "请输入正确的平台", Toast.LENGTH_SHORT).show();
            return;
        }

        gameActivity = activity;
        // Set before the update check sends its request.
        DmwSdkApi.setPlatform(platform);
        LogUtil.setIsDebug(isDebug);

        //在初始化之前，先关闭悬浮球
        stopFloatingBall(true);

        //设置初始化回调
        HostInterfaceManager.getInstance().setOnInitCallback(onInitCallback);

        //设置游戏横屏还是竖屏
        HostObjectManager.getInstance().setLandscape(isLandscape);
        //设置平台
        HostObjectManager.getInstance().setPlatform(platform);

        if (!TextUtils.isEmpty(appid)) {
            HostObjectManager.getInstance().setAppid(appid);
        }
        HostObjectManager.getInstance().setDebug(isDebug);


        //准备sdk插件并检查更新
        initDLAndCheckUpdates();
    }

    /**
     * The listener is stored even when the SDK is not yet initialised. The login screen is a
     * plugin activity addressed by class name inside the plugin package.
     */
    public void login(OnLoginListener onLoginListener) {
        HostInterfaceManager.getInstance().setOnLoginListener(onLoginListener);
        if (isInit) {
            DLIntent dlIntent = new DLIntent(packageInfo.packageName, "com.lanlatec.gamedmw.activity.LoginActivity");
            DLPluginManager pluginManager = DLPluginManager.getInstance(gameActivity);
            pluginManager.startPluginActivity(gameActivity, dlIntent);
        } else {
            Toast.makeText(gameActivity, "请先初始化", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isLogined() {
        return HostObjectManager.getInstance().getPayUserInfo() != null;
    }

    /**
     * Passing false runs the plugin's LogOutUtil.logOut before the listener receives code 3.
     */
    public void logOut() {
        //直接关闭悬浮球,并回调退出的方法
        stopFloatingBall(false);

        OnLoginListener onLoginListener = HostInterfaceManager.getInstance().getOnLoginListener();
        if (onLoginListener != null) {
            PBErrorInfo pbErrorInfo = new PBErrorInfo();
            pbErrorInfo.setCode(3);
            pbErrorInfo.setDesc("退出登录");
            onLoginListener.onLogOut(pbErrorInfo);
        }
    }

    /**
     * The service stop always runs. With isInit true, or before packageInfo is known, the method
     * returns at that point. Otherwise it loads LogOutUtil through the plugin's class loader,
     * which holds classes from the plugin APK, and calls its static logOut(Context). Any exception
     * is logged and swallowed. The isInit parameter shadows the static field of the same name.
     */
    private void stopFloatingBall(boolean isInit) {
        Intent intent = new Intent(gameActivity, DLProxyService.class);
        gameActivity.stopService(intent);
        if (isInit) {
            return;
        }
        if (packageInfo == null) {
            //packageInfo为空就说明没有初始化成功，那么就直接返回了
            return;
        }
        DLPluginManager pluginManager = DLPluginManager.getInstance(gameActivity);
        DLPluginPackage dlpp = pluginManager.getPackage(packageInfo.packageName);

        try {
            Class<?> pluginClass = Class.forName("com.lanlatec.gamedmw.util.LogOutUtil", true, dlpp.classLoader);
            //第一个参数为null表示调用的是静态方法
            Method m = pluginClass.getDeclaredMethod("logOut", Context.class);
            m.invoke(null, gameActivity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ccc", e.toString());
        }
    }

    public void logOutNoCallback() {
        stopFloatingBall(false);
    }


    /**
     * A null listener keeps the previously registered one, which is what PubuPay.pay relies on.
     * Before initialisation the call does nothing and gives no feedback.
     */
    public void pay(PBPayOrderInfo orderInfo, OnPayListener payListener) {
        if (payListener != null) {
            HostInterfaceManager.getInstance().setOnPayListener(payListener);
        }

        if (isInit) {
            //启动插件的支付Activity
            DLIntent dlIntent = new DLIntent(packageInfo.packageName, "com.lanlatec.gamedmw.activity.PBWebControlActivity");
            dlIntent.putExtra("orderinfo", orderInfo);
            DLPluginManager pluginManager = DLPluginManager.getInstance(gameActivity);
            pluginManager.startPluginActivity(gameActivity, dlIntent);
        }
    }

    /**
     * When no plugin file exists, this path only starts the bundled copy on the executor and sends
     * no version request. The copy outcome and any later loading are left to IOUtils.copyCore.
     */
    private void initDLAndCheckUpdates() {
        //通过apk方式使用
        String dest = IOUtils.getDestPath(gameActivity);
        sdkPlugin = new File(dest);
        //判断本地的apk是否存在，如果不存在，先拷贝
        if (!sdkPlugin.exists()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    //直接拷贝内置插件
                    IOUtils.copyCore(gameActivity, true);
                }
            });
        } else {
            getLatestSdkInfo();
        }
    }

    /**
     * A response that is not valid JSON falls back to loading the local plugin.
     */
    private void getLatestSdkInfo() {
        //检查sdk版本
        HttpUtils httpUtil = HttpUtils.getHttpUtil(DmwSdkApi.getGetLastedSdkVersion(), "", gameActivity, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    parseLatestSdkInfoJson(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    //版本信息不可用，加载本地插件
                    loadPlug(false);
                }
            }
        });
        httpUtil.httpGet();
    }


    /**
     * Any status other than RESPONSE_SUCCESS logs the server message and loads the local plugin
     * unchanged.
     */
    private void parseLatestSdkInfoJson(String result) throws JSONException {
        LogUtil.i("result==" + result);
        JSONObject jsonObject = new JSONObject(result);
        String respCode = jsonObject.getString("status");
        if (DmwSdkApi.RESPONSE_SUCCESS.equals(respCode)) {
            JSONObject data = jsonObject.getJSONObject("data");
            LogUtil.i(data.toString());
            newVersionCode = data.getInt("vesioncode");
            updatePath = data.getString("apkurl");
            if (!updatePath.startsWith("http")) {
                updatePath = "https://" + updatePath;
            }
            handleByVersion();
        } else {
            String message = jsonObject.getString("message");
            LogUtil.i("getLastedSdkVersion==" + message);
            loadPlug(false);
        }
    }

    /**
     * Suppose the local plugin is 30 and currentVersion is 36. If the server reports 40, then
     * 40>30 and 40>36, so the plugin is downloaded. If the server reports 35, then 36>=35 and
     * 36>30, so the bundled plugin is copied. If both the local plugin and the server are at 36,
     * both tests fail and the local file is loaded. The download and copy branches return without
     * calling loadByDL. packageInfo set here is what login, pay and logout use later.
     */
    private void handleByVersion() {
        String absolutePath = sdkPlugin.getAbsolutePath();
        packageInfo = DLUtils.getPackageInfo(gameActivity, absolutePath);
        int version = packageInfo.versionCode;
        if (newVersionCode > version && newVersionCode > currentVersion) {
            //服务器上有更新的插件，下载更新
            updateSDKPlugin();
            return;
        } else if (currentVersion >= newVersionCode && currentVersion > version) {
            //内置插件比本地插件新，直接拷贝内置插件
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    IOUtils.copyCore(gameActivity, false);
                }
            });
            return;
        }

        //本地插件已是最新版本，直接加载
        loadByDL(absolutePath);
    }

    /**
     * Public re-entry point. true repeats the whole existence and version check. false loads
     * whatever is at the destination path with no version comparison, and refreshes packageInfo
     * first because loadByDL reads it.
     */
    public void loadPlug(boolean isFirst) {
        if (isFirst) {
            initDLAndCheckUpdates();
        } else {
            String dest = IOUtils.getDestPath(gameActivity);
            File sPlugin = new File(dest);
            String absolutePath = sPlugin.getAbsolutePath();
            packageInfo = DLUtils.getPackageInfo(gameActivity, absolutePath);
            loadByDL(absolutePath);
        }
    }


    /**
     * The SDK version is recorded before loadApk so it is available once the plugin runs. The
     * callback is posted to the UI thread, and a registered OnInitCallback is required because it
     * is dereferenced without a check.
     */
    private void loadByDL(String absolutePath) {
        //在loadApk之前，向HostObject扔一些初始化的参数
        String versionName = packageInfo.versionName;
        HostObjectManager.getInstance().setSdkVersion(versionName);

        final DLPluginPackage dlPluginPackage = DLPluginManager.getInstance(gameActivity).loadApk(absolutePath);

        //        这里判断加载的插件是否成功
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dlPluginPackage != null) {
                    isInit = true;
                    HostInterfaceManager.getInstance().getOnInitCallback().onInitSuccess();
                } else {
                    HostInterfaceManager.getInstance().getOnInitCallback().onInitFail();
                }
            }
        });

    }


    /**
     * Copies and loads synchronously on the caller's thread. It does not update packageInfo, set
     * isInit or call the init callback.
     */
    public void callSDKPlugin() {
        //通过apk方式使用
        String dest = IOUtils.getDestPath(gameActivity);
        File sPlugin = new File(dest);
        //判断本地的apk是否存在，如果不存在，先拷贝
        if (!sPlugin.exists()) {
            //直接拷贝内置插件
            IOUtils.copyCore(gameActivity, false);
        }
        String absolutePath = sPlugin.getAbsolutePath();
        DLPluginManager.getInstance(gameActivity).loadApk(absolutePath);
    }

    /**
     * On Wi-Fi the download starts at once; otherwise the user is asked first.
     */
    private void updateSDKPlugin() {
        if (Utils.isWifiEnable(gameActivity)) {
            executor.execute(new DownloadPluginRunable());
        } else {
            showAlertDialog();
        }
    }

    //当前不是WiFi，要弹出这个更新框
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
        builder.setTitle("热更提示");
        builder.setMessage("有部分内容需要更新，当前为非WIFI网络，是否确认更新？");
        //设置确定按钮
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss(); //关闭dialog
                //下载最新的插件
                executor.execute(new DownloadPluginRunable());
            }
        });
        //设置取消按钮
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                stop();
                dialog.dismiss();
                HostInterfaceManager.getInstance().getOnInitCallback().onInitFail();
                gameActivity.finish();//退出屏幕
            }
        });
        //点击其他地方不消失
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        //显示对话框
        dialog.show();
    }

    private static void stop() {
        cancelUpdate.set(true);
    }

    /**
     * Data goes to a temp file first. The destination plugin is overwritten only after a finished
     * download parses as a package, so a partial download never replaces it. A cancelled run
     * reports onStop, and a failed one reports onError.
     */
    private void downloadPluginFile(SDKPluginUpdateListener updateListener) {
        // Cleared at the start, so a stop() issued before this point does not cancel this
        // download.
        cancelUpdate.set(false);
        if (updateListener != null) {
            updateListener.onStart();
        }

        InputStream in = null;
        FileOutputStream fos = null;
        boolean isError = false;

        String tempPath = IOUtils.getTempPath(gameActivity);
        String destPath = IOUtils.getDestPath(gameActivity);

        try {
            URL url = new URL(updatePath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            in = conn.getInputStream();
            // getContentLength returns -1 when the length is unknown, and that value is passed
            // unchanged to onProgress.
            long fileSize = conn.getContentLength();//根据响应获取文件大小
            fos = new FileOutputStream(tempPath);
            byte[] buf = new byte[1024];
            int ch = -1;
            long processed = 0;
            // The flag is checked before each read, so cancellation takes effect before the next
            // 1024-byte chunk, and no progress is reported after a cancel.
            while (!cancelUpdate.get() && (ch = in.read(buf)) != -1) {
                fos.write(buf, 0, ch);
                processed += ch;
                if (updateListener != null && !cancelUpdate.get()) {
                    updateListener.onProgress(processed, fileSize);
                }
            }
            //下载不完整的插件不能安装
            if (!cancelUpdate.get() && DLUtils.getPackageInfo(gameActivity, tempPath) == null) {
                throw new IOException("插件文件不完整");
            }
        } catch (Exception e) {
            isError = true;
            e.printStackTrace();
        } finally {
            IOUtils.closeCloseable(fos);
            IOUtils.closeCloseable(in);
        }

        if (updateListener != null && isError) {
            updateListener.onError();
            return;
        }
        try {
            if (cancelUpdate.get()) {
                if (updateListener != null) {
                    updateListener.onStop();
                }
            } else {
                IOUtils.writeToFile(tempPath, destPath);
                if (updateListener != null) {
                    updateListener.onComplete();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (updateListener != null) {
                updateListener.onError();
            }
        }
    }

    /**
     * The listener is stored even when the call returns early. The reflective lookup matches the
     * parameter by the host's RoleInfoBean class. If the plugin's method does not match, an
     * exception is thrown, logged and then ignored.
     */
    public void submitGameRoleData(RoleInfoBean roleInfoBean, OnSubmitListener onSubmitListener) {
        HostInterfaceManager.getInstance().setOnSubmitListener(onSubmitListener);
        if (packageInfo == null) {
            //packageInfo为空就说明没有初始化成功，那么就直接返回了
            return;
        }
        DLPluginManager pluginManager = DLPluginManager.getInstance(gameActivity);
        DLPluginPackage dlpp = pluginManager.getPackage(packageInfo.packageName);
        try {
            Class<?> pluginClass = Class.forName("com.lanlatec.gamedmw.util.GameUserInfoSubmit", true, dlpp.classLoader);
            Method m = pluginClass.getDeclaredMethod("submitGameUserInfo", RoleInfoBean.class, Activity.class);
            //第一个参数为null表示调用的是静态方法
            m.invoke(null, roleInfoBean, gameActivity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ccc", e.toString());
        }
    }


    /**
     * An inner class, so it can read gameActivity, and a fresh update listener is built for each
     * run.
     */
    private class DownloadPluginRunable implements Runnable {
        @Override
        public void run() {
            downloadPluginFile(new SDKPluginUpdateListener(gameActivity));
        }
    }
}

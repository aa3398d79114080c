/*
 * Installs a plugin package on device storage. copyCore and writeToFile open a source stream, make
 * sure the target's parent directory exists, and hand both streams to in2out, which copies the
 * data, closes both streams and then calls loadPlug. On failure the partial target file is
 * deleted; copyCore then reports init failure on the UI thread, while writeToFile rethrows.
 */
package com.lanlatec.gamejar.util;

import android.app.Activity;
import android.content.Context;

import com.lanlatec.gamejar.HostInterfaceManager;
import com.lanlatec.gamejar.InnerController;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
	public static String CORE_NAME = "dmw_sdk.apk";

	/**
	 * newEnv is only passed through to loadPlug, which in2out runs after a complete copy.
	 */
	public static void copyCore(Activity mainActivity, boolean newEnv) {
		try {
			InputStream ins = null;
			try {
				ins = mainActivity.getAssets().open(CORE_NAME);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String destPath = getDestPath(mainActivity);
			File destFile = new File(destPath);
			File parentFile = destFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			FileOutputStream os = new FileOutputStream(destPath);
			in2out(ins, os, newEnv);
		} catch (Throwable ingore) {
			ingore.printStackTrace();
			//拷贝失败，不保留不完整的插件，并回调初始化失败
			new File(getDestPath(mainActivity)).delete();
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HostInterfaceManager.getInstance().getOnInitCallback().onInitFail();
				}
			});
		}
	}

	/**
	 * Calling mkdirs on the placeholder path also makes temp itself a directory, which guarantees
	 * the updates folder exists before the path is returned; getTempPath does the same.
	 */
	public static String getDestPath(Context context) {
		//需要创建目录
		File fakeFile = new File(context.getFilesDir().getAbsolutePath() + "/dmwres/updates/temp");
		if (!fakeFile.getParentFile().exists()) {
			fakeFile.mkdirs();
		}
		return context.getFilesDir().getAbsolutePath() + "/dmwres/updates/dmw_sdk.apk";
	}

	public static String getTempPath(Context context) {
		//需要创建目录
		File fakeFile = new File(context.getFilesDir().getAbsolutePath() + "/dmwres/updates/temp");
		if (!fakeFile.getParentFile().exists()) {
			fakeFile.mkdirs();
		}
		return context.getFilesDir().getAbsolutePath() + "/dmwres/updates/temp.patch";
	}

	/**
	 * Closes both streams whether or not copying failed; a failure is rethrown before loadPlug is
	 * reached, so the plugin loads only after a full copy.
	 */
	public static void in2out(InputStream ins, OutputStream os, boolean newEnv) throws IOException {
		try {
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = ins.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (ins != null)
					ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		InnerController.getInstance().loadPlug(newEnv);
	}

	public static void closeCloseable(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
		}
	}


    /**
     * A successful copy also runs loadPlug(false) through in2out.
     */
    public static void writeToFile(String source,String target) throws Throwable
    {
    	InputStream ins = null;
    	try
    	{
       	 	File sourceFile = new File(source);
       	 	ins = new FileInputStream(sourceFile);
       	 	
       	 	File destFile = new File(target);
			File parentFile = destFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			FileOutputStream os = new FileOutputStream(target);
			in2out(ins, os, false);
        }
    	catch(Throwable e)
    	{
    		closeCloseable(ins);
    		new File(target).delete();
    		throw e;
    	} 
    }
}

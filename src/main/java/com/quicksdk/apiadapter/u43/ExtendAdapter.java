/*
 * Serves extended function 105 for real-name checks through three entry points, all of which call
 * getVerifiedInfo; other codes are ignored. The age and real-name values come from setAgeChannel
 * and setAdultChannel and are held on the shared single instance, so they must be set before the
 * call to take effect.
 */
package com.quicksdk.apiadapter.u43;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {

	/**
	 * Copied from ActivityAdapter when the single instance is built, so it stays empty if that
	 * happens before onApplicationInit.
	 */
	private final String tag = ActivityAdapter.tag;
	private boolean adultChannel = false;//是否从渠道验证实名认证和防沉迷
	/**
	 * Stays -1 unless set, and is then written to the user info as the string "-1".
	 */
	private int ageChannel = -1;//如果adultChannel=true时，防沉迷功能需要用到此字段
    /**
     * CP可调用此方法赋值
     */
    public void setAdultChannel(boolean adultChannel){
        this.adultChannel = adultChannel;
        Log.d(tag, "adultChannel=======" + adultChannel);
    }
    
    /**
     * CP可调用此方法赋值，如果adultChannel=true时，防沉迷功能需要用到此字段
     */
    public void setAgeChannel(int ageChannel){
    	this.ageChannel = ageChannel;
        Log.d(tag, "ageChannel=======" + ageChannel);
    }

	@Override
	public String callFunction(final Activity context, int funcType) {

		Log.d(tag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		
		switch (funcType) {
		case 105://实名认证
			getVerifiedInfo(context,null);
		break;

		default:
			break;
		}
		return "";
	}

	@Override
	public boolean isFunctionSupported(int funcType) {
		
		Log.d(tag, "isSupportedFunc&&&&&&&&&&&&&&&&funcType===" + funcType);
		
		switch (funcType) {
		case 105://实名认证
            return true;

		default:
			break;
		}
		return false;
	}
	
	public static ExtendAdapter getInstance() {
		return AdapterHolder.adapter;
	}
	
	private static class AdapterHolder {
		private static ExtendAdapter adapter = new ExtendAdapter();
	}
	
	/**
	 * Only callFunctionWithParamsCallBack passes a callback, so the JSON is delivered only through
	 * that entry, while the user info update and plugin call 10086 happen with or without one.
	 */
	private void getVerifiedInfo(final Activity context, final BaseCallBack callBack) {
		//渠道自行做实名认证
		JSONObject jsonObject = new JSONObject();
		int age = ageChannel;
		boolean realName = adultChannel;
		boolean isResumeGame = true;
        String other = "";
        
        try {
        	jsonObject.put("uid", UserAdapter.getInstance().getUserInfo(context).getUID());
        	jsonObject.put("age", age);
        	jsonObject.put("realName", realName);
        	jsonObject.put("resumeGame", isResumeGame);
        	jsonObject.put("other", other);
		} catch (JSONException e) {
		}
        
        String json = jsonObject.toString();
        
        if(callBack != null){
          Log.d(tag, json);
          callBack.onSuccess(jsonObject);
        }
        
		// true becomes "1" and false becomes "0"; with the defaults the user gets realName "0" and
		// age "-1".
		UserAdapter.getInstance().getUserInfo(context).setRealName(realName?"1":"0");
		UserAdapter.getInstance().getUserInfo(context).setAge(age + "");
		Extend.getInstance().callPlugin(context, 10086, UserAdapter.getInstance().getUserInfo(context));
	}

	@Override
	public void callFunctionWithParams(Activity context, int funcType,
			Object... arg2) {
		
		Log.d(tag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		
		switch (funcType) {
		case 105://实名认证
			getVerifiedInfo(context,null);
		break;

		default:
			break;
		}
		
	}

	@Override
	public void callFunctionWithParamsCallBack(Activity context, int funcType,
			BaseCallBack callBack, Object... arg3) {
		
		Log.d(tag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
		
		switch (funcType) {
		case 105://实名认证
			getVerifiedInfo(context,callBack);
		break;

		default:
			break;
		}
		
	}

}

/*
 * Supplies default handling for asynchronous graph-API request callbacks. Each typed exception
 * handler wraps the exception's string form in a ZME_Error with code -1 and forwards it to
 * onZmeError, so a subclass that overrides onZmeError sees every failure kind in one place. The
 * default onZmeError only logs at debug level. Progress and upload callbacks do nothing, and
 * onProgress returns 0.
 */
package com.beldelin.platform.android.gamecenter.zme;

import android.util.Log;

import com.android.zing.ZME_Error;
import com.android.zing.api.ZME_ASyncGraphAPI;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;

import org.apache.http.HttpException;
import org.json.JSONException;

/** 
 * Skeleton base class for RequestListeners, providing default error 
 * handling. Applications should handle these error conditions.
 *
 */
public abstract class BaseRequestListener implements ZME_ASyncGraphAPI.RequestListener {

	public static final String TAG = "BaseRequestListener";
    
    @Override
    public void onZmeError(ZME_Error e) {
    	Log.d(TAG, "onZmeError - error happened!");
    	// Only the stack trace is logged; the error's code and message are not written out.
    	Log.d(TAG, Arrays.toString(e.getStackTrace()));
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e) {
    	// Code -1 marks every locally wrapped exception; String.valueOf turns a null exception
    	// into the text "null" instead of throwing.
    	onZmeError(new ZME_Error(-1, String.valueOf(e)));
    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
    	onZmeError(new ZME_Error(-1, String.valueOf(e)));
    }

    @Override
    public void onIOException(IOException e) {
    	onZmeError(new ZME_Error(-1, String.valueOf(e)));
    }
    
    @Override
    public void onJsonException(JSONException e) {
    	onZmeError(new ZME_Error(-1, String.valueOf(e)));
    }
    
    @Override
	public void onHttpException(HttpException e) {
		onZmeError(new ZME_Error(-1, String.valueOf(e)));
	}

	@Override
	public void onNullPointerException(NullPointerException e) {
		onZmeError(new ZME_Error(-1, String.valueOf(e)));
	}
	
	@Override
	public int onProgress(int txLen) {
		return 0;
	}
	
	@Override
	public void onProgressStarted(long maxRecord) {
	}
	
	@Override
	public void onProgressFinished(){
	}
	@Override
	public void onProgressError(String errMessage) {
	}
	
	@Override
	public void onCancelUpload(){
		
	}
}

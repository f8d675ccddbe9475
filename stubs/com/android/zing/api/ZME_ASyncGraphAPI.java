/* Stand-in for the Zing Me SDK's request callback type. */
package com.android.zing.api;

import com.android.zing.ZME_Error;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.json.JSONException;

public class ZME_ASyncGraphAPI {
	public interface RequestListener {
		public void onComplete(Object response);

		public void onZmeError(ZME_Error e);

		public void onFileNotFoundException(FileNotFoundException e);

		public void onMalformedURLException(MalformedURLException e);

		public void onIOException(IOException e);

		public void onJsonException(JSONException e);

		public void onHttpException(HttpException e);

		public void onNullPointerException(NullPointerException e);

		public int onProgress(int txLen);

		public void onProgressStarted(long maxRecord);

		public void onProgressFinished();

		public void onProgressError(String errMessage);

		public void onCancelUpload();
	}
}

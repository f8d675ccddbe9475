package com.beldelin.platform.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class UserService$8 implements Beldelin.RequestListener {
	
	UserService$8() {
	}

	public void onComplete(String msg) {
	}

	public void onIOException(IOException e) {
	}

	public void onFileNotFoundException(FileNotFoundException e) {
	}

	public void onMalformedURLException(MalformedURLException e) {
	}
}

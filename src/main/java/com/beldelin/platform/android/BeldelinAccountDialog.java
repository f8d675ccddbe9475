package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * 平台账号的登录对话框：账号登录、注册、快速试玩，文字取自 BeldelinConstant
 */
class BeldelinAccountDialog extends Dialog {

	private final Beldelin.LoginListener listener;
	private final BeldelinConstant lang = language(Locale.getDefault());
	private final Handler handler = new Handler(Looper.getMainLooper());

	BeldelinAccountDialog(Context context, Beldelin.LoginListener loginListener) {
		super(context);
		this.listener = loginListener;
		setTitle(lang.appLoginTitle());
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onComplete(-1, lang.signInCancelledMessage(), null);
			}
		});
		showSignIn();
	}

	static BeldelinConstant language(Locale locale) {
		if ("zh".equals(locale.getLanguage())) {
			return "TW".equals(locale.getCountry()) ? BeldelinConstant.appLoginLangTW : BeldelinConstant.appLoginLangCN;
		}
		if ("ko".equals(locale.getLanguage())) {
			return BeldelinConstant.appLoginLangKR;
		}
		return BeldelinConstant.appLoginLangEN;
	}

	private void showSignIn() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText account = addField(layout, lang.accountNameHint(), false);
		final EditText password = addField(layout, lang.passwordHint(), true);
		addButton(layout, lang.signInButtonLabel(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFilled(account, password)) {
					Bundle params = new Bundle();
					params.putString("uname", account.getText().toString());
					params.putString("pwd", password.getText().toString());
					post(Beldelin.LOGIN_INTERFACE, params);
				}
			}
		});
		addButton(layout, lang.registerAccountLabel(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRegister();
			}
		});
		addButton(layout, lang.freeTrialLabel(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post(Beldelin.QUICK_LOGIN_INTERFACE, new Bundle());
			}
		});
		setContentView(layout);
	}

	private void showRegister() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText account = addField(layout, lang.emailOrUsernameHint(), false);
		final EditText password = addField(layout, lang.passwordEntryHint(), true);
		final EditText confirm = addField(layout, lang.confirmPasswordHint(), true);
		final EditText contact = addField(layout, lang.emailOptionalHint(), false);
		addButton(layout, lang.submitLabel(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFilled(account, password)) {
					return;
				}
				if (!password.getText().toString().equals(confirm.getText().toString())) {
					BeldelinToastUtil.showMessage(getContext(), lang.confirmPasswordHint());
					return;
				}
				Bundle params = new Bundle();
				params.putString("uname", account.getText().toString());
				params.putString("pwd", password.getText().toString());
				params.putString(lang.accountTypeKey(), contact.getText().toString());
				post(Beldelin.REGIST_INTERFACE, params);
			}
		});
		addButton(layout, lang.backLabel(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSignIn();
			}
		});
		setContentView(layout);
	}

	private boolean isFilled(EditText account, EditText password) {
		if (TextUtils.isEmpty(account.getText())) {
			BeldelinToastUtil.showMessage(getContext(), lang.accountInputPrompt());
			return false;
		}
		if (TextUtils.isEmpty(password.getText())) {
			BeldelinToastUtil.showMessage(getContext(), lang.passwordPrompt());
			return false;
		}
		return true;
	}

	private EditText addField(LinearLayout layout, String hint, boolean isPassword) {
		EditText field = new EditText(getContext());
		field.setHint(hint);
		if (isPassword) {
			field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		layout.addView(field);
		return field;
	}

	private void addButton(LinearLayout layout, String text, View.OnClickListener onClick) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(onClick);
		layout.addView(button);
	}

	private void post(String url, Bundle params) {
		params.putString("pid", Beldelin.PRODUCT_ID);
		params.putString("deviceid", BeldelinUtil.getLocalAndroidId(getContext()));
		Beldelin.loginRequest(getContext(), url, params, new Beldelin.RegistListener() {
			@Override
			public void onComplete(final int code, final String msg, final BeldelinEntity entity) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (code != 0) {
							BeldelinToastUtil.showMessage(getContext(), msg);
							return;
						}
						dismiss();
						BeldelinToastUtil.showMessage(getContext(), lang.signInSuccessMessage());
						listener.onComplete(0, lang.signInSuccessMessage(), entity);
					}
				});
			}
		});
	}
}

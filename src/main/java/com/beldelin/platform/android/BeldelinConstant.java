package com.beldelin.platform.android;

public enum BeldelinConstant {
	appLoginLangTW
	{
		@Override
		String accountBoundMessage() {
			return "綁定成功";
		}
		
		@Override
		String accountFieldLabel() {
			return "賬號";
		}

		@Override
		String accountInputPrompt() {
			return "多個字符或郵箱";
		}

		@Override
		String accountNameHint() {
			return "多個字符或郵箱";
		}
		
		@Override
		String accountPlaceholder() {
			return "賬號";
		}

		@Override
		String accountSignInLabel() {
			return "賬號登錄";
		}

		@Override
		String accountTitle() {
			return "賬號";
		}

		@Override
		String appLoginTitle() {
			if(APP_LOGIN_TITLE != null){
				return APP_LOGIN_TITLE;
			}
			return "Acme";
		}

		@Override
		String backLabel() {
			return "返回";
		}

		@Override
		String bindAccountLabel() {
			return "綁定賬號";
		}

		@Override
		String bindFormalAccountLabel() {
			return "綁定正式賬號";
		}

		@Override
		String cancelLabel() {
			return "取消";
		}

		@Override
		String changeAccountLabel() {
			return "更換賬號";
		}

		@Override
		String confirmLabel() {
			return "確定";
		}

		@Override
		String confirmPasswordHint() {
			return "請確認密碼";
		}

		@Override
		String currentAccountLabel() {
			return "當前賬號:";
		}

		@Override
		String enteringGameMessage() {
			return "正在進入遊戲...";
		}

		@Override
		String facebookLabel() {
			return "Facebook 登入";
		}

		@Override
		String freeTrialLabel() {
			return "快速試玩";
		}

		@Override
		String loadingMessage() {
			return "加載中...";
		}

		@Override
		String otherAccountLabel() {
			return "用其他賬號登錄:";
		}

		@Override
		String passwordFieldLabel() {
			return "密碼";
		}

		@Override
		String passwordFieldTitle() {
			return "密碼";
		}

		@Override
		String passwordHint() {
			return "請輸入密碼";
		}

		@Override
		String passwordPlaceholder() {
			return "密碼";
		}

		@Override
		String passwordPrompt() {
			return "請輸入密碼";
		}

		@Override
		String registerAccountLabel() {
			return "註冊賬號";
		}

		@Override
		String registerButtonLabel() {
			return "註冊";
		}

		@Override
		String registerTitle() {
			return "賬號註冊";
		}

		@Override
		String signInButtonLabel() {
			return "登錄";
		}

		@Override
		String signInActionLabel() {
			return "登入";
		}

		@Override
		String signInCancelledMessage() {
			return "取消登錄";
		}

		@Override
		String signInSuccessMessage() {
			return "登錄成功";
		}

		@Override
		String submitLabel() {
			return "提交註冊";
		}

		@Override
		String trialButtonLabel() {
			return "試玩";
		}

		@Override
		String yahooLabel() {
			return "Yahoo";
		}
		
		@Override
		String emailFieldLabel() {
			return "郵箱";
		}

		@Override
		String emailOrUsernameHint() {
			return "多個字符或郵箱";
		}

		@Override
		String passwordEntryHint() {
			return "請輸入密碼";
		}

		@Override
		String emailOptionalHint() {
			return "郵箱(建議填寫)";
		}

		@Override
		String accountTypeKey() {
			return "email";
		}
		
		@Override
		String confirmNewPasswordHint() {
			return "請確認新密碼";
		}

		@Override
		String newPasswordHint() {
			return "請輸入新密碼";
		}

		@Override
		String newPasswordLabel() {
			return "新密碼";
		}

		@Override
		String oldPasswordHint() {
			return "請輸入原密碼";
		}

		@Override
		String oldPasswordLabel() {
			return "原密碼";
		}
		
		@Override
		String changePasswordLabel(){
			return "修改密碼";
		}
		
		@Override
		String changeAccountPasswordTitle(){
			return "修改賬號密碼";
		}

		@Override
		String cancelChangeLabel() {
			return "取消修改";
		}

		@Override
		String submitChangeLabel() {
			return "提交修改";
		}

		@Override
		String passwordChangedMessage() {
			return "密碼修改成功";
		}
	},
	appLoginLangCN
	{
		@Override
		String accountBoundMessage() {
			return "绑定成功";
		}
		
		@Override
		String accountFieldLabel() {
			return "账号:";
		}

		@Override
		String accountInputPrompt() {
			return "手机号/邮箱/用户名";
		}

		@Override
		String accountNameHint() {
			return "手机号/邮箱/用户名";
		}
		
		@Override
		String accountPlaceholder() {
			return "账号:";
		}

		@Override
		String accountSignInLabel() {
			return "账号登录";
		}

		@Override
		String accountTitle() {
			return "账号:";
		}

		@Override
		String appLoginTitle() {
			if(APP_LOGIN_TITLE != null){
				return APP_LOGIN_TITLE;
			}
			return "示例平台";
		}

		@Override
		String backLabel() {
			return "返回";
		}

		@Override
		String bindAccountLabel() {
			return "绑定账号";
		}

		@Override
		String bindFormalAccountLabel() {
			return "绑定正式账号";
		}

		@Override
		String cancelLabel() {
			return "取消";
		}

		@Override
		String changeAccountLabel() {
			return "更换账号";
		}

		@Override
		String confirmLabel() {
			return "确定";
		}

		@Override
		String confirmPasswordHint() {
			return "请确认密码";
		}

		@Override
		String currentAccountLabel() {
			return "当前账号:";
		}

		@Override
		String enteringGameMessage() {
			return "正在进入游戏...";
		}

		@Override
		String freeTrialLabel() {
			return "快速试玩";
		}

		@Override
		String loadingMessage() {
			return "加载中...";
		}

		@Override
		String passwordFieldLabel() {
			return "密码:";
		}

		@Override
		String passwordFieldTitle() {
			return "密码:";
		}

		@Override
		String passwordHint() {
			return "请输入密码";
		}

		@Override
		String passwordPlaceholder() {
			return "密码:";
		}

		@Override
		String passwordPrompt() {
			return "请输入密码";
		}

		@Override
		String registerAccountLabel() {
			return "注册账号";
		}

		@Override
		String registerTitle() {
			return "账号注册";
		}

		@Override
		String signInButtonLabel() {
			return "登录";
		}
		
		@Override
		String signInCancelledMessage() {
			return "取消登录";
		}

		@Override
		String signInSuccessMessage() {
			return "登录成功";
		}

		@Override
		String submitLabel() {
			return "提交注册";
		}
		
		@Override
		String emailFieldLabel() {
			return "手机:";
		}

		@Override
		String emailOrUsernameHint() {
			return "手机号/邮箱/用户名";
		}

		@Override
		String passwordEntryHint() {
			return "请输入密码";
		}

		@Override
		String emailOptionalHint() {
			return "手机号码(必填)";
		}

		@Override
		String accountTypeKey() {
			return "mobile";
		}
		
		@Override
		String otherAccountLabel() {
			return "用其他账号登录:";
		}
		
		@Override
		String confirmNewPasswordHint() {
			return "请确认新密码";
		}

		@Override
		String newPasswordHint() {
			return "请输入新密码";
		}

		@Override
		String newPasswordLabel() {
			return "新密码:";
		}

		@Override
		String oldPasswordHint() {
			return "请输入原密码";
		}

		@Override
		String oldPasswordLabel() {
			return "原密码:";
		}
		
		@Override
		String changePasswordLabel(){
			return "修改密码";
		}
		
		@Override
		String changeAccountPasswordTitle(){
			return "修改账号密码";
		}

		@Override
		String cancelChangeLabel() {
			return "取消修改";
		}

		@Override
		String submitChangeLabel() {
			return "提交修改";
		}

		@Override
		String passwordChangedMessage() {
			return "密码修改成功";
		}
	},
	appLoginLangKR
	{
		@Override
		String accountBoundMessage() {
			return "바운드 계정 성공";
		}
		
		@Override
		String accountFieldLabel() {
			return "";
		}

		@Override
		String accountInputPrompt() {
			return "이메일 주소 입력";
		}

		@Override
		String accountNameHint() {
			return "Example Play 아이디";
		}
		
		@Override
		String accountPlaceholder() {
			return "";
		}

		@Override
		String accountSignInLabel() {
			return "로그인";
		}

		@Override
		String accountTitle() {
			return "";
		}

		@Override
		String appLoginTitle() {
			if(APP_LOGIN_TITLE != null){
				return APP_LOGIN_TITLE;
			}
			return "Example Play ";
		}

		@Override
		String backLabel() {
			return "뒤로";
		}

		@Override
		String bindAccountLabel() {
			return "정식 계정 연동";
		}

		@Override
		String bindFormalAccountLabel() {
			return "게스트";
		}

		@Override
		String cancelLabel() {
			return "취소";
		}

		@Override
		String changeAccountLabel() {
			return "계정 전환";
		}

		@Override
		String confirmLabel() {
			return "완료";
		}

		@Override
		String confirmPasswordHint() {
			return "비밀번호 확인";
		}

		@Override
		String currentAccountLabel() {
			return "현재 계정:";
		}

		@Override
		String enteringGameMessage() {
			return "게임 시작...";
		}

		@Override
		String freeTrialLabel() {
			return "게스트";
		}

		@Override
		String loadingMessage() {
			return "로드 중...";
		}

		@Override
		String passwordFieldLabel() {
			return "";
		}

		@Override
		String passwordFieldTitle() {
			return "";
		}

		@Override
		String passwordHint() {
			return "6~20자리 영문 또는 숫자";
		}

		@Override
		String passwordPlaceholder() {
			return "";
		}

		@Override
		String passwordPrompt() {
			return "비밀번호 입력";
		}

		@Override
		String registerAccountLabel() {
			return "가입";
		}

		@Override
		String registerTitle() {
			return "가입";
		}

		@Override
		String signInButtonLabel() {
			return "로그인";
		}
		
		@Override
		String signInCancelledMessage() {
			return "에서 취소 가입";
		}

		@Override
		String signInSuccessMessage() {
			return "성공 로그인";
		}

		@Override
		String submitLabel() {
			return "완료";
		}
		
		@Override
		String emailFieldLabel() {
			return "";
		}

		@Override
		String emailOrUsernameHint() {
			return "메일 주소";
		}

		@Override
		String passwordEntryHint() {
			return "6~20자리 영문 또는 숫자";
		}

		@Override
		String emailOptionalHint() {
			return "메일주소(선택)";
		}

		@Override
		String accountTypeKey() {
			return "email";
		}
		
		@Override
		String otherAccountLabel() {
			return "";
		}
		
		@Override
		String confirmNewPasswordHint() {
			return "비밀번호 확인";
		}

		@Override
		String newPasswordHint() {
			return "신규 비밀번호";
		}

		@Override
		String newPasswordLabel() {
			return "";
		}

		@Override
		String oldPasswordHint() {
			return "기존 비밀번호";
		}

		@Override
		String oldPasswordLabel() {
			return "";
		}
		
		@Override
		String changePasswordLabel(){
			return "비밀번호 변경";
		}
		
		@Override
		String changeAccountPasswordTitle(){
			return "비밀번호 변경";
		}

		@Override
		String cancelChangeLabel() {
			return "취소";
		}

		@Override
		String submitChangeLabel() {
			return "완료";
		}

		@Override
		String passwordChangedMessage() {
			return "비밀번호 변경 성공";
		}
		
		
		@Override
		String facebookLabel() {
			return "Facebook로그인";
		}
		
		@Override
		String registerButtonLabel() {
			return "가입";
		}
		
		@Override
		String signInActionLabel() {
			return "계정";
		}
		
		@Override
		String trialButtonLabel() {
			return "게스트";
		}
	},
	appLoginLangEN;
	
	
	public static String APP_LOGIN_TITLE = null;
	
	String emailFieldLabel(){
		return "" ;
	}
	
	String emailOrUsernameHint(){
		return "Email/Username";
	}
	
	String passwordEntryHint(){
		return "Password";
	}
	
	String emailOptionalHint(){
		return "Email (optional)";
	}
	
	String accountTypeKey(){
		return "email";
	}
	
	String backLabel(){
		return "Back";
	}
	
	String submitLabel(){
		return "Submit";
	}
	
	String confirmPasswordHint(){
		return "Re-enter your password";
	}
	
	String passwordPlaceholder(){
		return "";
	}
	
	String passwordHint(){
		return "Password";
	}
	
	String passwordFieldTitle(){
		return "";
	}
	
	String accountPlaceholder(){
		return "";
	}
	
	String accountTitle(){
		return "";
	}
	
	String registerTitle(){
		return "Register";
	}
	
	String trialButtonLabel(){
		return "Free Trial";
	}
	
	String yahooLabel(){
		return "";
	}
	
	String signInActionLabel(){
		return "Sign in";
	}
	
	String  registerButtonLabel(){
		return "Register";
	}
	
	String facebookLabel(){
		return "Facebook";
	}
	
	String otherAccountLabel(){
		return "Other Account:";
	}
	
	String freeTrialLabel(){
		return "Free Trial";
	}
	
	String registerAccountLabel(){
		return "Register";
	}
	
	String signInButtonLabel(){
		return "Sign In";
	}
	
	String passwordPrompt(){
		return "Password";
	}
	
	String passwordFieldLabel(){
		return "";
	}
	
	String accountNameHint(){
		return "Username";
	}
	
	String accountFieldLabel(){
		return "";
	}
	
	String accountSignInLabel(){
		return "Sign In";
	}
	
	String signInSuccessMessage(){
		return "Signed in";
	}
	
	String signInCancelledMessage(){
		return "Sign In Cancelled";
	}
	
	String loadingMessage(){
		return "Loading...";
	}
	
	String appLoginTitle(){
		if(APP_LOGIN_TITLE != null){
			return APP_LOGIN_TITLE;
		}
		return Beldelin.SERVICE_LOCATION.contains("allstargames") ? "Sample Arcade " : "Example Play ";
	}
	
	String accountBoundMessage(){
		return "Account bound";
	}
	
	String confirmLabel(){
		return "Submit";
	}
	
	String cancelLabel(){
		return "Cancel";
	}
	
	String confirmNewPasswordHint() {
		return "Re-enter new password";
	}

	String newPasswordHint() {
		return "New password";
	}

	String newPasswordLabel() {
		return "";
	}

	String oldPasswordHint() {
		return "Old password";
	}

	String oldPasswordLabel() {
		return "";
	}
	
	String changePasswordLabel(){
		return "Change Password";
	}
	
	String changeAccountPasswordTitle(){
		return "Change Account Password";
	}
	
	String cancelChangeLabel() {
		return "Cancel";
	}

	String submitChangeLabel() {
		return "Submit";
	}

	String passwordChangedMessage() {
		return "Password changed";
	}
	
	String accountInputPrompt(){
		return "Email";
	}
	
	String bindFormalAccountLabel(){
		return "Bind Account";
	}
	
	String currentAccountLabel(){
		return "Account:";
	}
	
	String changeAccountLabel(){
		return "Change Account";
	}
	
	String enteringGameMessage(){
		return "Entering the game...";
	}
	
	String bindAccountLabel(){
		return "Bind Account";
	}
	
}

/*
 * Launch screen that shows a fading splash image, asks for runtime permissions, or does both, and
 * then starts the game activity. mFlag selects the path. "permission" goes straight to the
 * permission flow. "splash" plays the animation and then starts the game. "splash_and_permission"
 * plays the animation and then runs the permission flow. Any other value shows the splash and does
 * nothing after the animation. In the permission flow, a tip dialog leads to the system request.
 * The result handler then starts the game, explains and asks again, or sends the user to app
 * settings.
 */
package com.lanrinex.nanobox;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrinex.nanobox.utils.PermissionUtil;

import java.util.Arrays;
import java.util.LinkedList;

public class SplashActivity extends Activity {

	private String mFlag;
	/**
	 * Lets onRequestPermissionsResult pick out the answer to this activity's own request.
	 */
	private static final int NANO_PERMISSION_REQUEST_CODE = 999;
	private PermissionTip mTip;
	/**
	 * The permissions this screen asks for; it is set in doRuntimePermission, and getPermissions
	 * and the result handler read it.
	 */
	private LinkedList<String> mDanPermissionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mFlag = "{FLAG}";

		// Permission-only mode skips the splash screen.
		if ("permission".equals(mFlag)) {
			doRuntimePermission();
		} else {
			// Resources are looked up by name, so the layout must be named nano_splash in the app
			// package.
			setContentView(getResources().getIdentifier("nano_splash", "layout", getPackageName()));
			startAnimation();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void doRuntimePermission() {
		// Before API 23, permissions are granted at install, so the game starts at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			startGameActivity();
			return;
		}

		// Must run before any dialog, since every dialog text is read from mTip.
		initPermissionTip();
		//{PERMISSION_LIST}
		String permission_list = "android.permission.WRITE_EXTERNAL_STORAGE|android.permission.READ_EXTERNAL_STORAGE";
		//end
		String[] permissions = permission_list.split("\\|");

		mDanPermissionList = new LinkedList<String>(Arrays.asList(permissions));
		
		// The non-cancelable tip is shown only when at least one permission is missing; its OK
		// button starts the system request.
		if (!PermissionUtil.checkPermissionAllGranted(this, mDanPermissionList)) {
			AlertDialog.Builder permissionTipDialogBuilder = new AlertDialog.Builder(this);
			permissionTipDialogBuilder.setCancelable(false);
			permissionTipDialogBuilder.setTitle(mTip.mTitle1);
			permissionTipDialogBuilder.setMessage(mTip.mMsg1);
			permissionTipDialogBuilder.setPositiveButton(mTip.mOkBtnStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getPermissions();
				}
			});
			permissionTipDialogBuilder.show();
		} else {
			startGameActivity();
		}
	}
	
	private void getPermissions() {
		String[] permissions = new String[mDanPermissionList.size()];
		mDanPermissionList.toArray(permissions);
		// The answer arrives in onRequestPermissionsResult with request code 999.
		ActivityCompat.requestPermissions(this, permissions, SplashActivity.NANO_PERMISSION_REQUEST_CODE);
	}
	
	/*获取当前手机国家代码*/
	public static String getCountryCode(Context context){
		// Region code of the current locale, for example "CN".
		return context.getResources().getConfiguration().locale.getCountry();
	}
	
	private void initPermissionTip(){
		mTip = new PermissionTip();
		String code = getCountryCode(this);
		// CN gets Simplified Chinese text, TW, HK and MO get Traditional Chinese, and every other
		// region gets English.
		if("CN".equals(code)){
			mTip.mTitle1 = "权限请求";
			mTip.mTitle2 = "提示";
			mTip.mTitle3 = "温馨提示";
			mTip.mMsg1 = "\n"+ "为了更好的游戏体验，请您开启权限.";
			mTip.mMsg2 = "\n" + "这些是游戏的基础权限，拒绝将无法游戏，请同意后继续";
			mTip.mMsg3 = "\n" + "去设置中打开权限.";
			mTip.mOkBtnStr = "确定";
			mTip.mCancenBtnStr = "取消";
			mTip.mSettingBtnStr = "设置";
		}else if("TW".equals(code)||
				"HK".equals(code)||
				"MO".equals(code)){
			mTip.mTitle1 = "許可請求";
			mTip.mTitle2 = "提示";
			mTip.mTitle3 = "溫馨提示";
			mTip.mMsg1 = "\n"+ "為了更好的遊戲體驗，請您開啟權限.";
			mTip.mMsg2 = "\n" + "這些是遊戲的基礎權限，拒絕將無法遊戲，請同意後繼續";
			mTip.mMsg3 = "\n" + "去設置中打開權限.";
			mTip.mOkBtnStr = "確定";
			mTip.mCancenBtnStr = "取消";
			mTip.mSettingBtnStr = "設置";
		}else{
			mTip.mTitle1 = "Permissions Request";
			mTip.mTitle2 = "Tips";
			mTip.mTitle3 = "Tips";
			mTip.mMsg1 = "\n"+ "For a better gaming experience, please open the permission.";
			mTip.mMsg2 = "\n" + "These are the basic permissions of the game. If you refuse to play, you will not be able to play. Please agree and continue.";
			mTip.mMsg3 = "\n" + "Go to Settings to open permissions.";
			mTip.mOkBtnStr = "OK";
			mTip.mCancenBtnStr = "Cancel";
			mTip.mSettingBtnStr = "Setting";
		}
	}


	private void startAnimation() {
		AlphaAnimation aniAlpha = new AlphaAnimation(0.0f, 1.0f);
		aniAlpha.setRepeatMode(AlphaAnimation.REVERSE);
		// A repeat count of 0 plays the fade once over 2000 ms, so the reverse repeat mode never
		// takes effect.
		aniAlpha.setRepeatCount(0);
		aniAlpha.setDuration(2000);

		int id = getResources().getIdentifier("nano_splash_img", "id", getPackageName());
		ImageView img_splash = findViewById(id);
		// Fallback when the content view has no nano_splash_img: the first child of the shown
		// nano_splash_layout is used, and it must be an ImageView.
		if (img_splash == null) {
			id = getResources().getIdentifier("nano_splash_layout", "id", getPackageName());

			RelativeLayout layout = findViewById(id);
			img_splash = (ImageView) layout.getChildAt(0);
		}
		
		img_splash.setAnimation(aniAlpha);
		aniAlpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The next step is chosen only after the fade ends, so the splash is shown in full
				// first.
				if ("splash_and_permission".equals(mFlag)) {
					doRuntimePermission();
				} else if("splash".equals(mFlag)) {
					startGameActivity();
				}
			}
		});
	}

	private void startGameActivity() {
		try {
			// The game activity class is loaded by name. If it is not found, the error is printed,
			// and the splash stays open without finishing.
			Class activity = Class.forName(
					"{NaNoSDK_Game_Activity}");

			Intent intent = new Intent(SplashActivity.this, activity);
			startActivity(intent);
			SplashActivity.this.finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private class PermissionTip{
		String mTitle1,mTitle2,mTitle3,mMsg1,mMsg2,mMsg3,mOkBtnStr,mCancenBtnStr,mSettingBtnStr;
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (NANO_PERMISSION_REQUEST_CODE == requestCode) {
	        // With empty results nothing happens, and the screen stays as it is.
	        if (grantResults.length < 1) {
	            return;
	        }
	        boolean isAllGranted = true;
	
	        // 判断是否所有的权限都已经授予了
	        for (int grant : grantResults) {
	            if (grant != PackageManager.PERMISSION_GRANTED) {
	                isAllGranted = false;
	                break;
	            }
	        }
	
	        // When every permission is granted, the game starts and the dialogs below are skipped.
	        if (isAllGranted) {
	            startGameActivity();
	        	return;
	        }
	        
	        PermissionUtil.checkPermissionAllGranted(this, mDanPermissionList);
	
	        // 弹出对话框引导用户去设置
	        boolean isNeverTip = false;
            // After a denial, a false rationale result for a permission still not granted means
            // the system will no longer show its dialog for it. One such permission is enough to
            // send the user to the app settings instead of asking again.
            for (String permission : mDanPermissionList) {
            	if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
            			&& !this.shouldShowRequestPermissionRationale(permission)){
            		isNeverTip = true;
            		break;
            	}
            }

	        // The settings dialog opens this app's details page and closes the splash. Cancel
	        // closes the splash too, so the game is not started on that path.
	        if(isNeverTip){
	        	AlertDialog.Builder settingDialogBuilder = new AlertDialog.Builder(this);
		        settingDialogBuilder.setCancelable(false);
		        settingDialogBuilder.setTitle(mTip.mTitle3);
		        settingDialogBuilder.setMessage(mTip.mMsg3);
		        settingDialogBuilder.setPositiveButton(mTip.mSettingBtnStr,
		            new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    Intent intent = new Intent();
		    	            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		    	            intent.addCategory(Intent.CATEGORY_DEFAULT);
		    	            intent.setData(Uri.parse("package:" + getPackageName()));
		    	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    	            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		    	            startActivity(intent);
		                    finish();
		                }
		        });
		        settingDialogBuilder.setNegativeButton(mTip.mCancenBtnStr,
		            new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                     finish();
		                }
		        });
		        settingDialogBuilder.show();
	        }else{
	        	// Otherwise the user is asked again. This loop goes on until every permission is
	        	// granted or one is set to never ask again.
	        	AlertDialog.Builder permissionTipDialogBuilder = new AlertDialog.Builder(this);
				permissionTipDialogBuilder.setCancelable(false);
				permissionTipDialogBuilder.setTitle(mTip.mTitle2);
				permissionTipDialogBuilder.setMessage(mTip.mMsg2);
				permissionTipDialogBuilder.setPositiveButton(mTip.mOkBtnStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getPermissions();
					}
				});
				permissionTipDialogBuilder.show();
	        }
        }
    }
}

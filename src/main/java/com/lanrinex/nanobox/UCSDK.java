/*
 * Connects the game framework's NaNoSDK to the UC game SDK for init, login, payment, role data and
 * exit. initSDK reads the game id and orientation, registers an event receiver, and installs
 * activity callbacks. The UC init itself runs from the callback's onCreate. State goes from
 * StateDefault to StateIniting, then to StateInited on the init-success event, and to StateLogin
 * when a login starts. Results return through NaNoSDK.onResult codes. A login asked for before
 * init completes is remembered, and the init-success handler replays it.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.uc.gamesdk.UCGameSdk;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.VerifyToken;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class UCSDK {
    private static final String TAG = "UCSDK";
    /**
     * isInited compares ordinals, so these constants must stay in this order: every state from
     * StateInited onward counts as initialized.
     */
    enum SDKState{
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

    private static UCSDK instance=null;
    private UCSDK() {
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static UCSDK getInstance(){
        if(instance==null){
            instance = new UCSDK();
        }
        return instance;
    }

    public void initSDK(SDKParams p) {
        // Parsing has to come first, because initUCSDK later reads GameId and ucOrientation, which
        // are set here.
        parseSDKParams(p);
        initSDK(NaNoSDK.getInstance().getActivity());
    }
    
    /**
     * Read from the "uc_GameId" key of the SDK params and passed to UC as the game id.
     */
    private int 	       GameId;
    /**
     * Data string of the launching intent, kept so a login before init can run the UC init again
     * with it.
     */
    private String         mPullupInfo;
    private String         mSid;
    /**
     * Set when login is called before init finishes; onInitSucc clears it and calls login once.
     */
    private boolean        hascallLogin=false;
    private UCOrientation    ucOrientation;
    private SDKState        state = SDKState.StateDefault;
    /**
     * True while a duplicate launch is being finished; the lifecycle callbacks then only log, and
     * onDestroy resets it.
     */
    private boolean         mRepeatCreate = false;
    private static final String NOT_INIT = "The sdk is not inited.";

    private void parseSDKParams(SDKParams p){
        GameId = p.getInt("uc_GameId");
        // IS_LANDSCAPE true gives LANDSCAPE; false gives PORTRAIT.
        ucOrientation = p.getBoolean("IS_LANDSCAPE")?UCOrientation.LANDSCAPE:UCOrientation.PORTRAIT;
    }

    private void initSDK(Activity activity) {
        // Skipped only while the state is StateIniting; from any other state it registers the
        // receiver and sets the activity callback again.
        if (state != SDKState.StateIniting) {
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            state = SDKState.StateIniting;
            // The UC init is not started here; it runs only when this callback's onCreate fires.
            NaNoSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

                @Override
                public void onCreate() {
                    // A launch whose intent has FLAG_ACTIVITY_BROUGHT_TO_FRONT is treated as a
                    // duplicate: it is finished without starting the init.
                    if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                        mRepeatCreate = true;
                        activity.finish();
                    }else{
                        // Null when the intent has no data.
                        mPullupInfo = getPullupInfo(activity.getIntent());
                        initUCSDK(activity,mPullupInfo);
                    }
                }

                @Override
                public void onStart() {
                     super.onStart();
                     if(mRepeatCreate){
                        Log.i(TAG,"onStart is repeat activity!");
                     }
                }

                @Override
                public void onResume() {
                        super.onResume();
                        if(mRepeatCreate){
                                Log.i("onResume","is repeat activity!");
                        }
                }

                @Override
                public void onPause() {
                    super.onPause();
                    if(mRepeatCreate){
                        Log.i(TAG,"AppActivity:onPause is repeat activity!");
                    }
                }

                @Override
                public void onStop() {
                    super.onStop();
                    if(mRepeatCreate){
                        Log.i(TAG,"onStop is repeat activity!");
                    }
                }

                @Override
                public void onRestart() {
                    super.onRestart();
                    if(mRepeatCreate){
                        Log.i(TAG,"onRestart is repeat activity!");
                    }
                }

                @Override
                public void onDestroy() {
                    // Only the original activity unregisters, so finishing a duplicate leaves the
                    // receiver registered. The duplicate's destroy clears the flag, so the original
                    // activity's later destroy still unregisters.
                    if (!mRepeatCreate) {
                        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
                    }
                    mRepeatCreate = false;
                }
                
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        super.onActivityResult(requestCode, resultCode, data);
                        if(mRepeatCreate){
                                Log.i(TAG,"onActivityResult is repeat activity!");
                        }
                }
                
                @Override
                public void onNewIntent(Intent intent) {
                        super.onNewIntent(intent);
                        
                        if(mRepeatCreate){
                                Log.i(TAG,"onNewIntent is repeat activity!");
                        }
                }
                
            });
        }
    }

    /**
     * Wraps the game id and orientation in ParamInfo and sends them with the pull-up info. Success
     * and failure come back through the receiver's events 1 and 2.
     */
    private void initUCSDK(Activity activity, String pullupInfo) {
        ParamInfo gameParams = new ParamInfo();
        gameParams.setGameId(GameId);
        gameParams.setOrientation(ucOrientation);
        cn.gundam.sdk.shell.param.SDKParams sdkParms = new cn.gundam.sdk.shell.param.SDKParams();
        sdkParms.put("pullup_info", pullupInfo);
        sdkParms.put("gameParams", gameParams);
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParms);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            // As in onInitFailed: a later init may run again, and the caller hears the failure.
            state = SDKState.StateDefault;
            NaNoSDK.getInstance().onResult(2, "uc sdk init fail");
        }
    }

    /**
     * When not initialized, it reports code 2, marks the login as pending and starts the init
     * again. onInitSucc then calls this method again.
     */
    public void login(Activity activity) {
        if(!isInited()){
            NaNoSDK.getInstance().onResult(2, NOT_INIT);
            hascallLogin = true;
            initUCSDK(activity, mPullupInfo);
        }else{
            // Reports code 0 and stops when there is no network, so the state stays unchanged.
            if(!SDKTools.isNetworkAvaiable(activity)){
                NaNoSDK.getInstance().onResult(0, "The network now is unavailable");
                return;
            }
            
            // StateLogin comes after StateInited, so isInited stays true during login.
            state = SDKState.StateLogin;
            try{
                UCGameSdk.defaultSdk().login(activity,null);
            }catch(Exception e){
                NaNoLog.d("NaNoSDK","Exception:"+Log.getStackTraceString(e));
            }
        }
    }

    public void logout(Activity act) {
        // Only notifies NaNoSDK; the UC SDK is not called.
        NaNoSDK.getInstance().onLogout();
    }

    /**
     * 支付接口，金额的单位为分
     * 
     * @param activity
     */
    public void pay(Activity activity, PayParams p) {
        if(p==null){
            return;
        }

        if(!isInited()){
            NaNoSDK.getInstance().onResult(2, NOT_INIT);
        } else{
            if(!SDKTools.isNetworkAvaiable(activity)){
                NaNoSDK.getInstance().onResult(0, "The network now is unavailable");
                return;
            }
            try{
                cn.gundam.sdk.shell.param.SDKParams payParams = new cn.gundam.sdk.shell.param.SDKParams();
                
                DecimalFormat df2 = new DecimalFormat("0.00");   
                // The price in fen becomes yuan with two decimals: 650 gives "6.50", and 5 gives
                // "0.05".
                String price = df2.format(p.getPrice()/100.0);
                // The channel pay params must be JSON with a "payParams_sign" string. Otherwise
                // getString throws, the catch below logs it, and no payment is sent.
                JSONObject jsonsign  = new JSONObject(p.getChannelPayParams());
                payParams.put("amount", price );
                // The account id comes from NaNoSDK's stored login result.
                payParams.put("accountId",NaNoSDK.getInstance().getLoginResult().getUserId());
                payParams.put("cpOrderId", p.getOrderNo());
                payParams.put("signType","MD5");
                payParams.put("sign", jsonsign.getString("payParams_sign"));
                UCGameSdk.defaultSdk().pay(activity,payParams);
            }catch(Exception e){
                NaNoLog.d("NaNoSDK","Exception:"+Log.getStackTraceString(e));
            }
        }
    }

    public void exitSDK(Activity activity) {
        try{
            UCGameSdk.defaultSdk().exit(activity,null);
        }catch(Exception e){
            NaNoLog.d("NaNoSDK","Exception:"+Log.getStackTraceString(e));
        }
    }

    public void submitExtraData(Activity activity, UserExtraData extraData) {
        try{
            // Only role creation (3) and level-up (4) are reported
            if(extraData.getDataType() == 3 || extraData.getDataType() == 4){
                NaNoLog.d("NaNoSDK","extraData.getDataType():"+extraData.getDataType());
                cn.gundam.sdk.shell.param.SDKParams params = new cn.gundam.sdk.shell.param.SDKParams();
                params.put("roleId", extraData.getRoleID());
                params.put("roleName", extraData.getRoleName());
                // The role level string is parsed to a long. A non-numeric value throws, and the
                // catch logs it, so nothing is submitted.
                params.put("roleLevel", Long.parseLong(extraData.getRoleLevel()));
                params.put("roleCTime",extraData.getRoleCreateTime());
                // The server id is sent as a string, for example 12 becomes "12".
                params.put("zoneId",""+extraData.getServerID());
                params.put("zoneName",extraData.getServerName());
                UCGameSdk.defaultSdk().submitRoleData(activity,params);
            }
        }catch(Exception e){
            NaNoLog.d("NaNoSDK","Exception:"+Log.getStackTraceString(e));
        }
    }

    private boolean isInited() { // 已经初始化完成
        return state.ordinal()>=SDKState.StateInited.ordinal();
    }

    /**
     * Returns null for a null intent.
     */
    private String getPullupInfo(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getDataString();
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        
        @Subscribe(event = 1)
        private void onInitSucc() {
            // The pending flag is cleared before login is called, so the replayed login sees the
            // state as initialized and goes on to the UC login.
            state = SDKState.StateInited;
            NaNoSDK.getInstance().onResult(1, "uc sdk init success");
            if (hascallLogin) {
                hascallLogin = false;
                login(NaNoSDK.getInstance().getActivity());
            }
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            // Resetting to StateDefault makes isInited false and lets initSDK run again.
            state = SDKState.StateDefault;
            NaNoSDK.getInstance().onResult(2, "uc sdk init fail");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            mSid = sid;
            // The token handoff and the code 4 result run on the UI thread of NaNoSDK's activity.
            NaNoSDK.getInstance().getActivity().runOnUiThread(new Runnable(){
                public void run(){
                    VerifyToken vt = new VerifyToken();
                    vt.setAccessToken(mSid);
                    NaNoSDK.getInstance().onLoginResult(vt);
                    NaNoSDK.getInstance().onResult(4, "uc sdk login success");
                }
            });
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            NaNoSDK.getInstance().onResult(5,"uc sdk login fail:"+msg);
            return;
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
        }

        @Subscribe(event = 7)
        private void onPaySucc(OrderInfo orderInfo) {
            
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // Reports code 8, then does the same NaNoSDK logout as logout().
            NaNoSDK.getInstance().onResult(8, "uc sdk logout success");
            NaNoSDK.getInstance().onLogout();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            NaNoSDK.getInstance().onResult(9, "uc sdk logout failed");
        }

        @Subscribe(event = 15)
        private void onExitSucc() {
            // Finishes the activity, then ends the whole process with status 0.
            NaNoSDK.getInstance().getActivity().finish();
            System.exit(0);
        }
        @Subscribe(event = 16)
        private void onExitCanceled() {
        }
    };
}

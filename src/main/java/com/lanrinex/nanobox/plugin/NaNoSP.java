package com.lanrinex.nanobox.plugin;

import android.app.Activity;

import com.lanrinex.nanobox.ISP;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.sp.NaNo_SP_CheckListener;
import com.lanrinex.nanobox.utils.me.ManifestUtil;

import java.lang.reflect.Constructor;

public class NaNoSP {

    private static NaNoSP instance;
    private ISP spPlugin;
    private static final String CLASS_NAME_OF_SP = "com.sx.nnb.NNSPSDK";

    public static NaNoSP getInstance() {
        if (instance == null) {
            instance = new NaNoSP();
        }
        return instance;
    }

    private NaNoSP() {}

    /**
     * Only with manifest "NeedSP" true is the class loaded by reflection, through a constructor
     * taking one Activity; a new instance is built on every call. A failure to load it, such as a
     * missing class, a wrong constructor or a failed cast, falls back to noSwitch. An exception
     * from the payment itself is not caught here, so it never starts a second payment.
     */
    public void checkSP(PayParams params, NaNo_SP_CheckListener listener){
        try {
            if(ManifestUtil.getBoolean(NaNoSDK.getInstance().getActivity(), "NeedSP", false)){
                Class<?> clazz = Class.forName(CLASS_NAME_OF_SP);
                Constructor<?> constructor = clazz.getDeclaredConstructor(Activity.class);
                spPlugin = (ISP) constructor.newInstance(NaNoSDK.getInstance().getActivity());
                if(spPlugin == null){
                    listener.noSwitch();
                }else{
                    spPlugin.checkSP(params, listener);
                }
            }
            else{
                listener.noSwitch();
            }

        } catch (ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
            NaNoLog.e("load sp plugin error.");
            listener.noSwitch();
        }
    }

}

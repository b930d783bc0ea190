/*
 * Runs a payment request through guard checks and an optional server order step before handing it
 * to the payment plugin. pay rejects calls within 3 seconds of the previous one and any parameters
 * that fail checkParams, records the request, then asks NaNoSP whether to divert it. On noSwitch
 * it either starts GetTradeNoTask, which fetches a trade number in the background and rewrites the
 * order before paying, or pays at once. init must be called first to pick the plugin from
 * PluginFactory, falling back to SimpleDefaultPay.
 */
package com.lanrinex.nanobox.plugin;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrinex.nanobox.IPay;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.base.PluginFactory;
import com.lanrinex.nanobox.callsucc.SendCallSuccService;
import com.lanrinex.nanobox.impl.SimpleDefaultPay;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.sp.NaNo_SP_CheckListener;
import com.lanrinex.nanobox.utils.CacheUtil;
import com.lanrinex.nanobox.utils.ProgressUtil;
import com.lanrinex.nanobox.verify.NaNoProxy;
import com.lanrinex.nanobox.verify.TradeResult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NaNoPay {
	private static final int MIN_CLICK_DELAY_TIME = 3000;
	private static long lastClickTime;
	private static NaNoPay instance;
	private IPay payPlugin;
	private boolean needTradeNo = true;
	private PayParams payParams;

	public static NaNoPay getInstance() {
		if (instance == null) {
			instance = new NaNoPay();
		}
		return instance;
	}

	private NaNoPay() {
	}

	public static boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		// Every call moves lastClickTime, even a rejected one, and the bound is inclusive. With
		// calls at 0, 2000 and 4500 ms, the second is blocked (2000 ≤ 3000) and so is the third
		// (2500 ≤ 3000), because each call is measured from the one before it.
		boolean doubleClick = now - lastClickTime <= MIN_CLICK_DELAY_TIME;
		lastClickTime = now;
		return doubleClick;
	}
	// 检查参数：统一格式，检查在参数，返回true表示通过，false不通过
	private boolean checkParams(PayParams params) {
		// Checks stop at the first failure and toast only that field. buyNum must be exactly 1 and
		// price at least 1. coinNum, roleLevel and vip must be at least 0, and every string field
		// must be non-empty, where TextUtils.isEmpty counts null as empty.
		if (params.getBuyNum() != 1) {
			tip("buyNum固定值为1");
			return false;
		} 
		if (params.getCoinNum() < 0) {
			tip("coinNum值不合法");
			return false;
		}else if(params.getPrice()<1){
			tip("price值不合法");
			return false;
		}else if(params.getRoleLevel()<0){
			tip("roleLevel值不合法");
			return false;
		}
		else if(params.getVip() < 0){
			tip("vip值不合法");
			return false;
		}
		else if (TextUtils.isEmpty(params.getExtData())) {
			tip("extData不能为空");
			return false;
		}
		else if (TextUtils.isEmpty(params.getProductId())) {
			tip("productId不能为空");
			return false;
		}
		else if (TextUtils.isEmpty(params.getProductName())) {
			tip("productName不能为空");
			return false;
		} 
		else if (TextUtils.isEmpty(params.getProductDesc())) {
			tip("productDesc不能为空");
			return false;
		}
		else if (TextUtils.isEmpty(params.getRoleId())) {
			tip("roleId不能为空");
			return false;
		}
		else if (TextUtils.isEmpty(params.getRoleName())) {
			tip("roleName不能为空");
			return false;
		}
		else if (TextUtils.isEmpty(params.getServerId())) {
			tip("serverId不能为空");
			return false;
		}
		else if(TextUtils.isEmpty(params.getServerName())){
			tip("serverName不能为空");
			return false;
		}else if(TextUtils.isEmpty(params.getOrderNo())){
			tip("orderNo不能为空");
			return false;
		}else if(TextUtils.isEmpty(params.getOrderName())){
			tip("orderName不能为空");
			return false;
		}
		return true;
	}
	public PayParams getPayParams() {
		return payParams;
	}
	private void startTradeNoTask(PayParams params){
		GetTradeNoTask task = new GetTradeNoTask(params);
		// From API 11 the task runs on a pool with 15 core threads, 80 max and a queue of 80,
		// shut down once the task is handed over so that its thread ends after the task;
		// below that, on AsyncTask's default executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(80);
			ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(15,
					80, 30, TimeUnit.SECONDS, workQueue);
			task.executeOnExecutor(threadPoolExecutor);
			threadPoolExecutor.shutdown();
		}
		else{
			task.execute();
		}
	}
	
	private class GetTradeNoTask extends AsyncTask<Void, Void, TradeResult>{
		private PayParams params;
		private Dialog progressDialog;
		public GetTradeNoTask(PayParams params){
			this.params = params;
		}
		@Override
		protected TradeResult doInBackground(Void... params) {
			TradeResult result =null;
			// The needTradeNo field (default true) is separate from NaNoSDK.needTradeNo(), which
			// decides whether this task starts at all. When the field is false, the task returns
			// null and the payment goes ahead with the parameters unchanged.
			if(needTradeNo){
				NaNoLog.d("begin to get tradeNo from NaNoServer...");
				result = NaNoProxy.getTradeNo(this.params);
			}
			return result;
		}

		@Override
		protected void onPostExecute(TradeResult result) {
			ProgressUtil.hideProgressTip(progressDialog);
			//是否经过付金点后的tradeNo
			if(needTradeNo){
				// A null result here means the fetch failed. Cached auth and trade data are
				// cleared, and no payment is started.
				if(result==null){
					NaNoLog.e("get tradeNo from NaNoServer failed.");
					CacheUtil.clearAuthAndTardeUrl(NaNoSDK.getInstance().getActivity());
					Toast.makeText(NaNoSDK.getInstance().getActivity(), "获取tradeNo失败", Toast.LENGTH_SHORT).show();
					return;
				}
				params.setOrderNo(result.getTradeNo());
				//价格以服务端返回的订单金额为准
				params.setPrice(result.getOrderMoney());
				//渠道可能会有自己的支付参数，现回调给渠道
				params.setChannelPayParams(result.getPayParam());
			}
			payPlugin.pay(params);
		}

		@Override
		protected void onPreExecute() {
			// This runs before doInBackground, so the progress tip shows and the plugin's onPrePay
			// runs before the network call. onPostExecute hides the tip in every outcome.
			progressDialog = ProgressUtil.showProgressTip(NaNoSDK.getInstance().getActivity(), "正在启动支付，请稍后...");
			payPlugin.onPrePay();
		}
	}
	
	public void init(){
		// payPlugin is non-null after init. Before init, isSupport answers false and noSwitch
		// returns without paying.
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
		if (payPlugin == null) {
			payPlugin = new SimpleDefaultPay();
		}
	}
	public boolean isSupport(String methodName) {
		if(null == payPlugin){
			return false;
		}
		return payPlugin.isSupportMethod(methodName);
	}
	private void tip(String text){
		Toast.makeText(NaNoSDK.getInstance().getActivity(), text, Toast.LENGTH_LONG).show();
	}

	public void pay(final PayParams params) {
		// 连续点击屏蔽
		if (isDoubleClick()) {
			NaNoLog.e("the pay is double chick.");
			return;
		}
		if(!checkParams(params)){
			return;
		}
		SendCallSuccService.sendCallSucc(NaNoSDK.getInstance().getActivity(), "pay", "require");
		// The request is stored before the SP check, so getPayParams returns the last validated
		// request even if it is then diverted or fails. The task later changes this same object.
		payParams = params;
		
		NaNoSP.getInstance().checkSP(params, new NaNo_SP_CheckListener() {
			
			@Override
			public void noSwitch() {
				if (payPlugin == null) {
					return;
				}
				// 是否经过付金点获取tradeNo
				if (NaNoSDK.getInstance().needTradeNo()) {
					startTradeNoTask(params);
				} else {
					payPlugin.pay(params);
				}
			}
			
			// Only noSwitch starts a payment from here; doSwitch does nothing.
			@Override
			public void doSwitch() {
				
			}
		});
		
	}
	public void setNeedTradeNo(boolean needTradeNo){
		this.needTradeNo = needTradeNo;
	}
}

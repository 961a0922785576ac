/*
 * Wraps the in-app purchase SDK behind static entry points keyed by small integer ids. The
 * constructor stores the context, creates one shared Handler on the constructing thread's looper
 * and posts SDK setup (setAppInfo, then init) to it. Pay later posts Purchase to the same handler,
 * which turns the id into its fixed billing-code string and calls order with the caller's
 * listener, where the result arrives. An instance must be constructed first: until then
 * runOnMainThread drops tasks and mPurchase stays null.
 */
package com.g9e.zmplane.PZD;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class PayAndroidApi {
	private static final String LOG_TAG = "PayAndroidApi";

	public static Context mContext = null;

	private static boolean mbDebug = true;
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	private static Purchase mPurchase = null;

	protected static Handler sMainThreadHandler = null;
    
    /**
     * Ids accepted by Pay and Purchase; each maps one-to-one to the *_CODE string with the same
     * prefix, and listeners compare the returned paycode against those strings.
     */
    public static final int DIAMONG_ONE = 1;
    public static final int DIAMOND_TWO = 2;
    public static final int DIAMOND_THREE = 3;
    public static final int FULL_LEVEL = 4;	
    public static final int OPEN_PLANE = 5;
    public static final int OPEN_FEGHTER = 6;
    public static final int WUDI_MODE = 7;
    public static final int FIGHT_LIBAO = 8;
    public static final int KILL_SUPPLY = 9;	
    public static final int DEFEND_SUPPLY = 10;	
    public static final int RESURGENCE = 11;
    
    public static final String DIAMONG_ONE_CODE = "30000895363601";
    public static final String DIAMOND_TWO_CODE = "30000895363602";
    public static final String DIAMOND_THREE_CODE = "30000895363603";
    public static final String FULL_LEVEL_CODE = "30000895363604";
    public static final String OPEN_PLANE_CODE = "30000895363605";
    public static final String OPEN_FEGHTER_CODE = "30000895363606";
    public static final String WUDI_MODE_CODE = "30000895363607";
    public static final String FIGHT_LIBAO_CODE = "30000895363608";
    public static final String KILL_SUPPLY_CODE = "30000895363609";	
    public static final String DEFEND_SUPPLY_CODE = "30000895363610";	
    public static final String RESURGENCE_CODE = "30000895363611";	
    
    
	protected static void LogD(String msg){
		if (mbDebug) {
			Log.d(LOG_TAG, msg);
		}
	}
	
	protected void LogE(String msg){
		if (mbDebug) {
			Log.e(LOG_TAG, msg);
		}
	}

	public PayAndroidApi(Context context) 
	{
		mContext = context;
		
		// Only the first instance creates the handler, so every later post goes to the thread that
		// built the first one.
		if (null == sMainThreadHandler) {
			sMainThreadHandler = new Handler();
		}
		
    	runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				try {
			         // The SDK singleton is reused, but app info and init are applied again on
			         // every construction.
			         if (mPurchase == null) {
			             mPurchase = Purchase.getInstance();
			         }
			         mPurchase.setAppInfo(APPID, APPKEY, 1);
			         
			         mPurchase.init(mContext, null);
			     } catch (Exception e) {
			    	 LogE("Developer info is wrong!e = " + e.getLocalizedMessage());
			     }
			}
		});
	}
	
//	付费接口
	public static void Purchase (int paycode, OnPurchaseListener listener)
	{
		String PayStr=null;
		LogD("Purchase paycode is:" + paycode);
	       // Values outside 1 to 11 reach default and leave PayStr null.
	       switch (paycode) {
	        case DIAMONG_ONE:
	            PayStr = DIAMONG_ONE_CODE;
	            break;
	        case DIAMOND_TWO:
	            PayStr = DIAMOND_TWO_CODE;
	            break;
	        case DIAMOND_THREE:
	            PayStr = DIAMOND_THREE_CODE;
	            break;
	        case FULL_LEVEL:
	            PayStr = FULL_LEVEL_CODE;
	            break;
	        case OPEN_PLANE:
	            PayStr = OPEN_PLANE_CODE;
	            break;
	        case OPEN_FEGHTER:
	        	PayStr = OPEN_FEGHTER_CODE;
	            break;
	        case WUDI_MODE:
	        	PayStr = WUDI_MODE_CODE;
	            break;
	        case FIGHT_LIBAO:
	        	PayStr = FIGHT_LIBAO_CODE;
	            break;
	        case KILL_SUPPLY:
	        	PayStr = KILL_SUPPLY_CODE;
	            break;
	        case DEFEND_SUPPLY:
	        	PayStr = DEFEND_SUPPLY_CODE;
	            break;
	        case RESURGENCE:
	        	PayStr = RESURGENCE_CODE;
	            break;
	        default:
	            break;
	        }

	       try {
		       // A failing order is only printed; Purchase still returns normally.
		       mPurchase.order(mContext,PayStr, listener);
		       } catch (Exception e) {
		           e.printStackTrace();
		       }

		}
	/**
	 * Last id passed to Pay; the posted task reads this field when it runs, not the value captured
	 * at posting time.
	 */
	static int payId = 0;
	public static void Pay(final int payid,final OnPurchaseListener listener)
	{
		payId = payid;
		runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("....payid:" + payId);
				Purchase(payId,listener);
			}
		});
	}
	
	public void showToast(String s) 
	{ 
    	Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
    } 	
	
	/**
	 * Before any instance exists the handler is null and the task is silently discarded.
	 */
	public static void runOnMainThread(Runnable task){
		if (null != sMainThreadHandler) {
			sMainThreadHandler.post(task);
		}
	}
}

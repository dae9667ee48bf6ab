/*
 * Disables or restores the system keyguard according to the boolean "is_lockEnable" in the private
 * "pref" preferences, which is read again in onCreate, onStart and onDestroy. The single
 * KeyguardLock field is the shared state: a true flag swaps any held lock for a freshly disabled
 * one, and a false flag reenables the held lock and drops it.
 */
package jp.synolix.unlock;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

/**
 * 根据设置禁用或恢复系统锁屏。
 * 
 */
public class ScreenStateService extends Service {
	private KeyguardManager mKeyguardManager;
    private KeyguardLock mKeyguardLock;
    
	Context context;
	String ActionOn = "android.intent.action.SCREEN_ON";
	String ActionOff = "android.intent.action.SCREEN_OFF";
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, so returning null refuses binding.
		return null;
	}
    
	@Override
	public void onCreate() {
		super.onCreate();
		 // 刚打开service时务必设置锁屏 
		SharedPreferences sharedPref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		boolean IsLockEnable = sharedPref.getBoolean("is_lockEnable", false);
		//如果锁屏已启用 
		if (IsLockEnable)
		{ 
			mKeyguardManager = 
					(KeyguardManager) getSystemService(KEYGUARD_SERVICE); 
			// Reenabling the old lock before replacing it keeps at most one disable outstanding,
			// so no disabled lock is left without a reference that could restore it.
			if (mKeyguardLock != null) { 
				mKeyguardLock.reenableKeyguard(); 
				mKeyguardLock = null; 
			} 
			mKeyguardLock = mKeyguardManager 
					.newKeyguardLock(super.getClass().toString()); 
			mKeyguardLock.disableKeyguard();
		}
		//如果锁屏未启用 
		else{ 
			if (mKeyguardLock != null) { 
				mKeyguardLock.reenableKeyguard(); 
				mKeyguardLock = null; 
			}
		}
	}

	@Override
	public void onStart(Intent intent, int startId) { 
			super.onStart(intent, startId);
			// 再次启动service时也要判断是否设置锁屏 
			SharedPreferences sharedPref = getSharedPreferences("pref", Context.MODE_PRIVATE);
			// A false flag does nothing here, so a lock disabled earlier stays disabled until
			// onDestroy.
			boolean IsLockEnable = sharedPref.getBoolean("is_lockEnable", false);
			//如果锁屏已启用 
			if (IsLockEnable)
			{ 
				mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE); 
				if (mKeyguardLock != null) { 
					mKeyguardLock.reenableKeyguard(); 
					mKeyguardLock = null; 
				} 
				mKeyguardLock = mKeyguardManager.newKeyguardLock(super.getClass().toString()); 
				mKeyguardLock.disableKeyguard();
			}
	} 
	
	@Override
	public void onDestroy() {
			super.onDestroy();
			SharedPreferences sharedPref = getSharedPreferences("pref", Context.MODE_PRIVATE);
			boolean IsLockEnable = sharedPref.getBoolean("is_lockEnable", false);
			// Only a false flag restores the keyguard on destroy; with a true flag the disabled
			// lock is left as it is.
			if (!IsLockEnable){
				if (mKeyguardLock != null) { 
					//恢复锁屏 
					mKeyguardLock.reenableKeyguard(); 
					mKeyguardLock = null; 
				}
			}
	} 
}

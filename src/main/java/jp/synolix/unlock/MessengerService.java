/*
 * Receives any broadcast it is registered for and starts ScreenStateService, which reads the lock
 * preference and applies it.
 */
package jp.synolix.unlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后启动ScreenStateService。
 */
public class MessengerService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ScreenStateService.class));
	}
}

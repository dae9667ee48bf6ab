/*
 * Stores a checkbox's state in the private "pref" preferences as "is_lockEnable", and starts
 * ScreenStateService while it is checked or stops it when it is unchecked.
 */
package jp.synolix.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 主画面：勾选后禁用系统锁屏，取消勾选后恢复。
 */
public class UnlockActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		CheckBox chbEnable = findViewById(R.id.chb_enable);
		chbEnable.setChecked(getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("is_lockEnable", false));
		// The listener is attached after the saved state is restored, so setChecked above does not
		// rewrite the preference or start or stop the service.
		chbEnable.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit writes synchronously, so the value is stored before the service is started or
		// stopped.
		getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("is_lockEnable", isChecked).commit();
		Intent intent = new Intent(this, ScreenStateService.class);
		if (isChecked) {
			startService(intent);
		} else {
			stopService(intent);
		}
	}
}

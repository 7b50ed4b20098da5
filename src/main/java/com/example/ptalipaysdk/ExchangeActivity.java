/*
 * Test screen that initializes the payment SDK and starts a one-unit purchase from either of two
 * buttons, each with a fixed title.
 */
package com.example.ptalipaysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.selsarix.sky.ccapi.R;

public class ExchangeActivity extends Activity {
	
	Button bt1, bt2;

	private static final String TAG = "test";
	public static Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		bt1 = findViewById(air.com.bririvel.pttower.R.id.filepath);
		bt2 = findViewById(air.com.bririvel.pttower.R.id.filename);
		
		Log.e("AliPayUtils", "init MagicCenter ok222!!!");
		// Runs before the click listeners are set, so mContext is ready when startPay is called.
		AliPayUtils.initTvGameSDK(this);
		Log.e("AliPayUtils", "init MagicCenter ok222!!!");
		bt1.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AliPayUtils.startPay("解锁英雄", 1);
			}
		});
		
		bt2.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AliPayUtils.startPay("002", 1);
			}
		});
	}
}

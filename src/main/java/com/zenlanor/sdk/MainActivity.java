package com.zenlanor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Hosts the activity_main layout and the main options menu; returning true from
 * onCreateOptionsMenu is what makes the inflated menu show.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}

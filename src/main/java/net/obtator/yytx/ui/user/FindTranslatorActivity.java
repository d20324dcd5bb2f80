/*
 * Shows the find-translator layout in a plain Activity, without the swipe-back base class the
 * other screens here use.
 */
package net.obtator.yytx.ui.user;

import android.app.Activity;
import android.os.Bundle;

import net.obtator.yytx.R;

/**
 * 类名：FindTranslatorActivity<br>
 * 描述：找翻译
 */
public class FindTranslatorActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_translator);
	}
}

/*
 * Shows legal text passed under "legal_info_key" inside the bundle stored at
 * "Bundle_Parameter_Key", and sets the legal title as the window title.
 */
package com.braridex.rainbowpages;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LegalInfoActivity extends Activity {
	private TextView legalInfoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legal_info_view);
		initialize();
	}
	private void initialize(){
		legalInfoView = (TextView) findViewById(R.id.legal_textView);
		// A missing bundle makes the next line throw. A missing key returns null, and "" + null
		// then shows the text "null".
		Bundle bundle = getIntent().getBundleExtra("Bundle_Parameter_Key");
		String legalInforText = bundle.getString("legal_info_key");
		legalInfoView.setText("" + legalInforText);

		setTitle(getString(R.string.LEGAL_TITLE));
	}
}

/*
 * Info screen with three buttons: one opens the about page, one opens the important-contacts
 * screen, and one starts a feedback mail. onCreate sets the layout and then wires the inherited
 * action bar and footer plus this screen's buttons. onClick lets the base class handle the shared
 * action bar and footer ids first, then routes its own button ids.
 */
package com.braridex.rainbowpages;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.braridex.rainbowpages.ui.components.ImportantContactDialogView;
import com.braridex.rainbowpages.util.CommonUtils;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

    private Button aboutUs;
    private Button importantContacs;
    private Button sendFeedBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
        initialize();

    }

    protected void initialize() {

        // Must run after setContentView, because it looks up the action bar and footer views in
        // this layout.
        super.initializeComponents();

        aboutUs = (Button) findViewById(R.id.info_page_about_app_button);
        importantContacs = (Button) findViewById(R.id.info_page_important_contacts_button);
        sendFeedBack = (Button) findViewById(R.id.info_page_send_feedback_button);

        aboutUs.setOnClickListener(this);
        importantContacs.setOnClickListener(this);
        sendFeedBack.setOnClickListener(this);


        CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", aboutUs, importantContacs, sendFeedBack);

    }

    @Override
    public void onClick(View view) {

        // The base switch handles only action bar and footer ids, and this switch handles only the
        // three button ids, so at most one of them acts on a given click.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.info_page_about_app_button: {
                this.navigate(AboutUsActivity.class, null);
                break;
            }
            case R.id.info_page_important_contacts_button: {
                // ImportantContactDialogView is started as an activity through the shared navigate
                // helper, with a null bundle extra.
                this.navigate(ImportantContactDialogView.class, null);
                break;
            }
            case R.id.info_page_send_feedback_button: {
                CommonUtils.sendMail(getString(R.string.FEEDBACK_MAIL), this, true);
                break;
            }
        }
    }
}

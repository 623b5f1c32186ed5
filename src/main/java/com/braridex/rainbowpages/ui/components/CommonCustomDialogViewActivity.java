/*
 * Asks the user to confirm saving a Business through BusinessUiService.saveBusinessAsContact. The
 * image, message and title differ between adding a new contact and updating an existing one.
 * onCreate reads the intent bundle before setting up views, because initializeComponent picks its
 * wording from the isUpdate flag that getValuesFromIntent sets. Yes saves, shows a toast matching
 * the mode and closes; No only closes.
 */
package com.braridex.rainbowpages.ui.components;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.ui.service.BusinessUiService;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.RootApplication;
import com.braridex.rainbowpages.util.ServiceRepository;

public class CommonCustomDialogViewActivity extends Activity implements View.OnClickListener{

    private Button yesButton;
    private Button noButton;
    private TextView messegeText;
    private ImageView mainImage;
    private Bundle bundle;
    private Business business;
    private BusinessUiService businessUiService;
    /**
     * Toasts use the application context from RootApplication rather than this activity.
     */
    private Context mContext=RootApplication.getAppContext();
    /**
     * Read from Is_Update_Key; getBoolean gives false when the key is absent, which selects the
     * add-new wording.
     */
    private boolean isUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        // Must run before initializeComponent, since that method reads isUpdate and business.
        getValuesFromIntent();
        initializeComponent();
    }

    protected void initializeComponent(){
        mainImage= (ImageView) findViewById(R.id.custom_dialog_image);
        messegeText= (TextView) findViewById(R.id.custom_dialog_text);
        noButton= (Button) findViewById(R.id.custom_dialog_text_no);
        yesButton= (Button) findViewById(R.id.custom_dialog_text_yes);
        CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf",messegeText,yesButton,noButton);
        // Fetched once during setup and used only by the Yes button.
        businessUiService= ServiceRepository.getService(BusinessUiService.class);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        if(isUpdate){
            mainImage.setImageDrawable(getResources().getDrawable(R.drawable.update_contact_popup));
            messegeText.setText(getResources().getString(R.string.UPDATE_CONTACT));
            this.setTitle("Update Existing Contact");
        }else{
            mainImage.setImageDrawable(getResources().getDrawable(R.drawable.add_new_contact_popup));
            messegeText.setText(getResources().getString(R.string.NEW_CONTACT));
            this.setTitle(getResources().getString(R.string.NEW_CONTACT_HEADDING));
        }
    }

    private void getValuesFromIntent(){
        bundle=getIntent().getBundleExtra("Bundle_Parameter_Key");
        // Expects a Bundle under Bundle_Parameter_Key; a launch without it throws here.
        business= (Business) bundle.getSerializable("Business_Passing_Key");
        isUpdate=bundle.getBoolean("Is_Update_Key");
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.custom_dialog_text_no:
            finish();
                break;
            case R.id.custom_dialog_text_yes:
           // The toast appears as soon as this call returns.
           businessUiService.saveBusinessAsContact(business);
           if(isUpdate){
               Toast.makeText(mContext,getResources().getString(R.string.CONTACT_UPDATED),Toast.LENGTH_SHORT).show();
           }else{
               Toast.makeText(mContext, getResources().getString(R.string.CONTACT_ADDED), Toast.LENGTH_SHORT).show();
           }

          finish();
                break;
        }
    }
}

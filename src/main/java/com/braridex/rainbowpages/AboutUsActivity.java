/*
 * Shows an about screen as a list of web, phone, fax, social media, legal and privacy rows built
 * from an InfoDetails result, and acts on taps on those rows. On creation it reuses the
 * InfoDetails kept across a configuration change, or asks CommonUiService for fresh data when that
 * object has no contact numbers. The answer arrives through the updater, which either fills the
 * list or passes the error to the base class. After each fill a CountDownTimer scrolls the page
 * slowly, and any row tap cancels that timer before acting. The values field is shared by the
 * updater, the retain hook, refresh and the click handler.
 */
package com.braridex.rainbowpages;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.model.InfoDetails;
import com.braridex.rainbowpages.model.LinkType;
import com.braridex.rainbowpages.model.SocialMedia;
import com.braridex.rainbowpages.ui.components.AboutUsDetailsListAdapter;
import com.braridex.rainbowpages.ui.components.BusinessDetailsType;
import com.braridex.rainbowpages.ui.components.CommonCustomDialogListViewActivity;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.service.CommonUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.ui.service.impl.ValueOrException;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.ServiceRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief Activity class is for get the information of the about outsourcing company.
 *
 */
public class AboutUsActivity extends HomeBaseActivity implements AdapterView.OnItemClickListener {
  private ListView aboutUsDetailsListView;
  private CommonUiService commonUiService;
  private InfoDetails values;
  /**
   * One bundle is reused for every click, so keys written by earlier clicks stay in it when later
   * screens are opened.
   */
  private Bundle itemClickBundle = new Bundle();
  /**
   * Assigned only in scrollDown; onItemClick cancels it.
   */
  private CountDownTimer conuntDownTimer;
  private ScrollView scrollView;
  private ImageView mainImage;

  RelativeLayout verticalOuterLayout;

  private ImageView outSoucingImage;
  /**
   * Receives the result of getInfoDetails. The pre step shows a progress dialog. The post step
   * always closes it and starts the auto-scroll, whether the call succeeded or not.
   */
  private IUpdate<ValueOrException<InfoDetails>> aboutUsResultsUpdater = new IUpdate<ValueOrException<InfoDetails>>() {

    @Override
    public void updatePreUi() {
      showProgressDialog();
    }

    @Override
    public void updatePostUi(ValueOrException<InfoDetails> result) {
      // A null value means the call ended in error, and the cause is then read from
      // getTerminalException.
      InfoDetails serviceReturndValues = result.getValue();
      if (serviceReturndValues != null) {
        aboutUsDetailsListView.setVisibility(View.VISIBLE);
        // Stored so that the retain hook, refresh and the click handler all see the data that was
        // last loaded.
        values = serviceReturndValues;
        populateUI(values);

      } else {

        // The network-unavailable case and the timeout are both checked on the cause. Only these
        // two hide the list; other errors leave its visibility as it
        // was.
        if (result.getTerminalException().getCause() instanceof NetworkNotAvailableException
                || result.getTerminalException().getCause() instanceof ConnectionTimeoutException) {
          aboutUsDetailsListView.setVisibility(View.GONE);
        }

        handleTerminalException(result.getTerminalException(), false);
      }
      closeProgressDialog();
      scrollDown();
    }

  };

  /*
   * (non-Javadoc)
   *
   * @see com.braridex.rainbowpages.HomeBaseActivity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initialize looks up views. checkConfiguration must run after
    // initialize, because it may call populateUI, which needs the list view, or
    // sendServiceRequest, which needs commonUiService.
    setContentView(R.layout.about_us_layout);
    setCurrentClass(AboutUsActivity.class);
    initialize();
    checkConfiguration();
  }

  /**
   * @brief : Method scrollDown slowly scrolls the content one pixel per tick.
   */
  public void scrollDown() {

    // A 6200 ms run with a 5 ms interval gives at most 6200 / 5 = 1240 ticks of one pixel each, so
    // the page moves up to about 1240 pixels in 6.2 seconds. Ticks can be fewer if the UI thread
    // is busy.
    conuntDownTimer = new CountDownTimer(6200, 5) {
      @Override
      public void onTick(long millisUntilFinished) {
        scrollView.smoothScrollBy(0, 1);
      }

      @Override
      public void onFinish() {
      }
    }.start();

  }

  @Override
  void checkConfiguration() {
    // Returns the object given by onRetainNonConfigurationInstance before a rotation, and null on
    // a first start.
    values = (InfoDetails) getLastNonConfigurationInstance();
    if (values == null) {
      values = new InfoDetails();
    }
    // An empty contact list is the marker that nothing has loaded yet. A fresh InfoDetails is
    // fetched, and so is a retained one that came back without contact numbers.
    if (values != null && values.getContactNumberList().isEmpty()) {
      sendServiceRequest();
    } else {
      populateUI(values);
      scrollDown();
    }
  }

  @Override
  public Object onRetainNonConfigurationInstance() {
    return values;
  }

  /*
   * (non-Javadoc)
   *
   * @see com.braridex.rainbowpages.HomeBaseActivity#dorefresh()
   */
  @Override
  public void dorefresh() {
    // Refresh only does work when nothing has loaded; once data is shown it does nothing,
    // including the call to super.
    if (values.getContactNumberList().isEmpty()) {
      sendServiceRequest();
      super.dorefresh();
    }
  }

  /**
   * @brief : Method initialize is used to set up the views and listeners of this screen.
   */
  protected void initialize() {
    super.initializeComponents();
    aboutUsDetailsListView = (ListView) findViewById(R.id.about_us_details_list_view);
    outSoucingImage = (ImageView) findViewById(R.id.about_us_outsourcing_image);
    mainImage = (ImageView) findViewById(R.id.about_us_image);
    mainImage.setVisibility(View.VISIBLE);
    scrollView = (ScrollView) findViewById(R.id.about_scroll_view);

    verticalOuterLayout = (RelativeLayout) findViewById(R.id.scroll_relative);

    // The service is fetched before its callback is set in sendServiceRequest, and before any
    // refresh.
    commonUiService = ServiceRepository.getService(CommonUiService.class);
    initializeNetworkImages();
    outSoucingImage.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        CommonUtils.displayWebPage("www.vendor-site.example",AboutUsActivity.this);
      }
    });
    aboutUsDetailsListView.setOnItemClickListener(this);

  }

  /**
   * @brief : Method sendServiceRequest is used to send service request.
   */
  private void sendServiceRequest() {
    ((ICallbackSupport) commonUiService).setUpdaterCallback(aboutUsResultsUpdater);
    commonUiService.getInfoDetails();
  }

  /**
   * @brief : Method populateUI is used to update UI with received
   * InfoDetails.
   *
   * @param infoDetails
   */
  private void populateUI(InfoDetails infoDetails) {

    // The adapter is attached empty before the rows are built. If any step throws, for example
    // trim on a null legal text, reload is never reached, the list stays empty, and the error is
    // only logged.
    try {

      AboutUsDetailsListAdapter adapter = new AboutUsDetailsListAdapter(
              AboutUsActivity.this);
      aboutUsDetailsListView.setAdapter(adapter);

      // Rows are added in this order: web, call, fax, facebook, twitter, legal, privacy. Only the
      // first entry of each list becomes a row; onItemClick reads the full lists from values.
      List<LinkType> detailList = new ArrayList<LinkType>();
      if (infoDetails.getWebPageList().size() != 0) {
        LinkType webLinkType = new LinkType();
        webLinkType.setLink(infoDetails.getWebPageList().get(0).trim());
        webLinkType.setTag(BusinessDetailsType.WEB);
        detailList.add(webLinkType);
      }
      if (infoDetails.getContactNumberList().size() != 0) {
        LinkType contactLinkType = new LinkType();
        contactLinkType.setLink(infoDetails.getContactNumberList().get(0).trim());
        contactLinkType.setTag(BusinessDetailsType.CALL);
        detailList.add(contactLinkType);
      }

      if (infoDetails.getFaxNumberList().size() != 0) {
        LinkType faxLinkType = new LinkType();
        faxLinkType.setLink(infoDetails.getFaxNumberList().get(0).trim());
        faxLinkType.setTag(BusinessDetailsType.FAX);
        detailList.add(faxLinkType);
      }

      if (infoDetails.getSocialMediaList().size() != 0) {
        LinkType facebookLinkType = new LinkType();
        LinkType twitterLinkType = new LinkType();
        facebookLinkType.setLink(infoDetails.getSocialMediaList().get(0).getTitle());
        facebookLinkType.setUrl(infoDetails.getSocialMediaList().get(0).getAddress());
        facebookLinkType.setTag(BusinessDetailsType.FACEBOOK);
        detailList.add(facebookLinkType);
        // A second social row is added only when there are exactly two entries; with three or
        // more, only the first is shown.
        if (infoDetails.getSocialMediaList().size() == 2) {
          twitterLinkType.setLink(infoDetails.getSocialMediaList().get(1).getTitle());
          twitterLinkType.setUrl(infoDetails.getSocialMediaList().get(1).getAddress());
          twitterLinkType.setTag(BusinessDetailsType.TWITTER);
          detailList.add(twitterLinkType);
        }
      }

      // The legal and privacy rows are always added, even when every list is empty.
      LinkType legalInfoLinkType = new LinkType();
      legalInfoLinkType.setLink(getString(R.string.LEGAL_TITLE));
      legalInfoLinkType.setTag(BusinessDetailsType.LEGAL);
      legalInfoLinkType.setUrl("" + infoDetails.getLeagalInfo().trim());
      detailList.add(legalInfoLinkType);

      LinkType privacyPolicyLinkType = new LinkType();
      privacyPolicyLinkType.setLink(getString(R.string.PRIVACY_POLICY_TITLE));
      privacyPolicyLinkType.setTag(BusinessDetailsType.PRIVACY);
      privacyPolicyLinkType.setUrl("http://directory-app.example/privacy-policy-mobile/");
      detailList.add(privacyPolicyLinkType);
      adapter.reload(detailList);

    } catch (Exception e) {
      Log.d("AboutUsActivity:populateUI", "Exception");
    }

  }

  @Override
  public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    // The switch uses the tag set in populateUI, not the row position.
    LinkType selectedItemfromListView = ((LinkType) adapter.getItemAtPosition(position));

    // Stops the auto-scroll so the page does not keep moving while the chosen action opens.
    conuntDownTimer.cancel();
    switch (selectedItemfromListView.getTag()) {
      case CALL:
        // With more than one number, the whole list and its type go to a picker screen. The cast
        // requires the list to actually be an ArrayList.
        if (values.getContactNumberList().size() > 1) {
          itemClickBundle.putStringArrayList("Common_bundle_key", (ArrayList<String>) values
                  .getContactNumberList());
          itemClickBundle.putSerializable("Common_bundle_type", BusinessDetailsType.CALL);

          navigate(CommonCustomDialogListViewActivity.class, itemClickBundle);
        } else {
          // With a single number, the number shown in the row is dialled directly.
          CommonUtils.call(selectedItemfromListView.getLink(), AboutUsActivity.this);
        }

        break;
      case WEB:
        if (values.getWebPageList().size() > 1) {
          itemClickBundle.putStringArrayList("Common_bundle_key", (ArrayList<String>) values
                  .getWebPageList());
          itemClickBundle.putSerializable("Common_bundle_type", BusinessDetailsType.WEB);
          navigate(CommonCustomDialogListViewActivity.class, itemClickBundle);
        } else {

          CommonUtils.displayWebPage(selectedItemfromListView.getLink().trim().replace("http://", ""),
                  AboutUsActivity.this);

        }

        break;
      case FACEBOOK:
        // Social and privacy rows open their stored url, not the title shown in the row.
        CommonUtils.displayWebPage(selectedItemfromListView.getUrl().trim().replace("http://", ""), AboutUsActivity.this);

        break;
      case TWITTER:
        CommonUtils.displayWebPage(selectedItemfromListView.getUrl().trim().replace("http://", ""), AboutUsActivity.this);
        break;
      case LEGAL:
        try {
          // The legal text, stored as the row's url in populateUI, is handed to LegalInfoActivity
          // under this key.
          itemClickBundle.putString("legal_info_key", selectedItemfromListView.getUrl());
          navigate(LegalInfoActivity.class, itemClickBundle);
        } catch (Exception e) {
          Log.d("AboutUsActivity:populateUI", "Exception");
        }

        break;

        case PRIVACY:
          CommonUtils.displayWebPage(selectedItemfromListView.getUrl().trim().replace("http://", ""), AboutUsActivity.this);
          break;
      default:
        break;
    }

  }

}

/*
 * Fetches shared screen content from the remote service. Each method gets a response string
 * through ServiceConnector.getResponse, passes it to the matching response parser and returns the
 * parsed model. The marquee ad, info details and emergency numbers come from fixed URLs in
 * ServiceConstants. The five banner methods send a request built from their argument to
 * BusinessAdBannerRequest's service URL and share one banner parser. Every checked failure is
 * rethrown as TerminalException, whose message is only the caught type's name, and the class holds
 * no state.
 */
package com.braridex.rainbowpages.service.dao.impl;

import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.Advertisement;
import com.braridex.rainbowpages.model.BaseEntity;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.EmergencyNumber;
import com.braridex.rainbowpages.model.InfoDetails;
import com.braridex.rainbowpages.network.service.ServiceConnector;
import com.braridex.rainbowpages.network.service.ServiceConstants;
import com.braridex.rainbowpages.network.service.requests.BusinessAdBannerRequest;
import com.braridex.rainbowpages.network.service.response.AdvertisementResponse;
import com.braridex.rainbowpages.network.service.response.BusinessAdBannerResponse;
import com.braridex.rainbowpages.network.service.response.EmergencyNumbersResponse;
import com.braridex.rainbowpages.network.service.response.InfoPageDetailsResponse;
import com.braridex.rainbowpages.service.dao.CommonServiceDao;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class CommonServiceDaoImpl implements CommonServiceDao {

    @Override
    public Advertisement getMarqueeAd() {

        // TerminalException must be unchecked, since none of these methods declares it. Callers
        // receive it in place of the network, URI and JSON exceptions.
        try {
            String response = ServiceConnector.getResponse(ServiceConstants.ServiceURLs.ADVERTISEMENT_URL);
            Advertisement advertisement = AdvertisementResponse.getResponseMarqueeAd(response);
            return advertisement;
        } catch (ClientProtocolException e) {
            // Only a fixed message is kept; the caught exception is not attached as the cause.
            throw new TerminalException("ClientProtocolException");
        } catch (IOException e) {
            // Any other IOException from the call, such as a failed connection, maps to this
            // message.
            throw new TerminalException("IOException");
        } catch (URISyntaxException e) {
            throw new TerminalException("URISyntaxException");
        } catch (JSONException e) {
            throw new TerminalException("JSONException");
        }

    }

    @Override
    public InfoDetails getInfoDetails() {

        try {
            // Follows the same flow as getMarqueeAd, using the info page URL and parser.
            String response = ServiceConnector.getResponse(ServiceConstants.ServiceURLs.INFO_DETAILS_URL);
            InfoDetails infoDetails = InfoPageDetailsResponse.getResponseInfoPageDetails(response);
            return infoDetails;
        } catch (ClientProtocolException e) {
            throw new TerminalException("ClientProtocolException");
        } catch (IOException e) {
            throw new TerminalException("IOException");
        } catch (URISyntaxException e) {
            throw new TerminalException("URISyntaxException");
        } catch (JSONException e) {
            throw new TerminalException("JSONException");
        }

    }

    @Override
    public List<EmergencyNumber> getEmergencyNumberList() {

        List<EmergencyNumber> emergencyNumbers = new ArrayList<EmergencyNumber>();
        try {
            // Follows the same fetch and mapping as getMarqueeAd, using the emergency numbers URL
            // and parser to build the list.
            String response = ServiceConnector.getResponse(ServiceConstants.ServiceURLs.EMERGENCY_NUMBERS_URL);
            emergencyNumbers = EmergencyNumbersResponse.getResponseEmergencyNumbers(response);
            return emergencyNumbers;
        } catch (ClientProtocolException e) {
            throw new TerminalException("ClientProtocolException");
        } catch (IOException e) {
            throw new TerminalException("IOException");
        } catch (URISyntaxException e) {
            throw new TerminalException("URISyntaxException");
        } catch (JSONException e) {
            throw new TerminalException("JSONException");
        }

    }

    @Override
    public BusinessAdBanner getBusinessAdvetiesment(BaseEntity businessId) {
        // The two-argument getResponse cannot declare URISyntaxException, because catching a
        // checked exception that is never thrown would not compile. Only three exception types are
        // mapped here.
        try {
            // businessId.getId() is evaluated before any request is made, so a null businessId
            // throws a NullPointerException that is not wrapped.
            String response = ServiceConnector.getResponse(BusinessAdBannerRequest.getServiceURL(), BusinessAdBannerRequest.createBusinessAdBannerRequest(businessId.getId()));
            BusinessAdBanner advertisement = BusinessAdBannerResponse.getResponseBusinessAdBanner(response);
            return advertisement;
        } catch (ClientProtocolException e) {
            throw new TerminalException("ClientProtocolException");
        } catch (IOException e) {
            throw new TerminalException("IOException");
        } catch (JSONException e) {
            throw new TerminalException("JSONException");
        }
    }

    @Override
    public BusinessAdBanner getCategoryAdvetiesment(String categoryId) {
        try {
            // Only the request builder differs from the business banner method; it receives the
            // category id string directly.
            String response = ServiceConnector.getResponse(BusinessAdBannerRequest.getServiceURL(), BusinessAdBannerRequest.createCategoryAdBannerRequest(categoryId));
            BusinessAdBanner advertisement = BusinessAdBannerResponse.getResponseBusinessAdBanner(response);
            return advertisement;
        } catch (ClientProtocolException e) {
            throw new TerminalException("ClientProtocolException");
        } catch (IOException e) {
            throw new TerminalException("IOException");
        } catch (JSONException e) {
            throw new TerminalException("JSONException");
        }
    }

    @Override
    public BusinessAdBanner getSubCategoryAdvetiesment(String categoryId) {
        try {
            // Builds the sub-category variant of the banner request; the URL, parser and exception
            // mapping match the other banner methods.
            String response = ServiceConnector.getResponse(BusinessAdBannerRequest.getServiceURL(), BusinessAdBannerRequest.createSubCategoryAdBannerRequest(categoryId));
            BusinessAdBanner advertisement = BusinessAdBannerResponse.getResponseBusinessAdBanner(response);
            return advertisement;

        } catch (ClientProtocolException e) {
            throw new TerminalException("ClientProtocolException");
        } catch (IOException e) {
            throw new TerminalException("IOException");
        } catch (JSONException e) {
            throw new TerminalException("JSONException");
        }
    }

    @Override
    public BusinessAdBanner getSearchAdvetiesment(String keyword) {
        try {
            // The search keyword goes into the banner request unchanged, with the same URL and
            // parser.
            String response = ServiceConnector.getResponse(BusinessAdBannerRequest.getServiceURL(), BusinessAdBannerRequest.createSearchAdBannerRequest(keyword));
            BusinessAdBanner advertisement = BusinessAdBannerResponse.getResponseBusinessAdBanner(response);
            return advertisement;
        } catch (ClientProtocolException e) {
            throw new TerminalException("ClientProtocolException");
        } catch (IOException e) {
            throw new TerminalException("IOException");
        } catch (JSONException e) {
            throw new TerminalException("JSONException");
        }
    }

    @Override
    public BusinessAdBanner getMainIDAdvetiesment(String idType) {
        try {
            // The id type string selects the main banner request, and the shared banner parser
            // turns the reply into a BusinessAdBanner.
            String response = ServiceConnector.getResponse(BusinessAdBannerRequest.getServiceURL(), BusinessAdBannerRequest.createMainAdBannerRequest(idType));
            BusinessAdBanner advertisement = BusinessAdBannerResponse.getResponseBusinessAdBanner(response);
            return advertisement;
        } catch (ClientProtocolException e) {
            throw new TerminalException("ClientProtocolException");
        } catch (IOException e) {
            throw new TerminalException("IOException");
        } catch (JSONException e) {
            throw new TerminalException("JSONException");
        }
    }
}

/*
 * Tests feed the static answer parsers hand-written JSON whose lists are null or missing. The two
 * business detail parsers must keep the other fields and give empty lists. The info page and
 * emergency parsers must give empty lists for null. The banner parser given null must give a
 * banner with no images and no link. Each test joins several results into one string and checks it
 * with a single assertion.
 */
package com.braridex.rainbowpages.network.service.response;

import static org.junit.Assert.assertEquals;

import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.model.InfoDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parsers of the service's answers, on answers whose lists are JSON null or left out.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsersTest {

    /**
     * The result object shared by every answer here, with result code "0".
     */
    private static final String RESULT = "\"result\":{\"resultCode\":\"0\",\"description\":\"OK\",\"additionalInfo\":\"\"}";

    /** A business detail with no phones key, and null e-mails, web addresses and product services. */
    private static final String DETAIL = "{" + RESULT + ",\"business\":{\"name\":\"Lanka Motor Traders\","
            + "\"shortAddress\":\"Colombo\",\"address\":\"No 5, Galle Road\",\"emails\":null,\"web_address\":null,"
            + "\"geoCodes\":{\"la\":\"6.9\",\"lo\":\"79.8\"},\"businessLogo\":{},"
            + "\"additionalDetails\":{\"productDescription\":\"Cars\",\"productServices\":null,"
            + "\"socialMediaLink\":{\"fb\":\"\",\"tw\":\"\"},\"adImage\":{}}}}";

    @Test
    public void detailWithoutItsListsKeepsTheRestAndEmptyLists() throws Exception {
        // Both detail parsers get the same text and must give the same fields.
        for (Business business : new Business[] {BusinessDetailByIdResponse.getResponseBusinessDetails(DETAIL),
                BranchBusinessDetailByIdResponse.getResponseBusinessDetails(DETAIL)}) {
            Contact contact = business.getContactList().get(0);
            // Each "[]" is the toString of an empty list, where the answer had null or no key for
            // that list.
            assertEquals("Cars No 5, Galle Road 6.9 [] [] [] []", business.getProductDescription() + " "
                    + contact.getAddress().getLongAddress() + " " + contact.getMap().getLatitude() + " "
                    + contact.getPhoneNumberList() + " " + contact.getEmailAddressList() + " "
                    + contact.getWebAddressList() + " " + contact.getProductServiceList());
        }
    }

    @Test
    public void infoAndEmergencyAnswersWithNullListsGiveEmptyOnes() throws Exception {
        // With details null, all four lists of the info page are empty.
        InfoDetails info = InfoPageDetailsResponse.getResponseInfoPageDetails("{" + RESULT + ",\"details\":null}");
        assertEquals("[] [] [] []", info.getWebPageList() + " " + info.getContactNumberList() + " "
                + info.getFaxNumberList() + " " + info.getSocialMediaList());
        assertEquals(0, EmergencyNumbersResponse.getResponseEmergencyNumbers("{" + RESULT + ",\"emergencyList\":null}").size());
    }

    /** Every banner screen reads the images of what it is given; an unread answer has none. */
    @Test
    public void unreadBannerAnswerGivesABannerWithNoImagesAndNoLink() throws Exception {
        // Null text gives a banner whose image map prints "{}" (empty) and whose link is null.
        BusinessAdBanner banner = BusinessAdBannerResponse.getResponseBusinessAdBanner(null);
        assertEquals("{} null", banner.getAdBannerImage().getAdBannerImages() + " " + banner.getAddURL());
    }
}

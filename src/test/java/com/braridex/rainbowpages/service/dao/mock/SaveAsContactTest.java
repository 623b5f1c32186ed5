/*
 * Saving a business as a contact is tested through both mock BusinessDao implementations. The
 * business has one empty Contact, so each save must throw NullPointerException. The shadow content
 * resolver then must hold no batch for the contacts authority. That shows the deletion of old
 * contacts never reaches the provider unless the new contact is written with it.
 */
package com.braridex.rainbowpages.service.dao.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;

import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.service.dao.BusinessDao;
import com.braridex.rainbowpages.service.dao.mock.impl.BusinessDaoMockImpl;
import com.braridex.rainbowpages.service.dao.mock.service.impl.BusinessDaoServiceMockImpl;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Saving a business as a contact: the contacts that it replaces go only together with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveAsContactTest {

    @Test
    public void contactThatCannotBeWrittenDeletesNothing() {
        Business business = new Business();
        business.setBusinessName("Lanka Motor Traders");
        // An empty Contact has no fields, and writing it throws NullPointerException.
        business.getContactList().add(new Contact());
        for (BusinessDao dao : new BusinessDao[] {new BusinessDaoMockImpl(), new BusinessDaoServiceMockImpl()}) {
            assertThrows(NullPointerException.class, () -> dao.saveBusinessAsContact(business));
        }
        // The shadow resolver records the operation batches applied to each authority; an empty
        // list means no deletions were applied either.
        assertEquals(Collections.emptyList(), shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY));
    }
}

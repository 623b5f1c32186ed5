package com.braridex.rainbowpages.service.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.FavouriteEntity;
import com.braridex.rainbowpages.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The favourites store: rows of the favourites table in the app's SQLite database, written and read
 * through FavouriteDaoImpl as the favourite icon and the favourites tab use it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteDaoTest {

    private FavouriteDaoImpl dao;

    @Before
    public void setUp() {
        dao = new FavouriteDaoImpl();
        // The app holds one DAO for its process; Robolectric keeps statics from test to test but
        // gives each test a new application, so the shared one is pointed at this test's database.
        CommonUtils.favouriteDao = dao;
    }

    @Test
    public void savedFavouritesAreReadBackByBothQueries() {
        dao.saveFavourite(business(1001, "Lanka Motor Traders", "Colombo"));
        dao.saveFavourite(business("1007", "City General Hospital", "Kandy"));
        assertEquals("[1001 Lanka Motor Traders Colombo, 1007 City General Hospital Kandy]", show(dao.findAll(0, 100)));
        assertEquals("[1001 Lanka Motor Traders Colombo, 1007 City General Hospital Kandy]", show(dao.findAll()));
    }

    @Test
    public void deleteRemovesOnlyThatBusiness() {
        dao.saveFavourite(business(1001, "Lanka Motor Traders", "Colombo"));
        dao.saveFavourite(business(1010, "Royal Hardware Stores", "Galle"));
        dao.deleteFavourite(business(1001, "Lanka Motor Traders", null));
        assertEquals("[1010 Royal Hardware Stores Galle]", show(dao.findAll(0, 100)));
    }

    @Test
    public void favouriteIsFoundByNameIgnoringCase() {
        dao.saveFavourite(business(1001, "Lanka Motor Traders", "Colombo"));
        assertTrue(CommonUtils.isFavourite(business(1001, "LANKA motor traders", null)));
        assertFalse(CommonUtils.isFavourite(business(1010, "Royal Hardware Stores", null)));
    }

    private static Business business(Object id, String name, String shortAddress) {
        Business business = new Business();
        business.setId(id);
        business.setBusinessName(name);
        business.setShortAddress(shortAddress);
        return business;
    }

    private static String show(List<FavouriteEntity> favourites) {
        List<String> out = new ArrayList<>();
        for (FavouriteEntity entity : favourites) {
            Business business = (Business) entity;
            out.add(business.getId() + " " + business.getBusinessName() + " "
                    + business.getContactList().get(0).getAddress().getCity());
        }
        return out.toString();
    }
}

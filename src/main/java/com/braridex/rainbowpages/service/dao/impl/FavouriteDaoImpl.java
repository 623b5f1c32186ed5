/*
 * Stores and lists favourite businesses through PersistanceDao, always using the "favourites" data
 * store. Saving passes the entity's favourite map as column values. Deleting passes its object map
 * so that PersistanceDao can match the row by its "id" entry. Both readers rebuild each row as a
 * Business with the id, the name and one Contact whose Address city holds the stored address text.
 */
package com.braridex.rainbowpages.service.dao.impl;

import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.model.FavouriteEntity;
import com.braridex.rainbowpages.model.MetaData;
import com.braridex.rainbowpages.persistance.PersistanceDao;
import com.braridex.rainbowpages.service.dao.FavouriteDao;

import java.util.ArrayList;
import java.util.List;

public class FavouriteDaoImpl implements FavouriteDao {

    private PersistanceDao persistanceDao;
    /**
     * A fresh MetaData is assigned here on every call, and the reader loops shadow it with a local
     * variable of the same name.
     */
    private MetaData metaData;

    public FavouriteDaoImpl(){
        // Building PersistanceDao creates the SQLite helper but does not open the database yet.
        persistanceDao  = new PersistanceDao();
    }

    @Override
    public void saveFavourite(FavouriteEntity entity) {

        metaData = new MetaData();
        metaData.setDataStore("favourites");
        metaData.setParameters(entity.getFavObject());
        persistanceDao.save(metaData);


    }

    @Override
    public void deleteFavourite(FavouriteEntity entity) {
        metaData = new MetaData();
        metaData.setDataStore("favourites");
        // Uses getObject rather than the getFavObject map that save uses; PersistanceDao.delete
        // reads only its "id" entry to build the filter.
        metaData.setParameters(entity.getObject());
        persistanceDao.delete(metaData);
    }

    @Override
    public List<FavouriteEntity> findAll(int offSet, int limit) {

        List<MetaData> metaDataList = new ArrayList<MetaData>();
        List<FavouriteEntity> favouriteEntityList = new ArrayList<FavouriteEntity>();
        metaData = new MetaData();
        metaData.setDataStore("favourites");

        // offSet and limit are passed unchanged to PersistanceDao.
        metaDataList = persistanceDao.findAll(metaData,offSet,limit);

        for(int i=0;i<metaDataList.size();i++){
            MetaData metaData = metaDataList.get(i);

            Business business = new Business();
            // The id is passed as the raw Object from the map; this reader supplies a String.
            business.setId(metaData.getParameters().get("id"));
            business.setBusinessName((String)metaData.getParameters().get("name"));

            Address address = new Address();
            // The stored address column becomes the city of a new Address, so a saved address
            // reads back as a city.
            address.setCity((String) metaData.getParameters().get("address"));

            List<Contact> contactList = new ArrayList<Contact>();
            Contact contact = new Contact();
            contact.setAddress(address);
            contactList.add(contact);
            business.setContactList(contactList);


            // Business is added to a FavouriteEntity list, so it must be a FavouriteEntity
            // subtype.
            favouriteEntityList.add(business);
        }

        return favouriteEntityList;
    }

    @Override
    public List<FavouriteEntity> findAll() {

        List<MetaData> metaDataList = new ArrayList<MetaData>();
        List<FavouriteEntity> favouriteEntityList = new ArrayList<FavouriteEntity>();
        metaData = new MetaData();
        metaData.setDataStore("favourites");

        metaDataList = persistanceDao.findAll(metaData);

        for(int i=0;i<metaDataList.size();i++){
            MetaData metaData = metaDataList.get(i);

            Business business = new Business();
            // From the unpaged reader the id arrives as an Integer, because that reader uses
            // getInt.
            business.setId(metaData.getParameters().get("id"));
            business.setBusinessName((String)metaData.getParameters().get("name"));

            Address address = new Address();
            address.setCity((String)metaData.getParameters().get("address"));

            List<Contact> contactList = new ArrayList<Contact>();
            Contact contact = new Contact();
            contact.setAddress(address);
            contactList.add(contact);
            business.setContactList(contactList);


            favouriteEntityList.add(business);
        }

        return favouriteEntityList;
    }


}

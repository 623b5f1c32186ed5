/*
 * Hands out one shared instance per service interface. getService looks the requested interface up
 * in a static map. On a miss, buildServiceType creates the matching implementation and getService
 * stores it, so later calls for that interface return the same object. Category and business data
 * access resolve to classes in the mock package.
 */
package com.braridex.rainbowpages.util;

import com.braridex.rainbowpages.service.dao.BusinessDao;
import com.braridex.rainbowpages.service.dao.CategoryDao;
import com.braridex.rainbowpages.service.dao.CommonServiceDao;
import com.braridex.rainbowpages.service.dao.FavouriteDao;
import com.braridex.rainbowpages.service.dao.impl.CommonServiceDaoImpl;
import com.braridex.rainbowpages.service.dao.impl.FavouriteDaoImpl;
import com.braridex.rainbowpages.service.dao.mock.impl.BusinessDaoMockImpl;
import com.braridex.rainbowpages.service.dao.mock.impl.CategoryDaoMockImpl;
import com.braridex.rainbowpages.ui.service.BusinessUiService;
import com.braridex.rainbowpages.ui.service.CategoryUiService;
import com.braridex.rainbowpages.ui.service.CommonUiService;
import com.braridex.rainbowpages.ui.service.impl.BusinessUiServiceImpl;
import com.braridex.rainbowpages.ui.service.impl.CategoryUiServiceImpl;
import com.braridex.rainbowpages.ui.service.impl.CommonUiServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ServiceRepository {

    /**
     * Keys are the requested interface classes, not implementation classes, and this class never
     * removes an entry.
     */
    private static Map<Class<?>, Object> serviceMap = new HashMap<>();

    public static <T> T getService(Class<T> serviceType) {
        // The cast is unchecked; it stays correct as long as each branch of buildServiceType
        // returns an implementation of the type it tests.
        T serviceInterface = (T) serviceMap.get(serviceType);

        if (serviceInterface == null) {
            serviceInterface = (T) buildServiceType(serviceType);
            serviceMap.put(serviceType, serviceInterface);
        }

        return serviceInterface;
    }

    /**
     * Matching uses exact class equality, so an implementation class or subinterface falls through
     * to the exception. That exception is thrown before the put in getService, so nothing is
     * cached.
     */
    private static Object buildServiceType(Class<?> serviceType) {
        if (BusinessUiService.class.equals(serviceType)) {
            return new BusinessUiServiceImpl();

        } else if (CategoryUiService.class.equals(serviceType)) {
            return new CategoryUiServiceImpl();

        } else if (FavouriteDao.class.equals(serviceType)) {
            return new FavouriteDaoImpl();

        } else if (CategoryDao.class.equals(serviceType)) {
            return new CategoryDaoMockImpl();

        } else if (BusinessDao.class.equals(serviceType)) {
            return new BusinessDaoMockImpl();

        } else if (CommonServiceDao.class.equals(serviceType)) {
            return new CommonServiceDaoImpl();

        } else if (CommonUiService.class.equals(serviceType)) {
            return new CommonUiServiceImpl();
        } else {
            throw new IllegalArgumentException("Invalid Service Type");
        }
    }

}

/*
 * Runs business lookups off the UI thread: each asynchronous request builds a fresh
 * AbstractAsyncTask whose doInBackground calls BusinessDao or FavouriteDao and wraps either the
 * result or a TerminalException in a ValueOrException. The task is given whatever IUpdate was last
 * stored through setUpdaterCallback, so that callback must be set first, and it receives each
 * outcome on the UI thread. Paged requests also drive the caller's PaginationAdapter: they mark it
 * loading before the work, read its offset and limit in the background, then clear loading and set
 * the end flag once a page comes back shorter than the configured limit. Most of them also advance
 * the offset by the rows received. Favourite toggling and contact saving call the DAOs directly on
 * the caller's thread.
 */
package com.braridex.rainbowpages.ui.service.impl;

import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.FavouriteEntity;
import com.braridex.rainbowpages.model.PaginationAdapter;
import com.braridex.rainbowpages.service.dao.BusinessDao;
import com.braridex.rainbowpages.service.dao.FavouriteDao;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.service.AbstractAsyncTask;
import com.braridex.rainbowpages.ui.service.BusinessUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.util.Constants;
import com.braridex.rainbowpages.util.ServiceRepository;

import java.io.Serializable;
import java.util.List;

/**
 * The setter and getter for the callback, marked as overrides, come from ICallbackSupport, which
 * lets a screen choose the IUpdate that receives task results.
 */
public class BusinessUiServiceImpl implements BusinessUiService, ICallbackSupport, Serializable {

    private static final long serialVersionUID = -7151004964802004431L;
    /**
     * Callback shared by every task this instance starts; it must be set before any async request,
     * because each task's onPreExecute calls it without a null check.
     */
    private IUpdate updater;
    /**
     * Both DAOs are resolved from ServiceRepository once, when the instance is created, and reused
     * by every request.
     */
    private BusinessDao businessDao = ServiceRepository.getService(BusinessDao.class);
    private FavouriteDao favouriteDao = ServiceRepository.getService(FavouriteDao.class);

    @Override
    public void getBusinessByCategory(final Category category, final PaginationAdapter paginationAdapter) {


        // The local task shadows the updater field, which is why the callback is fetched through
        // getUpdaterCallback() further down rather than by name.
        final AbstractAsyncTask<Void, Void, List<Business>> updater = new AbstractAsyncTask<Void, Void, List<Business>>() {

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before doInBackground, marking the adapter busy;
                // super.onPreExecute() then fires the callback's updatePreUi.
                paginationAdapter.setLoadingData(true);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ValueOrException<List<Business>> result) {
                paginationAdapter.setLoadingData(false);
                List<Business> values = result.getValue();
                // A null list leaves the offset and end flag unchanged, so the next request asks
                // for the same page again.
                if (values != null) {
                    // The end test compares with Constants.BusinessConfig.LIMIT rather than the
                    // adapter's own limit used in the query. For example, with offset 40 and a
                    // limit of 20, a page of 7 rows sets no more data and moves the offset to 47,
                    // while a full page of 20 moves it to 60 and leaves the flag alone.
                    if (values.size() < Constants.BusinessConfig.LIMIT) {
                        paginationAdapter.setNoMoreData(true);
                    }
                    paginationAdapter.setOffSet(paginationAdapter.getOffSet() + values.size());
                }
                // Calling super last passes the result, value or exception, to the callback after
                // the adapter already shows the new offset and a cleared loading flag.
                super.onPostExecute(result);
            }

            @Override
            protected ValueOrException<List<Business>> doInBackground(Void... params) {
                final ValueOrException<List<Business>> valueOrException = new ValueOrException<>();
                paginationAdapter.setLoadingData(true);
                try {
                    // Offset and limit are read on the worker thread when the task runs. The
                    // offset only advances in onPostExecute, so a second request started before
                    // this one finishes reads the same offset.
                    List<Business> businessListByCategory =
                            businessDao.getBusinessListByCategory(category,
                                    paginationAdapter.getOffSet(),
                                    paginationAdapter.getLimit());
                    valueOrException.setValue(businessListByCategory);
                } catch (Exception e) {
                    // Any exception, runtime ones from the DAO included, is wrapped with its
                    // message and cause into a TerminalException and returned in the result
                    // instead of escaping the worker thread. The callback therefore sees failures
                    // on the UI thread like any other outcome.
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        // The callback is captured now; a later setUpdaterCallback does not redirect a task that
        // is already running.
        updater.setHandler(getUpdaterCallback());
        // An AsyncTask instance can execute only once, hence a new task per call; AsyncTask also
        // expects execute to be called from the UI thread.
        updater.execute();


    }

    /**
     * Same paging flow as getBusinessByCategory, but the background query matches the keyword, and
     * doInBackground here leaves the loading flag to onPreExecute alone.
     */
    @Override
    public void getBusinessByKeyword(final String keyWord, final PaginationAdapter paginationAdapter) {
        final AbstractAsyncTask<Void, Void, List<Business>> updater = new AbstractAsyncTask<Void, Void, List<Business>>() {

            @Override
            protected void onPreExecute() {
                paginationAdapter.setLoadingData(true);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ValueOrException<List<Business>> result) {
                paginationAdapter.setLoadingData(false);
                List<Business> values = result.getValue();
                if (values != null) {
                    if (values.size() < Constants.BusinessConfig.LIMIT) {
                        paginationAdapter.setNoMoreData(true);
                    }
                    paginationAdapter.setOffSet(paginationAdapter.getOffSet() + values.size());
                }
                super.onPostExecute(result);
            }

            @Override
            protected ValueOrException<List<Business>> doInBackground(Void... params) {
                final ValueOrException<List<Business>> valueOrException = new ValueOrException<>();
                try {
                    List<Business> businessListByCategory =
                            businessDao.getBusinessListByKeyword(keyWord,
                                    paginationAdapter.getOffSet(),
                                    paginationAdapter.getLimit());
                    valueOrException.setValue(businessListByCategory);
                } catch (Exception e) {
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        updater.setHandler(getUpdaterCallback());
        updater.execute();

    }

    /**
     * Fetches one business's details for the given entity. No adapter is involved, so only the
     * callback's pre and post hooks run around the work, and its value is a single Business.
     */
    @Override
    public void getBusinessDetails(final Business entity) {
        final AbstractAsyncTask<Void, Void, Business> updater = new AbstractAsyncTask<Void, Void, Business>() {
            @Override
            protected ValueOrException<Business> doInBackground(Void... params) {
                final ValueOrException<Business> valueOrException = new ValueOrException<>();
                try {
                    Business business = businessDao.getBusinessDetailsById(entity);
                    valueOrException.setValue(business);

                } catch (Exception e) {
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        updater.setHandler(getUpdaterCallback());
        updater.execute();
    }

    /**
     * Like getBusinessDetails, but the DAO lookup starts from a branch id string instead of an
     * entity.
     */
    @Override
    public void getBusinessDetailsFromBranch(final String branchID) {
        final AbstractAsyncTask<Void, Void, Business> updater = new AbstractAsyncTask<Void, Void, Business>() {
            @Override
            protected ValueOrException<Business> doInBackground(Void... params) {
                final ValueOrException<Business> valueOrException = new ValueOrException<>();
                try {
                    Business business = businessDao.getBusinessDetailsByIdFromBranchID(branchID);
                    valueOrException.setValue(business);
                } catch (Exception e) {
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        updater.setHandler(getUpdaterCallback());
        updater.execute();
    }

    /**
     * Same single-result task shape as getBusinessDetails, asking the DAO for branch details of
     * the entity.
     */
    @Override
    public void getBranchDetails(final Business entity) {
        final AbstractAsyncTask<Void, Void, Business> updater = new AbstractAsyncTask<Void, Void, Business>() {
            @Override
            protected ValueOrException<Business> doInBackground(Void... params) {
                final ValueOrException<Business> valueOrException = new ValueOrException<>();
                try {
                    Business business = businessDao.getBranchDetailsById(entity);
                    valueOrException.setValue(business);

                } catch (Exception e) {
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        updater.setHandler(getUpdaterCallback());
        updater.execute();
    }

    /**
     * Same single-result task shape again, asking the DAO for department details of the entity.
     */
    @Override
    public void getDepartmentDetails(final Business entity) {

        final AbstractAsyncTask<Void, Void, Business> updater = new AbstractAsyncTask<Void, Void, Business>() {
            @Override
            protected ValueOrException<Business> doInBackground(Void... params) {
                final ValueOrException<Business> valueOrException = new ValueOrException<>();
                try {
                    Business business = businessDao.getDepartmentDetailsById(entity);
                    valueOrException.setValue(business);

                } catch (Exception e) {
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        updater.setHandler(getUpdaterCallback());
        updater.execute();
    }

    /**
     * Runs synchronously on the caller's thread with no callback, and DAO exceptions reach the
     * caller directly. The flag is set on the entity before the DAO call, so the DAO sees the new
     * state: true sets the flag and saves, false clears it and deletes.
     */
    @Override
    public void setBusinessAsFavourite(Business entity, boolean status) {
        if (status) {
            entity.setFavourite(status);
            favouriteDao.saveFavourite(entity);
        } else {
            entity.setFavourite(status);
            favouriteDao.deleteFavourite(entity);
        }
    }

    /**
     * Pages through stored favourites via FavouriteDao rather than BusinessDao.
     */
    @Override
    public void findAllFavouriteBusinsses(final PaginationAdapter paginationAdapter) {
        final AbstractAsyncTask<Void, Void, List<FavouriteEntity>> updater = new AbstractAsyncTask<Void, Void, List<FavouriteEntity>>() {

            @Override
            protected void onPreExecute() {
                paginationAdapter.setLoadingData(true);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ValueOrException<List<FavouriteEntity>> result) {
                // Only the loading and end flags change here; the offset is not advanced from the
                // result size, so it stays at whatever the caller set.
                paginationAdapter.setLoadingData(false);
                List<FavouriteEntity> values = result.getValue();
                if (values != null) {
                    if (values.size() < Constants.BusinessConfig.LIMIT) {
                        paginationAdapter.setNoMoreData(true);
                    }
                }
                super.onPostExecute(result);
            }

            @Override
            protected ValueOrException<List<FavouriteEntity>> doInBackground(Void... params) {
                final ValueOrException<List<FavouriteEntity>> valueOrException = new ValueOrException<>();
                try {
                    List<FavouriteEntity> allFavouriteList = favouriteDao.findAll(paginationAdapter.getOffSet(),
                            paginationAdapter.getLimit());
                    valueOrException.setValue(allFavouriteList);

                } catch (Exception e) {
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        updater.setHandler(getUpdaterCallback());
        updater.execute();
    }

    /**
     * Stores the callback for tasks started afterwards; tasks already running keep the one they
     * were given.
     */
    @Override
    public void setUpdaterCallback(final IUpdate updater) {
        this.updater = updater;


    }

    /**
     * Each async method reads this when it wires up its task, so the value current at call time is
     * the one used.
     */
    @Override
    public IUpdate getUpdaterCallback() {
        return updater;
    }

    /**
     * Synchronous like setBusinessAsFavourite: the DAO call runs on the caller's thread, and
     * nothing is reported through the callback.
     */
    @Override
    public void saveBusinessAsContact(final Business business) {
        businessDao.saveBusinessAsContact(business);
    }

    /**
     * Fetches location strings for a keyword with no paging and no adapter state; the list, or a
     * wrapped exception, goes straight to the callback.
     */
    @Override
    public void locationByKeywordRequest(final String keyword){

        final AbstractAsyncTask<Void, Void, List<String>> updater = new AbstractAsyncTask<Void, Void, List<String>>() {

            @Override
            protected ValueOrException<List<String>> doInBackground(Void... params) {
                final ValueOrException<List<String>> valueOrException = new ValueOrException<>();
                try {
                    List<String> allFavouriteList = businessDao.locationByKeywordRequest(keyword);
                    valueOrException.setValue(allFavouriteList);

                } catch (Exception e) {
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        updater.setHandler(getUpdaterCallback());
        updater.execute();

    }

    /**
     * Keyword plus location search, paged like getBusinessByKeyword.
     */
    @Override
    public void getBusinessListByKeywordAndLocation(final PaginationAdapter paginationAdapter,final String keyword,final String location) {
        final AbstractAsyncTask<Void, Void, List<Business>> updater = new AbstractAsyncTask<Void, Void, List<Business>>() {

            @Override
            protected void onPreExecute() {
                paginationAdapter.setLoadingData(true);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ValueOrException<List<Business>> result) {
                List<Business> values = result.getValue();
                if (values != null) {
                    if (values.size() < Constants.BusinessConfig.LIMIT) {
                        paginationAdapter.setNoMoreData(true);
                    }
                    paginationAdapter.setOffSet(paginationAdapter.getOffSet() + values.size());
                }
                // Loading is cleared after the offset update here, but still before super notifies
                // the callback, so the callback sees the same adapter state as in the other paged
                // methods.
                paginationAdapter.setLoadingData(false);
                super.onPostExecute(result);
            }

            @Override
            protected ValueOrException<List<Business>> doInBackground(Void... params) {
                final ValueOrException<List<Business>> valueOrException = new ValueOrException<>();
                try {
                    List<Business> allBusinessList = businessDao
                            .getBusinessListByKeywordAndLocation(keyword,location,paginationAdapter.getOffSet(),paginationAdapter.getLimit());
                    valueOrException.setValue(allBusinessList);

                } catch (Exception e) {
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        updater.setHandler(getUpdaterCallback());
        updater.execute();
    }

    /**
     * Category id plus location search with the same paging bookkeeping; the category arrives as
     * an id string, not a Category.
     */
    @Override
    public void getBusinessListByCategoryAndLocation(final PaginationAdapter paginationAdapter,
            final String categoryId,
            final String
                    location) {

        final AbstractAsyncTask<Void, Void, List<Business>> updater = new AbstractAsyncTask<Void, Void, List<Business>>() {

            @Override
            protected void onPreExecute() {
                paginationAdapter.setLoadingData(true);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ValueOrException<List<Business>> result) {
                paginationAdapter.setLoadingData(false);
                List<Business> values = result.getValue();
                if (values != null) {
                    if (values.size() < Constants.BusinessConfig.LIMIT) {
                        paginationAdapter.setNoMoreData(true);
                    }
                    paginationAdapter.setOffSet(paginationAdapter.getOffSet() + values.size());
                }
                super.onPostExecute(result);
            }

            @Override
            protected ValueOrException<List<Business>> doInBackground(Void... params) {
                final ValueOrException<List<Business>> valueOrException = new ValueOrException<>();
                try {
                    List<Business> allBusinessList = businessDao
                            .getBusinessListByCategoryIdAndLocation(categoryId,location,paginationAdapter.getOffSet(),paginationAdapter.getLimit());
                    valueOrException.setValue(allBusinessList);

                } catch (Exception e) {
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        updater.setHandler(getUpdaterCallback());
        updater.execute();
    }

}

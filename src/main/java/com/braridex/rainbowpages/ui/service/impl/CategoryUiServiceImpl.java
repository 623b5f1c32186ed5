/*
 * Runs category lookups off the UI thread through CategoryDao. Each request builds a new
 * AbstractAsyncTask, wraps the DAO result or a TerminalException in a ValueOrException, and hands
 * it to the IUpdate last stored via setUpdaterCallback, so that callback must be set before any
 * request. The four paged lookups share one PaginationAdapter protocol: mark loading, query at the
 * current offset and limit, then advance the offset by the rows received and set the end flag when
 * fewer than Constants.BusinessConfig.LIMIT come back. The location lookup returns a plain list of
 * strings with no paging.
 */
package com.braridex.rainbowpages.ui.service.impl;

import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.BaseEntity;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.PaginationAdapter;
import com.braridex.rainbowpages.service.dao.CategoryDao;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.service.AbstractAsyncTask;
import com.braridex.rainbowpages.ui.service.CategoryUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.util.Constants;
import com.braridex.rainbowpages.util.ServiceRepository;

import java.io.Serializable;
import java.util.List;

/**
 * As ICallbackSupport it exposes the setter and getter that choose which IUpdate receives results
 * from every task started here.
 */
public class CategoryUiServiceImpl implements CategoryUiService, ICallbackSupport, Serializable {

    private static final long serialVersionUID = -8242173194639259513L;
    /**
     * Shared callback handed to each task when it starts; each task's onPreExecute calls it
     * unchecked, so it must be non-null first.
     */
    private IUpdate updater;
    /**
     * Resolved once from ServiceRepository when the instance is built and used by every request.
     */
    private final CategoryDao categoryDao = ServiceRepository.getService(CategoryDao.class);

    @Override
    public void getAllCategories(final PaginationAdapter paginationAdapter) {

        // The local task shadows the updater field; getUpdaterCallback() is how the field is
        // reached below.
        final AbstractAsyncTask<Void, Void, List<Category>> updater = new AbstractAsyncTask<Void, Void, List<Category>>() {

            @Override
            protected void onPreExecute() {
                // UI thread, before the background work: marks the adapter busy, then super fires
                // updatePreUi.
                paginationAdapter.setLoadingData(true);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ValueOrException<List<Category>> result) {
                paginationAdapter.setLoadingData(false);
                List<Category> values = result.getValue();
                if (values != null) {
                    // Compared with the business paging constant, not the adapter's limit. For
                    // example, starting at offset 0 with a limit of 10, a page of 10 moves the
                    // offset to 10 and leaves more data possible; a later page of 4 sets the end
                    // flag and moves it to 14.
                    if (values.size() < Constants.BusinessConfig.LIMIT) {
                        paginationAdapter.setNoMoreData(true);
                    }
                    paginationAdapter.setOffSet(paginationAdapter.getOffSet() + values.size());
                }
                // Super runs last, so the callback sees loading already cleared and the offset
                // already advanced.
                super.onPostExecute(result);
            }

            @Override
            protected ValueOrException<List<Category>> doInBackground(Void... params) {
                final ValueOrException<List<Category>> valueOrException = new ValueOrException<>();
                try {
                    // Offset and limit are read when the task runs on the worker thread. Because
                    // the offset only moves in onPostExecute, overlapping requests on one adapter
                    // ask for the same page.
                    List<Category> allCategoryList = categoryDao.getAllCategories(paginationAdapter.getOffSet(), paginationAdapter.getLimit());
                    valueOrException.setValue(allCategoryList);

                } catch (Exception e) {
                    // Failures are caught, kept with their message and cause, and returned rather
                    // than thrown, so updatePostUi receives them on the UI thread.
                    TerminalException terminalException = new TerminalException(e.getMessage(), e);
                    valueOrException.setTerminalException(terminalException);
                }
                return valueOrException;
            }
        };
        // The callback is captured here; later calls to setUpdaterCallback do not affect this
        // task.
        updater.setHandler(getUpdaterCallback());
        updater.execute();
    }

    /**
     * Same paging flow as getAllCategories, asking the DAO for popular categories instead.
     */
    @Override
    public void getPopularCategories(final PaginationAdapter paginationAdapter) {

        final AbstractAsyncTask<Void, Void, List<Category>> updater = new AbstractAsyncTask<Void, Void, List<Category>>() {

            @Override
            protected void onPreExecute() {
                paginationAdapter.setLoadingData(true);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ValueOrException<List<Category>> result) {
                paginationAdapter.setLoadingData(false);
                List<Category> values = result.getValue();
                if (values != null) {
                    if (values.size() < Constants.BusinessConfig.LIMIT) {
                        paginationAdapter.setNoMoreData(true);
                    }
                    paginationAdapter.setOffSet(paginationAdapter.getOffSet() + values.size());
                }
                super.onPostExecute(result);
            }

            @Override
            protected ValueOrException<List<Category>> doInBackground(Void... params) {
                final ValueOrException<List<Category>> valueOrException = new ValueOrException<>();
                try {
                    List<Category> allCategoryList = categoryDao.getPopularCategories(paginationAdapter.getOffSet(),
                            paginationAdapter.getLimit());
                    valueOrException.setValue(allCategoryList);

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
     * Takes the parent as Object and casts it to BaseEntity inside doInBackground. An object of
     * another type makes the cast throw there, inside the try, so the ClassCastException comes
     * back as a TerminalException rather than reaching the caller.
     */
    @Override
    public void getSubCategoriesByCategory(final Object category, final PaginationAdapter paginationAdapter) {


        final AbstractAsyncTask<Void, Void, List<Category>> updater = new AbstractAsyncTask<Void, Void, List<Category>>() {

            @Override
            protected void onPreExecute() {
                paginationAdapter.setLoadingData(true);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ValueOrException<List<Category>> result) {

                List<Category> values = result.getValue();
                if (values != null) {
                    if (values.size() < Constants.BusinessConfig.LIMIT) {
                        paginationAdapter.setNoMoreData(true);
                    }
                    paginationAdapter.setOffSet(paginationAdapter.getOffSet() + values.size());
                }
                // Here the callback runs before loading is cleared, so during updatePostUi the
                // adapter still reports loading, unlike the other category lookups.
                super.onPostExecute(result);
                paginationAdapter.setLoadingData(false);
            }

            @Override
            protected ValueOrException<List<Category>> doInBackground(Void... params) {
                final ValueOrException<List<Category>> valueOrException = new ValueOrException<>();
                try {

                    List<Category> allCategoryList = categoryDao.getSubCategoriesByCategory((BaseEntity) category,
                            paginationAdapter.getOffSet(),
                            paginationAdapter.getLimit());


                    valueOrException.setValue(allCategoryList);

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
     * Same paging flow as getAllCategories, with the DAO matching categories against the keyword.
     */
    @Override
    public void getCategoriesByKeyword(final String keyWord, final PaginationAdapter paginationAdapter) {


        final AbstractAsyncTask<Void, Void, List<Category>> updater = new AbstractAsyncTask<Void, Void, List<Category>>() {

            @Override
            protected void onPreExecute() {
                paginationAdapter.setLoadingData(true);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ValueOrException<List<Category>> result) {
                paginationAdapter.setLoadingData(false);
                List<Category> values = result.getValue();
                if (values != null) {
                    if (values.size() < Constants.BusinessConfig.LIMIT) {
                        paginationAdapter.setNoMoreData(true);
                    }
                    paginationAdapter.setOffSet(paginationAdapter.getOffSet() + values.size());
                }
                super.onPostExecute(result);
            }

            @Override
            protected ValueOrException<List<Category>> doInBackground(Void... params) {
                final ValueOrException<List<Category>> valueOrException = new ValueOrException<>();
                try {

                    List<Category> allCategoryList = categoryDao.getCategoriesByKeyword(keyWord, paginationAdapter.getOffSet(),
                            paginationAdapter.getLimit());

                    valueOrException.setValue(allCategoryList);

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
     * Affects only tasks started after this call; running tasks keep the callback they captured.
     */
    @Override
    public void setUpdaterCallback(final IUpdate updater) {
        this.updater = updater;

    }

    /**
     * Read by each async method at the moment it wires its task.
     */
    @Override
    public IUpdate getUpdaterCallback() {
        return updater;
    }

    /**
     * Fetches location strings for a category id without paging or adapter state; only the
     * callback's hooks run around the work.
     */
    @Override
    public void locationByCategoryId(final String categoryId) {

        final AbstractAsyncTask<Void, Void, List<String>> updater = new AbstractAsyncTask<Void, Void, List<String>>() {

            @Override
            protected ValueOrException<List<String>> doInBackground(Void... params) {
                final ValueOrException<List<String>> valueOrException = new ValueOrException<>();
                try {
                    // A DAO failure here is wrapped like the others, so the callback gets either
                    // the list or a TerminalException.
                    List<String> locationList = categoryDao.locationByCategory(categoryId);
                    valueOrException.setValue(locationList);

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

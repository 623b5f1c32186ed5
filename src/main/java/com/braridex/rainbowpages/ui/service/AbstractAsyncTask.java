/*
 * Base for background tasks whose result, wrapped as a value or exception, goes to an IUpdate
 * callback around the work; call setHandler before execute, since both UI hooks use it.
 */
package com.braridex.rainbowpages.ui.service;

import android.os.AsyncTask;

import com.braridex.rainbowpages.ui.service.impl.ValueOrException;

public abstract class AbstractAsyncTask<E, T, X> extends AsyncTask<E, T, ValueOrException<X>> {

    private IUpdate<ValueOrException<X>> updater;

    public void setHandler(final IUpdate<ValueOrException<X>> iUpdate) {
        this.updater = iUpdate;

    }

    @Override
    protected void onPreExecute() {
        updater.updatePreUi();

    }

    @Override
    protected void onPostExecute(final ValueOrException<X> result) {
        updater.updatePostUi(result);

    }
}

package com.braridex.rainbowpages.ui.service;

/**
 * Bind the UI related tasks to the AsyncTask,
 */
public interface IUpdate<T> {
    /**
     * Implementation should perform any pre-ui changes to execute in the ui thread
     * this method is called from the Ui thread automatically and need not be called
     * explicitly from the Ui Service which acts as the client of the AsyncTask
     */
    public void updatePreUi();

    /**
     * Implementation should perform any post-ui changes to execute in the ui thread
     * this method is called from the Ui thread automatically and need not be called
     * explicitly from the Ui Service which acts as the client of the AsyncTask
     */
    public void updatePostUi(final T e);

}

/*
 * Base for serializable search commands: a subclass stores its typed request data, the owner
 * injects a pagination adapter, and then execute runs the request with an update callback.
 */
package com.braridex.rainbowpages.controller.search;

import com.braridex.rainbowpages.model.PaginationAdapter;
import com.braridex.rainbowpages.ui.service.IUpdate;

import java.io.Serializable;

public abstract class SearchRequestCommand<T> implements Serializable {

    private static final long serialVersionUID = 6431751853735961031L;
    protected PaginationAdapter paginationAdapter;
    protected T requestData;

    public void setPaginationAdapter(PaginationAdapter paginationAdapter) {
        this.paginationAdapter = paginationAdapter;
    }

    public abstract void execute(IUpdate callback);
}

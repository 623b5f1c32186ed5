/*
 * Serializable bean that carries one web-service call's target URI, its MetaData payload and a
 * source label; the plain getters and setters do no checks, so any field may be null.
 */
package com.braridex.rainbowpages.network.model;

import com.braridex.rainbowpages.model.MetaData;

import java.io.Serializable;

public class WebServiceRequest implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -3259750471817982379L;

    private String requestUri;

    private MetaData requestData;

    private String requestSource;

    public String getRequestUri() {
        return requestUri;
    }

    public void setRequestUri(String requestUri) {
        this.requestUri = requestUri;
    }

    public MetaData getRequestData() {
        return requestData;
    }

    public void setRequestData(MetaData requestData) {
        this.requestData = requestData;
    }

    /**
     * @return the requestSource
     */
    public String getRequestSource() {
        return requestSource;
    }

    /**
     * @param requestSource
     *            the requestSource to set
     */
    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

}

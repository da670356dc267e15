package com.dalmevio.chow.exception;

/**
 * Checked exception, so callers must catch or declare it. It also carries the DalmevioException
 * marker.
 */
public class DalmevioNetworkDisableException extends Exception implements DalmevioException{
    private static final long serialVersionUID = 7747246369614076711L;

    public DalmevioNetworkDisableException() {
        super();
    }

    public DalmevioNetworkDisableException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DalmevioNetworkDisableException(String detailMessage) {
        super(detailMessage);
    }

    public DalmevioNetworkDisableException(Throwable throwable) {
        super(throwable);
    }
    
}

// Stand-in for the Facebook SDK: the Graph request method.
package com.facebook;

public enum HttpMethod {
    /**
     * Only GET; the SDK adds POST and DELETE.
     */
    GET
}

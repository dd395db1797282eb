// Stand-in for com.facebook.HttpMethod (facebook-core).
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}

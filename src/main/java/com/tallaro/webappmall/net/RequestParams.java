/*
 * An empty class: it has no fields, no methods and holds no state.
 */
package com.tallaro.webappmall.net;

public class RequestParams {
}

/*
 * Selects the line items that may serve a request, set on the framework for local tests.
 */
package com.tornerel.ads.core.api.requestfilter;

public interface LineItemFilter {
}

/*
 * How an ad unit loads; it holds no setting yet, so any two load modes are equal.
 */
package com.tornerel.ads.core.api.model;

public class LoadMode {

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LoadMode;
    }

    @Override
    public int hashCode() {
        return LoadMode.class.hashCode();
    }
}

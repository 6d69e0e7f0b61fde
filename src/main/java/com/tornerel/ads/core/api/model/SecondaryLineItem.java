/*
 * Describes a secondary ad source by its network, ad unit id and eCPM, built through a fluent
 * Builder. The build method passes the Builder itself to the private constructor, and every getter
 * reads straight from it. Setter calls made on the same Builder after build therefore change what
 * the already built item reports.
 */
package com.tornerel.ads.core.api.model;

public class SecondaryLineItem {
    private Builder builder;

    private SecondaryLineItem(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Network getNetwork() {
        return builder.network;
    }

    public String getAdUnitId() {
        return builder.adUnitId;
    }

    public double geteCPM() {
        return builder.eCPM;
    }

    public static class Builder {
        private Network network;
        private String adUnitId;
        private double eCPM;

        private Builder() {
        }

        public Builder setNetwork(Network network) {
            this.network = network;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder seteCPM(double eCPM) {
            this.eCPM = eCPM;
            return this;
        }

        public SecondaryLineItem build() {
            return new SecondaryLineItem(this);
        }

    }


    @Override
    public String toString() {
        // The getter values are concatenated as they are, so an unset network or id prints as null
        // and an unset eCPM as 0.0.
        return "SecondaryLineItem{" +
                "mNetwork=" + getNetwork() +
                ", mAdUnitId=" + getAdUnitId() +
                ", meCPM=" + geteCPM() +
                '}';
    }
}

/*
 * Implemented by an app's purchasing adapter, which ClientProperties holds for the process.
 */
package com.alveren.services.purchasing.core;

public interface IPurchasingAdapter {
}

/*
 * Supplies a map of user attributes keyed by name on request.
 */
package com.alveren.gametune;

import java.util.Map;

public interface IUnityGameTuneUserAttributesProvider {
    Map<String, Object> getUserAttributes();
}

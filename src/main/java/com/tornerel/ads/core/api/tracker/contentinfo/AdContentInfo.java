/*
 * What an adapter knows of a loaded ad's content: the interaction its click leads to.
 */
package com.tornerel.ads.core.api.tracker.contentinfo;

public class AdContentInfo {
    private InteractionType interactionType = InteractionType.ERROR;

    public InteractionType getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(InteractionType interactionType) {
        this.interactionType = interactionType;
    }

    /**
     * Where a click on the ad leads, with the id the server lists it by; fromId gives ERROR for an
     * id none has.
     */
    public enum InteractionType {
        ERROR(0),
        BROWSER(1),
        DOWNLOAD(2),
        DEEPLINK(3);

        private final int id;

        InteractionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static InteractionType fromId(int id) {
            for (InteractionType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return ERROR;
        }
    }
}

// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): the settings the SDK
// takes off with.
package com.urbanairship;

public class AirshipConfigOptions {
    private final boolean inProduction;
    private final String developmentAppKey;
    private final String developmentAppSecret;
    private final String productionAppKey;
    private final String productionAppSecret;
    private final String[] urlAllowList;
    private final String fcmFirebaseAppName;
    private final String notificationChannel;

    private AirshipConfigOptions(Builder builder) {
        inProduction = builder.inProduction;
        developmentAppKey = builder.developmentAppKey;
        developmentAppSecret = builder.developmentAppSecret;
        productionAppKey = builder.productionAppKey;
        productionAppSecret = builder.productionAppSecret;
        urlAllowList = builder.urlAllowList;
        fcmFirebaseAppName = builder.fcmFirebaseAppName;
        notificationChannel = builder.notificationChannel;
    }

    public boolean isInProduction() {
        return inProduction;
    }

    /** The production or development key, as inProduction says. */
    public String getAppKey() {
        return inProduction ? productionAppKey : developmentAppKey;
    }

    public String getAppSecret() {
        return inProduction ? productionAppSecret : developmentAppSecret;
    }

    public String[] getUrlAllowList() {
        return urlAllowList.clone();
    }

    public String getFcmFirebaseAppName() {
        return fcmFirebaseAppName;
    }

    public String getNotificationChannel() {
        return notificationChannel;
    }

    public static final class Builder {
        private boolean inProduction;
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private String[] urlAllowList = new String[0];
        private String fcmFirebaseAppName;
        private String notificationChannel;

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public Builder setDevelopmentAppKey(String key) {
            developmentAppKey = key;
            return this;
        }

        public Builder setDevelopmentAppSecret(String secret) {
            developmentAppSecret = secret;
            return this;
        }

        public Builder setProductionAppKey(String key) {
            productionAppKey = key;
            return this;
        }

        public Builder setProductionAppSecret(String secret) {
            productionAppSecret = secret;
            return this;
        }

        public Builder setUrlAllowList(String... urls) {
            urlAllowList = urls.clone();
            return this;
        }

        public Builder setFcmFirebaseAppName(String name) {
            fcmFirebaseAppName = name;
            return this;
        }

        public Builder setNotificationChannel(String channel) {
            notificationChannel = channel;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}

// Stand-in for the host SDK framework that loads this channel adapter: called members only.
// It reads the channel's settings from channel.properties, which ships with the library.
package com.quicksdk.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Properties config = new Properties();

    private AppConfig() {
        try (InputStream in = AppConfig.class.getResourceAsStream("/channel.properties")) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public String getConfigValue(String key) {
        return config.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(getConfigValue("channel_type"));
    }

    public String getProductCode() {
        return getConfigValue("product_code");
    }
}

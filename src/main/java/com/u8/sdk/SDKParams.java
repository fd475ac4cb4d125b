/*
 * Read-only view over the loaded sdk_config properties. getString returns null for any key the
 * file lacks.
 */
package com.u8.sdk;

import java.util.Properties;

// SDK配置，来自 assets/sdk_config.properties
public class SDKParams {

    private final Properties props;

    public SDKParams(Properties props) {
        this.props = props;
    }

    public String getString(String key) {
        return props.getProperty(key);
    }
}

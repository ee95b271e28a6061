// Stand-in for the Datalogic SDK's configuration error, which can't be had here.
package com.datalogic.device.configuration;

public class ConfigException extends RuntimeException {
    public ConfigException(int error) {
        super("Configuration error " + error);
    }
}

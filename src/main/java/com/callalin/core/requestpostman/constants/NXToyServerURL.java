package com.callalin.core.requestpostman.constants;

/**
 * The type Nx toy server url: the server environment that requests are built for.
 */
public class NXToyServerURL {

    /**
     * The server environments.
     */
    public enum ServerEnvironment {
        Live, Alpha, Development
    }

    /**
     * The current server environment.
     */
    private static ServerEnvironment serverEnvironment = ServerEnvironment.Live;

    /**
     * Get the server environment.
     */
    public static ServerEnvironment getServerEnvironments() {
        return serverEnvironment;
    }

    /**
     * Set the server environment.
     */
    public static void setServerEnvironments(ServerEnvironment value) {
        serverEnvironment = value;
    }
}

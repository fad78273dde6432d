package com.callalin.core.session;

import com.callalin.core.session.model.NXToySession;

/**
 * The type Nx toy session manager: holds the current session.
 */
public class NXToySessionManager {

    private static final NXToySessionManager instance = new NXToySessionManager();

    /**
     * The current session, empty until a login fills it.
     */
    private final NXToySession session = new NXToySession();

    public static NXToySessionManager getInstance() {
        return instance;
    }

    public NXToySession getSession() {
        return session;
    }
}

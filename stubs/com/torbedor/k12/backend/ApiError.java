/*
 * Stand-in replacement for the plug-in's backend (the real server is not available).
 * Part of a small loopback HTTP server with in-memory state; not the real service.
 */
package com.torbedor.k12.backend;

/**
 * A refused request: answered as {code, msg} with a non-zero code (and an optional body).
 */
final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int code;
    final Object body;

    ApiError(int code, String msg) {
        this(code, msg, null);
    }

    ApiError(int code, String msg, Object body) {
        super(msg);
        this.code = code;
        this.body = body;
    }

    /** Error codes used by this stand-in. 10011 and 1008 are the ones the client reacts to. */
    static final int NOT_LOGGED_IN = 10001;
    static final int BAD_PARAM = 10002;
    static final int NOT_FOUND = 10004;
    static final int NOT_MEMBER = 10005;
    static final int NOT_OWNER = 10006;
    static final int BANNED = 10007;
    static final int LIMIT = 10008;
    static final int STATE = 10009;
    static final int BAD_INVITE_CODE = 10010;
    static final int APPLY_PENDING = 10011;
    static final int ALREADY_MEMBER = 10012;
    static final int CIRCLE_FULL = 10013;
    static final int JOIN_REFUSED = 10014;
    static final int IMG_QUOTA = 1008;
}

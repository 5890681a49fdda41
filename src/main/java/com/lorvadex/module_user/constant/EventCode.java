/*
 * Gives each user-module event a distinct int, from 1001 for LOGIN_SUCCESS up to 1006 for
 * FINISH_LOGIN.
 */
package com.lorvadex.module_user.constant;

/**
 * Codes of the user module's events (EventEntity).
 */
public class EventCode {
    public static final int LOGIN_SUCCESS = 1001;
    public static final int REGISTER_SUCCESS = 1002;
    public static final int LOGOUT = 1003;
    public static final int DELETE_ACCOUNT = 1004;
    public static final int USER_INFO_CHANGED = 1005;
    public static final int FINISH_LOGIN = 1006;
}

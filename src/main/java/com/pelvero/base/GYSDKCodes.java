/*
 * Holds the integer result codes for SDK init, login, logout, exit and payment, with an extra
 * generic error code. Each operation except init has success, failed and cancel codes. Every value
 * in the table is distinct, so a single code identifies both the operation and its outcome.
 */
package com.pelvero.base;

public class GYSDKCodes {
    public static final int INIT_SUCCESS 				= 0;
    public static final int INIT_FAILED 				= -1;

    public static final int LOGIN_SUCCESS 				= 1;
    public static final int LOGIN_FAILED 				= 2;
    public static final int LOGIN_CANCEL 				= 3;

    public static final int LOGOUT_SUCCESS 				= 4;
    public static final int LOGOUT_FAILED 				= 5;
    public static final int LOGOUT_CANCEL 				= 6;

    public static final int EXIT_SUCCESS 				= 7;
    public static final int EXIT_FAILED 				= 8;
    public static final int EXIT_CANCEL 				= 9;

    public static final int PAY_SUCCESS 				= 10;
    public static final int PAY_FAILED 					= 11;
    public static final int PAY_CANCEL 					= 12;

    public static final int ERROR                       = -2;
}

/*
 * Groups the module's shared constants into nested holder classes: login error numbers, storage
 * keys, an error message, result codes, on/off flags, error codes, login request types, API base
 * URLs and the SDK name and version. Every member is a public static final primitive or String, so
 * the values are inlined where used and no holder carries state.
 */
package com.tapsdk.bootstrap.constants;

public class Constants {

    public static final int ERROR_LOGIN = 80000;
    public static final int ERROR_LOGIN_CANCEL = 80001;
    public static final int ERROR_LOGOUT = 80004;

    public static final int ERROR_AUTH = 80007;


    public static class StorageKeys {

        public static final String TOKEN_KEY = "stored_tds_token";
        public static final String ACCOUNT_KEY = "account";
    }

    public static class ErrorMessages {

        public static final String NOT_INITIALIZED_MESSAGE = "TapSdk not initialized yet";
    }

    public static class ResultCode {
        public static final int RESULT_OK = 0;
        /**
         * RESULT_UNKNOWN and RESULT_CANCEL sit next to each other at the top of the 16-bit range,
         * well apart from RESULT_OK at 0.
         */
        public static final int RESULT_UNKNOWN = 0xffff;
        public static final int RESULT_CANCEL = 0xfffe;

    }

    public static class StateFlags {

        public static final int STATE_OFF = 0;
        public static final int STATE_ON = 1;
    }

    public static class ErrorCodes {

        public static final int ERROR_ALREADY_INITIALIZED = 0x9001;
        public static final int ERROR_INIT_FAILED = 0x9002;
        /**
         * ERROR_SDK_NOT_INITIALIZED and ERROR_NOT_INITIALIZED differ only in the last hex digit,
         * so take care to match the intended one.
         */
        public static final int ERROR_SDK_NOT_INITIALIZED = 0x00013881;

        public static final int ERROR_NOT_INITIALIZED = 0x00013880;

        public static final int ERROR_LOGIN_FAIL = 0x9005;
        public static final int ERROR_AUTHORIZATION_FAIL = 0x9006;

        public static final int ERROR_INVALID_ACCOUNT = 0x00013884;
    }

    public static class LoginTypes {

        public static final int TYPE_SIGN_IN = 1;
        public static final int TYPE_SIGN_OUT = 2;

        /**
         * Same value as ErrorCodes.ERROR_ALREADY_INITIALIZED (0x9001 = 36865), so the two cannot be told apart
         * by number alone.
         */
        public static final int REQUEST_CODE_LOGIN = 0x9001;

    }
    public static class ApiEndpoints {


        /**
         * These base URLs carry no trailing slash.
         */
        public static final String INTL_API_URL_0 = "https://intl0.api.example";

        public static final String INTL_API_URL_1 = "https://intl1.api.example";

        public static final String INTL_API_URL_2 = "https://intl2.api.example";

        public static final String INTL_B0_API_URL = "https://intl-b0.api.example";
        public static final String INTL_B1_API_URL = "https://intl-b1.api.example";
        public static final String CN_API_URL = "https://cn.api.example";

    }

    public static class SdkInfo {

        public static final String SDK_NAME = "TapSDK";
        /**
         * The version code and version name are separate literals; changing one leaves the other
         * as it is.
         */
        public static final int SDK_VERSION_CODE = 10001008;
        public static final String SDK_VERSION_NAME = "1.0.1.8";
    }

}

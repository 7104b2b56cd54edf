/*
 * Converts any Throwable raised by a request into a ResponeThrowable that pairs an int code with a
 * user-facing message. handleException tests the type in a fixed order and takes the code from
 * ERROR. The exception is a ServerException, whose own code and message are copied through. A type
 * that matches no branch gets UNKNOWN and a server-busy message, and MyConsumer reads only the
 * resulting message.
 */
package com.zensaren.adminxtx.net.retrofit;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class ExceptionHandle {
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    /**
     * The original throwable becomes the cause, so its stack trace is kept. For example, a
     * ConnectException gives code 1002. A SocketTimeoutException is not a ConnectException, so it
     * falls to the last branch with code 1000.
     */
    public static ResponeThrowable handleException(Throwable e) {
        Log.i("tag","e.toString = "+e.toString());
        ResponeThrowable ex;
        if (e instanceof HttpException) {             //HTTP错误
            ex = new ResponeThrowable(e, ERROR.HTTP_ERROR);
            ex.message = "网络错误";
        } else if (e instanceof ServerException) {    //服务器返回的错误
            // The server's code passes through without mapping, so it need not lie in the ERROR
            // range.
            ServerException resultException = (ServerException) e;
            ex = new ResponeThrowable(resultException, resultException.code);
            ex.message = resultException.message;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                ) {
            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof ConnectException) {
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "连接失败，请检查您的网络！";
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponeThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
        } else {
            ex = new ResponeThrowable(e, ERROR.UNKNOWN);
            ex.message = "服务器繁忙，请稍后再试";
        }
        return ex;
    }

    /**
     * handleException sets the message field after construction. It is separate from Throwable's
     * own detail message, which super(throwable) fills from the cause's toString.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    class ServerException extends RuntimeException {
        int code;
        String message;
    }


    /**
     * Client-side codes run from 1000 to 1005, and 1004 is not assigned.
     */
    class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;
    }
}

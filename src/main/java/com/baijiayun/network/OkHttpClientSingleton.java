/*
 * Holds one process-wide OkHttpClient with default settings inside an enum constant. The JVM
 * initializes the enum once, on the first getInstance call, so all callers share one client and
 * its connection pool.
 */
package com.baijiayun.network;

import okhttp3.OkHttpClient;

public class OkHttpClientSingleton {


    /*该值不要修改*/
    public static int CODE_SUCCESS = -1;

    private OkHttpClientSingleton() {
        // 防止通过构造函数进行实例化
    }

    private enum SingletonEnum {
        /*单例对象*/
        INSTANCE;

        /*OkHttpClient对象*/
        private final OkHttpClient instance;

        SingletonEnum() {
            this.instance = new OkHttpClient.Builder().build();
        }

        private OkHttpClient getInstance() {
            return this.instance;
        }
    }

    public static OkHttpClient getInstance() {
        return SingletonEnum.INSTANCE.getInstance();
    }
}

package com.fenlatro.ymcourier;

/**
 * Server address and build environment.
 */
public class AppConfig {

    /**
     * 0 开发 1 测试 2 正式; other than 2 the waybill inputs come pre-filled.
     */
    public static int mCurrentEnv = 2;

    /**
     * Base of every API call, ending in "/". The system property "ymcourier.host_api" points it at
     * another server, such as a local stand-in.
     */
    public static String HOST_API = System.getProperty("ymcourier.host_api", "http://api.app.example/");
}

package com.zaldetec.addtime.api;

public class ApiConstant {
    /**
     * Base for all relative request paths; the JVM system property "addtime.server" overrides it.
     */
    public static final String BASE_SERVER_URL = System.getProperty("addtime.server", "https://server.example/");//域名

}

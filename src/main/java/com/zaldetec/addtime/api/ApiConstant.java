package com.zaldetec.addtime.api;

public class ApiConstant {
    /**
     * Base for all relative request paths.
     */
    public static final String BASE_SERVER_URL = "https://server.example/";//域名

}

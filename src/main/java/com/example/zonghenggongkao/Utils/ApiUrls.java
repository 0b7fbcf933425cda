package com.example.zonghenggongkao.Utils;

/**
 * Server addresses. The base comes from one setting, the system property "api.base", which
 * points at this machine unless it is set.
 */
public class ApiUrls {
    public static String BASE_URL = System.getProperty("api.base", "http://localhost:8360/");

    public static String SUBMIT_CONTRACT_INFORMATION = BASE_URL + "contract/updateContractInfo";
}

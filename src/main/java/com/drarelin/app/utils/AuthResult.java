/*
 * Reads an Alipay authorisation result map into its resultStatus and the result_code found inside
 * its result string; either stays null when the map, the key or the pair is absent.
 */
package com.drarelin.app.utils;

import java.util.Map;

/**
 * The result map of an Alipay authorisation: resultStatus, and in result its result_code ("200"
 * is granted).
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> raw, boolean removeBrackets) {
        if (raw == null) {
            return;
        }
        resultStatus = raw.get("resultStatus");
        String result = raw.get("result");
        if (result == null) {
            return;
        }
        // Scans every &-separated pair; if result_code appears more than once, the last one wins.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // With removeBrackets, a quoted value such as "200" becomes 200; the length check
                // stops a lone quote mark from reaching substring(1, 0), which would throw.
                if (removeBrackets && resultCode.startsWith("\"") && resultCode.endsWith("\"") && resultCode.length() > 1) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}

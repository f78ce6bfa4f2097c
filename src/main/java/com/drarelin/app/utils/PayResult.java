package com.drarelin.app.utils;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2; resultStatus "9000" means paid.
 */
public class PayResult {
    private final Map<String, String> raw;
    private String resultStatus;

    public PayResult(Map<String, String> raw) {
        this.raw = raw;
    }

    /**
     * Must be called before getResultStatus, which stays null until then. A null map also leaves
     * it null.
     */
    public void parse() {
        resultStatus = raw == null ? null : raw.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

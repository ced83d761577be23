/*
 * The map constructor sets resultStatus at once; for the raw string form it is set only by
 * parseResult, and until then getResultStatus returns null.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's answer to a payment; resultStatus: 9000 paid, 8000 processing, 6001 cancelled, other codes
 * failed. It comes as "resultStatus={9000};memo={...};result={...}" or as a map.
 */
public class PayResult2 {

    private String raw;

    private String resultStatus;

    public PayResult2(String raw) {
        this.raw = raw;
    }

    public PayResult2(Map<String, String> result) {
        if (result != null) {
            this.resultStatus = result.get("resultStatus");
        }
    }

    public void parseResult() {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            // A limit of 2 keeps any "=" inside the value.
            String[] pair = part.split("=", 2);
            if (pair.length == 2 && "resultStatus".equals(pair[0].trim())) {
                // Strips one leading { and one trailing }, so resultStatus={9000} gives 9000; if
                // several parts match, the last one wins.
                resultStatus = pair[1].trim().replaceAll("^\\{|\\}$", "");
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

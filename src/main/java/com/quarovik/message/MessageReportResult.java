/*
 * Pairs a type string with an integer result, fixed by the constructor and exposed through
 * read-only getters.
 */
package com.quarovik.message;

/**
 * 举报的结果
 */

public class MessageReportResult {

    private String type;
    private int result;

    public MessageReportResult(String type, int result) {
        this.type = type;
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public int getResult() {
        return result;
    }
}

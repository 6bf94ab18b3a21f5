/*
 * Carries a tag, a title and an instruction string, all fixed at construction; the getters return
 * them in a different order from the constructor's.
 */
package com.quarovik.message;

/**
 * 简介数据
 * <p/>
 */

public class MessageInstruction {

    private String tag;
    private String title;
    private String instruction;

    public MessageInstruction(String tag, String title, String instruction) {
        this.tag = tag;
        this.title = title;
        this.instruction = instruction;
    }

    public String getTag() {
        return tag;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getTitle() {
        return title;
    }
}

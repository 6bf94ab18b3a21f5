/*
 * Carries a yes/no name-duplication flag, optionally with a tag string, both set only by the
 * constructors since there are no setters.
 */
package com.quarovik.message;

public class MessageIsDuplicationOfName {
    /**
     * Leaves tag null, so getTag on an instance built this way returns null.
     */
    public MessageIsDuplicationOfName(boolean isDuplicationOfName){
        this.isDuplicationOfName=isDuplicationOfName;
    }

    public MessageIsDuplicationOfName(String tag,boolean isDuplicationOfName){
        this.tag=tag;
        this.isDuplicationOfName=isDuplicationOfName;
    }
    private String tag;
    private boolean isDuplicationOfName;

    public boolean getIsDuplicationOfName(){
        return this.isDuplicationOfName;
    }

    public String getTag() {
        return tag;
    }
}

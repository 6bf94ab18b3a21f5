/*
 * Holds a show-or-dismiss boolean and a type string, both fixed at construction.
 */
package com.quarovik.message;

public class MessageShowOrDismissLoadingDialog {

    public MessageShowOrDismissLoadingDialog(boolean showOrDismiss,String type){
        this.showOrDismiss=showOrDismiss;
        this.type=type;
    }

    private boolean showOrDismiss;
    private String type;

    /**
     * Returns the showOrDismiss field under a different name.
     */
    public boolean getIsShow() {
        return showOrDismiss;
    }

    public String getType() {
        return type;
    }
}

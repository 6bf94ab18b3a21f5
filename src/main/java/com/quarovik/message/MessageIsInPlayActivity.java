/*
 * Holds a single boolean fixed at construction and read back through getIsInPlayActivity; no
 * setter exists.
 */
package com.quarovik.message;

public class MessageIsInPlayActivity {

   public MessageIsInPlayActivity(boolean isInPlayActivity){
        this.isInPlayActivity=isInPlayActivity;
    }


   private boolean isInPlayActivity;

    public boolean getIsInPlayActivity(){
        return this.isInPlayActivity;
    }


}

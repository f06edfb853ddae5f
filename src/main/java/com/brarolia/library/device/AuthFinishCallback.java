/*
 * Last step of the time-setting auth path. It reports code 0 and that code's message to the caller
 * with the lock's counter, and uses the counter from the verify step when the lock returns -1.
 */
package com.brarolia.library.device;

import com.brarolia.library.keydb.ErrorMessages;

class AuthFinishCallback implements IntResultCallback {
    final AuthVerifyCallback parent;
    final int fCounter;
    AuthFinishCallback(AuthVerifyCallback parent,int appCounter){
        this.parent = parent;
        this.fCounter = appCounter;
    }

    @Override
    public void onIntResult(int code,String msg,int counter){
        if (parent.parent.authCallback!=null) {
            // 返回-1时使用之前得到的counter值
            if(counter == -1) {
                counter = fCounter;
            }
            parent.parent.authCallback.onAuthResult(0, ErrorMessages.getMessage(0),counter);
        }
    }
}

/*
 * Completion callback for the last key send on the alternate auth path; it drops the result.
 */
package com.brarolia.library.device;

class AuthNoopCallback implements CompleteCallback {
    final AuthAltFinishCallback parent;
    AuthNoopCallback(AuthAltFinishCallback parent){
        this.parent = parent;
    }

    @Override
    public void onComplete(int code,String msg){}
}

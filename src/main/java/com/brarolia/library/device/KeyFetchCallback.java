/*
 * Handles the server's key list for fetchLocalKeys. It tags each key with a type code taken from
 * its model, replaces the manager's key store with the list, and then reports the response code
 * and message to the SDK callback. Request failures go to the callback's onError.
 */
package com.brarolia.library.device;

import com.brarolia.library.keydb.DeviceTypeCodes;
import com.brarolia.library.module.LocalKey;
import com.brarolia.library.net.callback.ResultCallback;
import com.brarolia.library.net.credentials.ApiResponse;

import java.util.List;

class KeyFetchCallback implements ResultCallback {
    final BleDeviceManager manager;
    final com.brarolia.library.callback.ResultCallback callback;
    KeyFetchCallback(BleDeviceManager manager, com.brarolia.library.callback.ResultCallback callback){
        this.manager = manager;
        this.callback = callback;
    }
    @Override
    public void onSuccess(Object response){
        // The response is cast to ApiResponse, so any other object type throws ClassCastException
        // here.
        handleKeyResponse((ApiResponse<List<LocalKey>>)response);
    }

    public void handleKeyResponse(ApiResponse<List<LocalKey>> s) {
        // A null response returns without notifying the callback.
        if(s == null)
            return;

        if(s.getData()!=null){
            for(LocalKey localKey : s.getData()){
                localKey.setExtra(DeviceTypeCodes.getTypeCode(localKey.getModel()));
            }
            // 储存本地key到数据库中
            manager.keyStore.deleteAll();
            manager.keyStore.insertAll(s.getData());
        }

        if(callback != null) {
            callback.onResult(s.getCode(),s.getMsg());
        }
    }

    @Override
    public void onError(Throwable th) {
        if(callback != null) {
            callback.onError(th);
        }
    }


}

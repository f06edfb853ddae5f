package com.brarolia.library.device;

public interface ValuesCallback {
    /**
     * Delivers a result code and message with totals and paging values.
     */
    public void onValues(int code,String msg,int totalDevices,int startIndex,int pageSize,int getCount);

}

package com.brarolia.library.device;

public interface PacketCallback {
    /**
     * Delivers a result code and message with the packet fields and payload.
     */
    public void onPacket(int code,String msg,int packetType,int packetId,int sourceAddr,int targetAddr,int destType,int destId,int sourceType,byte[] data);
}

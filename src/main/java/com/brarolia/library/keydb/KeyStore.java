package com.brarolia.library.keydb;

import com.brarolia.library.module.LocalKey;

import java.util.List;

/**
 * Local store of synced keys, looked up by device MAC.
 */
public interface KeyStore {
    void insertAll(List<LocalKey> keys); //同步 keys 到本地存储

    int deleteAll(); //删除本地存储中 keys

    LocalKey findByMac(String mac); // 根据mac 查询 key
}

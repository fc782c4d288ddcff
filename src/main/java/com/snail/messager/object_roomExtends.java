package com.snail.messager;

/**
 * Filled by the native IO_GetRoomExtends.
 */
public class object_roomExtends
{
    /**
     * Null until the native side fills it.
     */
    public String roomExtends;
}

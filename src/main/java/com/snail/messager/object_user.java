package com.snail.messager;

/**
 * Filled by the native IO_GetUser and IO_GetUserByID.
 */
public class object_user
{
    /**
     * Both fields stay null until the native calls fill them.
     */
    public String userid;
    public String userExtends;
}

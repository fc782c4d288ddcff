/*
 * Callback receiving an error code, a user id list string and a length.
 */
package com.snail.assist;

public interface audio_userid_list
{
	void on_userid_list(int errcode, String userlist_buf, int buf_len);
}

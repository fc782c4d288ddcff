/*
 * Numbers the events the messaging layer reports, each constant carrying the int id that
 * audio_msg_native puts in Message.what. valueOf(int) maps an id back to its constant, and any
 * unlisted id, such as 0, 4 or 29, decodes as event_unknown. A new constant needs a matching case
 * in that switch, or its id will also decode as event_unknown.
 */
package com.snail.messager;

public enum eEventType
{
	event_unknown(0),
	event_logined(1),
	event_loginfailed(2),
	event_login_failed_try(3),
	event_user_logined(5),
	event_user_leave(6),
	event_set_user_role(7),
	event_user_kickoff(8),
	event_asyn_logined(10),
	event_room_closed(11),
	event_user_extends_changed(12),
	evt_audiomsg_recordsucceed(21),
	evt_audiomsg_recordfailed(22),
	evt_audiomsg_record_uploading(23),
	evt_audiomsg_startplay(24),
	evt_audiomsg_playfailed(25),
	evt_audiomsg_playsucceed(26),
	evt_audiomsg_playdownloading(27),
	evt_msg_recv_message(28),
	evt_msg_recv_msglist(30),
	evt_msg_send_message(31),
	evt_msg_get_message(32),
	event_room_extends_changed(1020),
	;
	/**
	 * Set only by the constructor, so it is fixed once the enum is initialised.
	 */
	private int value = 0;  
	public int value() { return this.value; } 
	/**
	 * Overloads the compiler-generated valueOf(String), so only an int argument selects this
	 * lookup.
	 */
	public static eEventType valueOf(int value) {    //    手写的从int到enum的转换函数
		switch (value) {
		case 1:  return eEventType.event_logined;
		case 2:  return eEventType.event_loginfailed;
		case 3:  return eEventType.event_login_failed_try;
		case 5:  return eEventType.event_user_logined;
		case 6:  return eEventType.event_user_leave;
		case 7:  return eEventType.event_set_user_role;
		case 8:  return eEventType.event_user_kickoff;
		case 10:  return eEventType.event_asyn_logined;
		case 11:  return eEventType.event_room_closed;
		case 12:  return eEventType.event_user_extends_changed;
		case 21:  return eEventType.evt_audiomsg_recordsucceed;
		case 22:  return eEventType.evt_audiomsg_recordfailed;
		case 23:  return eEventType.evt_audiomsg_record_uploading;
		case 24:  return eEventType.evt_audiomsg_startplay;
		case 25:  return eEventType.evt_audiomsg_playfailed;
		case 26:  return eEventType.evt_audiomsg_playsucceed;
		case 27:  return eEventType.evt_audiomsg_playdownloading;
		case 28:  return eEventType.evt_msg_recv_message;
		case 30:  return eEventType.evt_msg_recv_msglist;
		case 31:  return eEventType.evt_msg_send_message;
		case 32:  return eEventType.evt_msg_get_message;
		case 1020: return eEventType.event_room_extends_changed;
		// Also catches 0, which is why event_unknown needs no case of its own.
		default: return eEventType.event_unknown;
		}
	}
	private eEventType( int value ) {  //    手写的构造函数
		this.value = value;
	}
}

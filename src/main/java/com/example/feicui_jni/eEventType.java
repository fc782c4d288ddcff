/*
 * Maps integer event codes to enum constants and back: each constant keeps the code passed to its
 * constructor, value() returns it, and valueOf(int) switches on a code to find the matching
 * constant.
 */
package com.example.feicui_jni;

public enum eEventType
{
	event_unknown(0),
	
	event_logined(1),
	event_loginfailed(2),
	event_login_failed_try(3),

	event_user_logined(5),
	event_user_leave(6),
	event_asyn_logined(10),
	
	event_user_extends_changed(12),
	
	event_user_phone_state_changed(13),
	
	event_user_speaking(50),

	event_miclist_user_changed(1001),
	event_miclist_user_join(1002),
	event_miclist_user_leave(1003),
	event_miclist_user_clear(1004),
	event_miclist_changed(1005),
	event_miclist_speaking_user_changed(1020),
	
	event_miclist_spkeaking_user_hang_up(1021);
	
	
	/**
	 * Set once by the constructor from the number in each constant's declaration.
	 */
	private int value = 0;
	private eEventType(int value)
	{
		this.value = value;
	} 
	/**
	 * Unlisted codes, such as 4 or 1006, fall to default and return event_unknown instead of
	 * throwing, so a new constant needs its own case here or its code decodes as unknown.
	 */
	public static eEventType valueOf(int value)
	{
		switch (value)
		{
		case 1:
			return eEventType.event_logined;
		case 2:
			return eEventType.event_loginfailed;
		case 3:
			return eEventType.event_login_failed_try;
		case 5:
			return eEventType.event_user_logined;
		case 6:
			return eEventType.event_user_leave;
		case 12:
			return eEventType.event_user_extends_changed;
		case 13:
			return eEventType.event_user_phone_state_changed;
		case 50:
			return eEventType.event_user_speaking;
		case 1001:
			return eEventType.event_miclist_user_changed;
		case 1002:
			return eEventType.event_miclist_user_join;
		case 1003:
			return eEventType.event_miclist_user_leave;
		case 1004:
			return eEventType.event_miclist_user_clear;
		case 1005:
			return eEventType.event_miclist_changed;
		case 1020:
			return eEventType.event_miclist_speaking_user_changed;
		case 1021:
			return eEventType.event_miclist_spkeaking_user_hang_up;

		// Case order has no effect on a switch, so 10 can sit after the mic-list codes.
		case 10:
			return eEventType.event_asyn_logined;

		case 0:
		default:
			return eEventType.event_unknown;
		}
	}
    public int value() 
    {
        return this.value;
    } 
}

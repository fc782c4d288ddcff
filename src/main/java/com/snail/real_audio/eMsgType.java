/*
 * Names the message kinds by their integer codes; valueOf(int) maps 1, 2 and 10 to text, audio and
 * command, and any other code, including 0, to msg_unknown.
 */
package com.snail.real_audio;

public enum eMsgType
{
	msg_unknown(0), msg_text(1), msg_audio(2), msg_cmd(10);

	private int	value = 0;

	public int value()
	{
		return this.value;
	}

	public static eMsgType valueOf(int value)   
	{    
		switch(value)      
		{     
			case 1:    
				return msg_text;    
			case 2:    
				return msg_audio;    
			case 10:    
				return msg_cmd;    
		}    
		
		return msg_unknown;  
	}

	private eMsgType(int value)
	{
		this.value = value;
	}
}

package com.snail.real_audio;

/**
 * Filled by the native IO_GetSpeechText with the text recognized from an audio message.
 */
public class object_text
{
	/**
	 * Native code finds this field by name and type, so keep both unchanged.
	 */
	public String	text;
}

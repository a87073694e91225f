package com.nortenix.app.showact;

/**
 * Enter and exit animations of an activity transition (0 = none).
 */
public class AnimActivityData {
	public int enterAnim = 0;
	public int exitAnim = 0;
}

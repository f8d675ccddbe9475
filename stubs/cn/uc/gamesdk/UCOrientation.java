/* Stand-in for the UC SDK's orientations. */
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}

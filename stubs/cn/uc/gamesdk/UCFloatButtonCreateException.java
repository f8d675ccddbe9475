/* Stand-in for the UC SDK's exception for a float button created before login. */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}

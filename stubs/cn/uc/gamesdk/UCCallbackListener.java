/* Stand-in for the UC SDK's callback type. */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	public void callback(int code, T data);
}

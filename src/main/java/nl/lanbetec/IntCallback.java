package nl.lanbetec;

/**
 * Callback that receives an integer result.
 */
public interface IntCallback {
	
	/**
	 * Receives the integer result once the operation that takes this callback has one.
	 */
	public void onResult(int result);
}

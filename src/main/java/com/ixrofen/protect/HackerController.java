package com.ixrofen.protect;

/**
 * Told when the remote check refuses the registered user.
 */
public interface HackerController {

	public void notifyHackerDetected();

}

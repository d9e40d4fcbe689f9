/*
 * Callbacks reporting the outcome of a smart-link send and each module found.
 */
package app.smartlink;

/**
 * SmartLinkListener Interface.
 * 
 */
public interface SmartLinkListener {

	void onComplete();

	void onFailure();

	void onModuleFound(SmartLinkedModule module);
}

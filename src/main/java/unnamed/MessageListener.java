/*
 * Callbacks for a status message covering its content, visibility, and retry or cancel actions.
 */
package unnamed;

public interface MessageListener {
	void setMessage(int messageStatus, CharSequence additionalText);

	void onShow();

	void onHide();

	void onRetry();

	void onCancel();
}

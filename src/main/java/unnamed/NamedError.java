/*
 * A ProtocolError that carries only a message.
 */
package unnamed;

public class NamedError extends ProtocolError {
	public NamedError (String msg) {
		super(msg);
	}
}

/*
 * An IOException subtype that carries no message or cause.
 */
package unnamed;

import java.io.IOException;

public class MiDriveIoException extends IOException {

  public MiDriveIoException() {
    super();
  }

}

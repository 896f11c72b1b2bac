/*
 * The failure value of RelayUrls.normalizeServerUrl: it holds the exception whose message is shown
 * to the user, and is told apart from the URL String by its type.
 */
package app.common;

import java.io.Serializable;

public final class k_2 implements Serializable {
  public final Throwable exception;

  public k_2(Throwable exception) {
    this.exception = exception;
  }

  public static k_2 a(Throwable exception) {
    return new k_2(exception);
  }
}

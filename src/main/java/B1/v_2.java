/*
 * The shared empty set.
 */
package B1;

import java.util.Collections;
import java.util.Set;

public abstract class v_2 {
  public static final Set d = Collections.emptySet();
}

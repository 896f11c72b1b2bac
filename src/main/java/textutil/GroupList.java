/*
 * The values of a match's groups, group 0 first.
 */
package textutil;

import java.util.ArrayList;

public final class GroupList extends ArrayList<String> {
}

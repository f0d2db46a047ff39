/*
 * A process-wide singleton holding named sets of strings, created lazily with double-checked
 * locking. The map itself is a plain HashMap with no locking around it.
 */
package app.ui;

import java.util.HashMap;
import java.util.HashSet;

public class TagRegistry {
    public static volatile TagRegistry instance;
    public HashMap<String, HashSet<String>> tagSets = new HashMap<>( );

    public static TagRegistry getInstance() {
        if (instance == null) {
            synchronized (TagRegistry.class) {
                if (instance == null) {
                    instance = new TagRegistry( );
                }
            }
        }
        return instance;
    }
}

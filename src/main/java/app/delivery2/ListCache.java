/*
 * Shared holder of lists keyed by type, created once via double-checked locking on a volatile
 * field.
 */
package app.delivery2;

import java.util.ArrayList;
import java.util.HashMap;

public class ListCache {

	public static volatile ListCache instance;
	public static ListCache getInstance(){
		if(instance == null) {
			synchronized(ListCache.class) {
				if(instance == null) {
					instance = new ListCache();
				}
			}
		}
		return instance;
	}
	
	public HashMap<String, ArrayList<Object>> lists = new HashMap<String, ArrayList<Object>>();
	
	/**
	 * An unknown type is ignored; a known one keeps its key, now mapped to an empty list.
	 */
	public void clear2(String type){
		if(!lists.containsKey(type)) return;
		lists.get(type).clear();
	}
}

/*
 * Stores values under keys that first pass through StringUtil.normalize on put, get and
 * containsKey. Two keys that normalize to the same string therefore share one entry.
 */
package BelteMex;

import java.util.Hashtable;

public final class PropertyMap
{
    private final Hashtable entries;
    
    public PropertyMap() {
        this.entries = new Hashtable();
    }
    
    public void put(final String key, final Object value) {
        // Hashtable rejects null, so a null value, or a key that normalizes to null, throws
        // NullPointerException.
        this.entries.put(StringUtil.normalize(key), value);
    }
    
    public Object get(final String key) {
        return this.entries.get(StringUtil.normalize(key));
    }
    
    public boolean containsKey(final String key) {
        return this.entries.containsKey(StringUtil.normalize(key));
    }
    
    public String[] keys() {
        // The returned keys are the normalized forms, not the strings callers passed to put.
        return StringUtil.keysOf(this.entries);
    }
}

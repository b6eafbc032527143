/*
 * Holds a named array of strings and caches its length in size at construction.
 */
package BelteMex;

class TokenList
{
    public String name;
    public int size;
    public String[] items;
    
    TokenList(final String name, final String[] items) {
        this.name = "";
        this.size = 0;
        this.items = new String[0];
        this.name = name;
        this.size = items.length;
        // The caller's array is stored, not copied, and size keeps the length it had at
        // construction.
        this.items = items;
    }
}

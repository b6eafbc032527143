/*
 * Parses listing lines against a header that names the columns. The constructor's line goes
 * through setLine, which stores the column names. Each call to parseValues then pairs the words of
 * a data line with those names by position, keeping filename, filetime and filesize. setLine must
 * have run first, and the constructor guarantees this.
 */
package BelteMex;

import java.util.StringTokenizer;
import java.util.Vector;

class FileEntry
{
    /**
     * Holds the column names taken from the header; it is never null after construction.
     */
    private String[] tokens;
    private String line;
    private boolean dirty;
    private long fileSize;
    private String fileTime;
    private String fileName;
    
    FileEntry(final String line) {
        this.tokens = null;
        this.line = null;
        this.dirty = false;
        this.fileSize = 0L;
        this.fileTime = "";
        this.fileName = "";
        this.setLine(line);
    }
    
    public String getLine() {
        return this.line;
    }
    
    /**
     * Splits on spaces and semicolons, and runs of separators produce no empty tokens. For
     * example, "filetime filetime;filename" gives [filetime, filetime, filename].
     */
    public void setLine(final String line) {
        final Vector<String> collector = new Vector<String>();
        final StringTokenizer tokenizer = new StringTokenizer(line, " ;");
        while (tokenizer.hasMoreTokens()) {
            final String token = tokenizer.nextToken();
            collector.add(token.trim());
        }
        this.tokens = collector.toArray(new String[0]);
        this.line = line;
    }
    
    public boolean isDirty() {
        return this.dirty;
    }
    
    public long getFileSize() {
        return this.fileSize;
    }
    
    public String getFileTime() {
        return this.fileTime;
    }
    
    public String getFileName() {
        return this.fileName;
    }
    
    /**
     * Value i goes to column i, and the loop stops at whichever list runs out first. Unknown
     * columns still consume a value. fileTime is reset on each call, but fileName and fileSize
     * keep earlier values when the line lacks those columns.
     */
    public void parseValues(final String line) {
        final StringTokenizer tokenizer = new StringTokenizer(line, " ;");
        this.fileTime = "";
        for (int i = 0; i < this.tokens.length && tokenizer.hasMoreTokens(); ++i) {
            final String value = tokenizer.nextToken();
            final String token = this.tokens[i];
            if (token.equalsIgnoreCase("filename")) {
                this.fileName = value;
            }
            else if (token.equalsIgnoreCase("filetime")) {
                // Repeated filetime columns are joined with single spaces, so "Jan" then "5" gives
                // "Jan 5".
                if (this.fileTime.length() > 0) {
                    this.fileTime += " ";
                }
                this.fileTime += value;
            }
            else if (token.equalsIgnoreCase("filesize")) {
                // A non-numeric size value throws NumberFormatException out of parseValues.
                this.fileSize = Long.parseLong(value);
            }
        }
    }
}

package BelteMex;

import java.util.ArrayList;

/**
 * Interface for handling individual parsed records during streaming.
 */
public interface RowConsumer
{
    /**
     * consume gets one record at a time, while consumeAll gets a whole batch of rows in one call.
     */
    public abstract void consume(ParseContext row) throws CatalogException;
    public abstract void consumeAll(ArrayList<DataRow> data) throws CatalogException;
}

package BelteMex;

public interface JsonStreamListener extends JsonParseEvents {
}

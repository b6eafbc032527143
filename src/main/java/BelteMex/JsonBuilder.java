package BelteMex;

public class JsonBuilder extends JsonBodyBuilder {
}

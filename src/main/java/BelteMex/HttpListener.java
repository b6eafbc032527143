package BelteMex;

public interface HttpListener extends HttpEvents {
}

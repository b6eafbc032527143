package BelteMex;

/** Takes the body of a response for reading after the request is sent, and the error paths of the request. */
public interface HttpSettings {

	void setResponse(byte[] body);

	void setErrorPaths(ErrorPathSettings paths);

	ErrorPathSettings getErrorPaths();
}

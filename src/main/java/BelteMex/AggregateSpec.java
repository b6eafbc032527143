package BelteMex;

/** An aggregate the API computes, such as COUNT(*): its function and argument. */
public class AggregateSpec {

	private final String name;
	private final String argument;

	public AggregateSpec(String name, String argument) {
		this.name = name;
		this.argument = argument;
	}

	public String getName() {
		return name;
	}

	public String getArgument() {
		return argument;
	}
}

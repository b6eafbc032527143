package BelteMex;

/** The state of a plan as it starts; none is needed yet. */
public class PlanContext {
}

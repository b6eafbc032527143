package BelteMex;

import java.util.List;

public interface QueryNode {

	boolean hasJoins();

	List<JoinClause> getJoins();
}

// Stand-in for the Gurobi Optimizer's Java API (which needs a licence): package gurobi hands each
// model to OR-tools' GLOP LP solver. Only the members this project calls are here.
package gurobi;

public class GRBException extends Exception {

	private static final long serialVersionUID = 1L;

	public GRBException(String message) {
		super(message);
	}
}

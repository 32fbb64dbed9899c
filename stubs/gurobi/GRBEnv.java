// Stand-in for the Gurobi Optimizer's Java API (which needs a licence): package gurobi hands each
// model to OR-tools' GLOP LP solver. Only the members this project calls are here.
package gurobi;

import java.util.EnumMap;

/** Holds solver parameters; of them, only OutputFlag changes what the stand-in does. */
public class GRBEnv {

	private final EnumMap<GRB.IntParam, Integer> _intParams = new EnumMap<>(GRB.IntParam.class);
	private final EnumMap<GRB.DoubleParam, Double> _doubleParams = new EnumMap<>(GRB.DoubleParam.class);

	/**
	 * Only stored here; Gurobi applies each parameter.
	 */
	public void set(GRB.IntParam param, int value) {
		_intParams.put(param, value);
	}

	public void set(GRB.DoubleParam param, double value) {
		_doubleParams.put(param, value);
	}

	boolean isOutputOn() {
		return _intParams.getOrDefault(GRB.IntParam.OutputFlag, 1) != 0;
	}

	public void dispose() {
		// nothing native to free
	}
}

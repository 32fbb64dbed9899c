// Stand-in for the Gurobi Optimizer's Java API (which needs a licence): package gurobi hands each
// model to OR-tools' GLOP LP solver. Only the members this project calls are here.
package gurobi;

/** A variable of a GRBModel: its bounds, objective coefficient, name and solved value. */
public class GRBVar {

	final int _index;
	final double _lb;
	final double _ub;
	double _obj;
	final String _name;
	Double _x; // null until a solve gives it a value

	GRBVar(int index, double lb, double ub, double obj, String name) {
		_index = index;
		_lb = lb;
		_ub = ub;
		_obj = obj;
		_name = name;
	}

	public double get(GRB.DoubleAttr attr) throws GRBException {
		// Unlike Gurobi, this stub reads only X, not LB or UB.
		if (attr != GRB.DoubleAttr.X) {
			throw new GRBException("Attribute not supported by the stand-in: " + attr);
		}
		if (_x == null) {
			throw new GRBException("No solution value for variable " + _name);
		}
		return _x;
	}

	public String get(GRB.StringAttr attr) throws GRBException {
		if (attr != GRB.StringAttr.VarName) {
			throw new GRBException("Attribute not supported by the stand-in: " + attr);
		}
		return _name;
	}
}

// Stand-in for the Gurobi Optimizer's Java API (which needs a licence): package gurobi hands each
// model to OR-tools' GLOP LP solver. Only the members this project calls are here.
package gurobi;

import com.google.ortools.Loader;
import com.google.ortools.linearsolver.MPConstraint;
import com.google.ortools.linearsolver.MPObjective;
import com.google.ortools.linearsolver.MPSolver;
import com.google.ortools.linearsolver.MPVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects variables, linear constraints and a linear objective; optimize() builds a GLOP model
 * from them, solves it and reads the answer back into Status, ObjVal and each variable's X.
 */
public class GRBModel {

	static {
		Loader.loadNativeLibraries();
	}

	private final GRBEnv _env;
	private final ArrayList<GRBVar> _vars = new ArrayList<>();
	private final ArrayList<GRBLinExpr> _rows = new ArrayList<>(); // each row is lhs - rhs
	private final ArrayList<Character> _senses = new ArrayList<>();
	private double _objConstant = 0;
	private int _modelSense = GRB.MINIMIZE;
	private int _status = GRB.LOADED;
	private double _objVal;

	public GRBModel(GRBEnv env) {
		_env = env;
	}

	public GRBEnv getEnv() {
		return _env;
	}

	/**
	 * This stub ignores the type argument, so every variable is continuous and GLOP solves only
	 * the LP relaxation; Gurobi honours integer and binary types.
	 */
	public GRBVar addVar(double lb, double ub, double obj, char type, String name) {
		GRBVar var = new GRBVar(_vars.size(), lb, ub, obj, name);
		_vars.add(var);
		return var;
	}

	public GRBVar[] addVars(int count, char type) throws GRBException {
		return addVars(new double[count], null, null, null, null);
	}

	/** lb gives the count; a null ub, obj or names array means ub infinite, obj 0, no names. */
	public GRBVar[] addVars(double[] lb, double[] ub, double[] obj, char[] type, String[] names) throws GRBException {
		GRBVar[] vars = new GRBVar[lb.length];
		for (int i = 0; i < vars.length; i++) {
			vars[i] = addVar(lb[i], ub == null ? GRB.INFINITY : ub[i], obj == null ? 0 : obj[i],
					GRB.CONTINUOUS, names == null ? null : names[i]);
		}
		return vars;
	}

	/**
	 * This stub drops the constraint name and returns an empty GRBConstr, whereas Gurobi keeps the
	 * name and its handle can be queried for attributes.
	 */
	public GRBConstr addConstr(GRBLinExpr lhs, char sense, GRBLinExpr rhs, String name) {
		GRBLinExpr row = new GRBLinExpr();
		row.multAdd(1, lhs);
		row.multAdd(-1, rhs);
		_rows.add(row);
		_senses.add(sense);
		return new GRBConstr();
	}

	public GRBConstr addConstr(GRBLinExpr lhs, char sense, GRBVar rhs, String name) {
		return addConstr(lhs, sense, term(rhs), name);
	}

	public GRBConstr addConstr(GRBLinExpr lhs, char sense, double rhs, String name) {
		return addConstr(lhs, sense, constant(rhs), name);
	}

	public GRBConstr addConstr(GRBVar lhs, char sense, GRBLinExpr rhs, String name) {
		return addConstr(term(lhs), sense, rhs, name);
	}

	public GRBConstr addConstr(GRBVar lhs, char sense, GRBVar rhs, String name) {
		return addConstr(term(lhs), sense, term(rhs), name);
	}

	public GRBConstr addConstr(GRBVar lhs, char sense, double rhs, String name) {
		return addConstr(term(lhs), sense, constant(rhs), name);
	}

	private static GRBLinExpr term(GRBVar var) {
		GRBLinExpr expr = new GRBLinExpr();
		expr.addTerm(1, var);
		return expr;
	}

	private static GRBLinExpr constant(double value) {
		GRBLinExpr expr = new GRBLinExpr();
		expr._constant = value;
		return expr;
	}

	/** Replaces the whole objective: variables outside the expression get coefficient 0. */
	public void setObjective(GRBLinExpr expr, int sense) {
		for (GRBVar var : _vars) {
			var._obj = 0;
		}
		for (int i = 0; i < expr.size(); i++) {
			expr.getVar(i)._obj += expr.getCoeff(i);
		}
		_objConstant = expr._constant;
		_modelSense = sense;
	}

	/**
	 * Only ModelSense can be set in this stub; other model attributes, which Gurobi accepts, raise
	 * an exception here.
	 */
	public void set(GRB.IntAttr attr, int value) throws GRBException {
		if (attr != GRB.IntAttr.ModelSense) {
			throw new GRBException("Attribute not supported by the stand-in: " + attr);
		}
		_modelSense = value;
	}

	public int get(GRB.IntAttr attr) throws GRBException {
		if (attr != GRB.IntAttr.Status) {
			throw new GRBException("Attribute not supported by the stand-in: " + attr);
		}
		return _status;
	}

	public double get(GRB.DoubleAttr attr) throws GRBException {
		if (attr != GRB.DoubleAttr.ObjVal) {
			throw new GRBException("Attribute not supported by the stand-in: " + attr);
		}
		if (_status != GRB.OPTIMAL) {
			throw new GRBException("No objective value: the model has no optimal solution");
		}
		return _objVal;
	}

	/** ±GRB.INFINITY and beyond mean no bound. */
	private static double bound(double value) {
		if (value >= GRB.INFINITY) {
			return Double.POSITIVE_INFINITY;
		}
		return value <= -GRB.INFINITY ? Double.NEGATIVE_INFINITY : value;
	}

	public void optimize() throws GRBException {
		MPSolver solver = MPSolver.createSolver("GLOP");
		if (solver == null) {
			throw new GRBException("The GLOP solver is not available");
		}
		try {
			if (_env.isOutputOn()) {
				solver.enableOutput();
			}
			MPVariable[] mpVars = new MPVariable[_vars.size()];
			MPObjective objective = solver.objective();
			for (GRBVar var : _vars) {
				mpVars[var._index] = solver.makeNumVar(bound(var._lb), bound(var._ub), "v" + var._index);
				objective.setCoefficient(mpVars[var._index], var._obj);
			}
			objective.setOffset(_objConstant);
			objective.setOptimizationDirection(_modelSense == GRB.MAXIMIZE);
			for (int r = 0; r < _rows.size(); r++) {
				GRBLinExpr row = _rows.get(r);
				double rhs = bound(-row._constant);
				char sense = _senses.get(r);
				MPConstraint constraint = solver.makeConstraint(
						sense == GRB.LESS_EQUAL ? Double.NEGATIVE_INFINITY : rhs,
						sense == GRB.GREATER_EQUAL ? Double.POSITIVE_INFINITY : rhs);
				// a variable may appear in several terms of the row; GLOP takes one coefficient
				HashMap<Integer, Double> coeffs = new HashMap<>();
				for (int i = 0; i < row.size(); i++) {
					coeffs.merge(row.getVar(i)._index, row.getCoeff(i), Double::sum);
				}
				for (Map.Entry<Integer, Double> e : coeffs.entrySet()) {
					constraint.setCoefficient(mpVars[e.getKey()], e.getValue());
				}
			}
			MPSolver.ResultStatus result = solver.solve();
			switch (result) {
			case OPTIMAL:
				_status = GRB.OPTIMAL;
				break;
			case INFEASIBLE:
				_status = GRB.INFEASIBLE;
				break;
			case UNBOUNDED:
				_status = GRB.UNBOUNDED;
				break;
			case FEASIBLE:
				_status = GRB.SUBOPTIMAL;
				break;
			default:
				_status = GRB.NUMERIC;
				break;
			}
			for (GRBVar var : _vars) {
				var._x = _status == GRB.OPTIMAL ? mpVars[var._index].solutionValue() : null;
			}
			_objVal = _status == GRB.OPTIMAL ? objective.value() : Double.NaN;
		} finally {
			solver.delete();
		}
	}

	/**
	 * This stub only clears its lists, whereas Gurobi's dispose frees the native model.
	 */
	public void dispose() {
		_vars.clear();
		_rows.clear();
		_senses.clear();
	}
}

// Stand-in for the Gurobi Optimizer's Java API (which needs a licence): package gurobi hands each
// model to OR-tools' GLOP LP solver. Only the members this project calls are here.
package gurobi;

import java.util.ArrayList;

/** A linear expression: a constant plus coefficient-variable terms; a variable may repeat. */
public class GRBLinExpr {

	final ArrayList<Double> _coeffs = new ArrayList<>();
	final ArrayList<GRBVar> _vars = new ArrayList<>();
	double _constant = 0;

	public void addTerm(double coeff, GRBVar var) {
		_coeffs.add(coeff);
		_vars.add(var);
	}

	public void multAdd(double mult, GRBLinExpr expr) {
		for (int i = 0; i < expr.size(); i++) {
			addTerm(mult * expr._coeffs.get(i), expr._vars.get(i));
		}
		_constant += mult * expr._constant;
	}

	public int size() {
		return _vars.size();
	}

	public double getCoeff(int i) {
		return _coeffs.get(i);
	}

	public GRBVar getVar(int i) {
		return _vars.get(i);
	}

	/** The expression's value at the last solve. */
	public double getValue() throws GRBException {
		double value = _constant;
		for (int i = 0; i < size(); i++) {
			value += _coeffs.get(i) * _vars.get(i).get(GRB.DoubleAttr.X);
		}
		return value;
	}
}

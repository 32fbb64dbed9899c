// Stand-in for the Gurobi Optimizer's Java API (which needs a licence): package gurobi hands each
// model to OR-tools' GLOP LP solver. Only the members this project calls are here.
package gurobi;

/** A handle to a constraint added to a GRBModel. */
public class GRBConstr {
}

// Stand-in for the Gurobi Optimizer's Java API (which needs a licence): package gurobi hands each
// model to OR-tools' GLOP LP solver. Only the members this project calls are here.
package gurobi;

class GurobiJni {

	/** The stand-in has no native model handles, so no attribute can be looked up by one. */
	static int getattrinfo(long model, String attrname, int[] attrinfo) {
		return GRB.ERROR_NOT_SUPPORTED;
	}
}

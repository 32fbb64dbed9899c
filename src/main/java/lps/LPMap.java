/*
 * Keeps the Gurobi variables, linear expressions and constraints of one model in three maps keyed
 * by name. Builders can fetch an item by name, and most getters create it on first request. Those
 * getters build a name through LPNaming, return the mapped variable if it is present, or else add
 * a new variable to the model and remember it. Each getter chooses the new variable's bounds, and
 * the type comes from the stored variable type. Once addObliviousCopeVars has run, the flow, pi, P
 * and lambda getters stop using names and index into arrays created in one batch. The objective
 * expression and the value-at-risk variable are held apart so a result object can read them after
 * solving.
 */
package lps;

import demands.Commodity;

import gurobi.GRB;
import gurobi.GRBConstr;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBModel;
import gurobi.GRBVar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/**
 * 
 * Simple mapping for LP variables, expressions and constraints, each keyed by name.
 * Oblivious/COPE variables are created in fixed size GRBVar arrays and looked up by index.
 * 
 *
 */
public class LPMap implements Serializable{

	private static final long serialVersionUID = -3434385264596293330L;
	private HashMap<String, GRBVar> _flowVarMapping;
	private HashMap<String, GRBLinExpr> _flowExprMapping;
	private HashMap<String, GRBConstr> _flowConstraintMapping;
	private GRBModel _model;
	/**
	 * Type passed to every variable this map creates, except the LAMBDA block. The single-argument
	 * constructor sets it to GRB.CONTINUOUS.
	 */
	private char _varType;

	private GRBLinExpr _objective;
	private GRBVar _objectiveVaR;

	/**
	 * Sizes recorded by addObliviousCopeVars and -1 until then. The index formulas in the
	 * oblivious getters depend on them.
	 */
	private int _n_nodes;
	private int _n_edges;
	private int _n_tunnels;

	/**
	 * Null until addObliviousCopeVars runs. Its being non-null switches the getters from named
	 * lookup to array indexing.
	 */
	private HashMap<String,GRBVar[]> _oblvs_vars;

	
	public LPMap(GRBModel model,char vType)
	{
		_varType = vType;
		_flowVarMapping = new HashMap<String, GRBVar>();
		_flowExprMapping = new HashMap<String, GRBLinExpr>();
		_flowConstraintMapping = new HashMap<String,GRBConstr>();
		_model = model;
		_n_nodes = -1;
		_n_edges = -1;
		_n_tunnels = -1;
		_oblvs_vars = null;
	}
	
	public LPMap(GRBModel model)
	{
		this(model,GRB.CONTINUOUS);
	}
	
	public void addVar(String linkCostName, GRBVar linkCost)
	{
		_flowVarMapping.put(linkCostName, linkCost);    
	}
	
	public void addExpr(String flowName,GRBLinExpr expr)
	{
		_flowExprMapping.put(flowName, expr);   
	}
	
	public void addConstraint(String constraintName , GRBConstr constraint)
	{
		_flowConstraintMapping.put(constraintName, constraint);
	}


	/**
	 * Allocates all oblivious variables in bulk, for example with 4 nodes, 5 edges and COPE:
	 * LINK_FLOW 80, PI 50, P 160 and LAMBDA 80. Arrays made by addVars with a count and type get
	 * Gurobi's default bounds of 0 to infinity. Calling it again replaces the arrays in the map,
	 * but the earlier variables stay in the model. Gurobi errors are rethrown as unchecked
	 * exceptions.
	 */
	public void addObliviousCopeVars(int n_nodes,int n_edges, int n_tunnels,boolean is_cope)
	{
		_n_nodes = n_nodes;
		_n_edges = n_edges;
		_n_tunnels = n_tunnels;
		int cope_factor = (is_cope) ? 2 : 1;
		_oblvs_vars = new HashMap<String,GRBVar[] >();
		try
		{
			_oblvs_vars.put("LINK_FLOW", _model.addVars(n_edges*n_nodes*n_nodes,_varType));
			_oblvs_vars.put("PI", _model.addVars(cope_factor*n_edges*n_edges,_varType));
			_oblvs_vars.put("TUNNEL_FLOW", _model.addVars(_n_tunnels,_varType));
			// COPE keeps two P blocks as well, the second one reached through the "pe" suffix.
			_oblvs_vars.put("P", _model.addVars(cope_factor*n_edges*n_nodes*n_nodes,_varType));
			if(is_cope)
			{
				// Lambda variables must be free, so each lower bound is minus infinity. The null
				// arrays leave the upper bounds, objective coefficients, types and names at Gurobi
				// defaults, so this block is continuous whatever _varType is.
				double[] lbs = new double[n_edges*n_nodes*n_nodes];
				for(int i=0;i< n_edges*n_nodes*n_nodes;++i)
				{
					lbs[i] = -GRB.INFINITY;
				}
				_oblvs_vars.put("LAMBDA", _model.addVars(lbs,null,null,null,null));
			}
		}
		catch(GRBException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Creates a free variable once per scenario id. Later calls return the same variable.
	 */
	public GRBVar getScenarioLoss(int sid) throws GRBException
	{
		String flowName = LPNaming.createScenarioLossName(sid);
		GRBVar flow = _flowVarMapping.get(flowName);
		if (flow == null){
			flow = _model.addVar(-GRB.INFINITY, GRB.INFINITY, 0, _varType, flowName);
			_flowVarMapping.put(flowName, flow);
		}
		return flow;
	}
	
	public GRBVar getScenarioLossMeta(int sid,boolean isThpt) throws GRBException
	{
		String flowName = LPNaming.createScenarioLossMetaName(sid,isThpt);
		GRBVar flow = _flowVarMapping.get(flowName);
		if (flow == null){
			flow = _model.addVar(-GRB.INFINITY, GRB.INFINITY, 0, _varType, flowName);
			_flowVarMapping.put(flowName, flow);
		}
		return flow;
	}
	
	
	
	/**
	 * Uses the same name as getScenarioLossMeta, so whichever of the two is called first for a
	 * given sid and isThpt fixes the bounds. This variant creates the variable within [0, 1].
	 */
	public GRBVar getScenarioLossMetaMCF(int sid, boolean isThpt) throws GRBException
	{
		String flowName = LPNaming.createScenarioLossMetaName(sid,isThpt);
		GRBVar flow = _flowVarMapping.get(flowName);
		if (flow == null){
			flow = _model.addVar(0, 1, 0, _varType, flowName);
			_flowVarMapping.put(flowName, flow);
		}
		return flow;
	}
	
	/**
	 * Creates a nonnegative loss variable, one per scenario, commodity and loss kind.
	 */
	public GRBVar getDemandScenarioLoss(int sid, Commodity comm,boolean isThpt) throws GRBException
	{
		String flowName = LPNaming.createDemandScenarioLossName(sid, comm,isThpt);
		GRBVar flow = _flowVarMapping.get(flowName);
		if (flow == null){
			flow = _model.addVar(0, GRB.INFINITY, 0, _varType, flowName);
			_flowVarMapping.put(flowName, flow);
		}
		return flow;
	}
	
	
	
	
	
	/**
	 * Wraps src and dst in a fresh Commodity built with 0 and 0.0 as its other arguments. In named
	 * mode the commodity id then comes from that object.
	 */
	public GRBVar getFlowOnTunnel(int src, int dst, int tunnelId) throws GRBException
	{
		return getFlowOnTunnel(new Commodity(src, dst, 0, 0.0), tunnelId);
	}

	public GRBVar getFlowOnTunnel(Commodity comm, int tunnelId) throws GRBException
	{
		return getFlowOnTunnel(comm, tunnelId, GRB.INFINITY);
	}

	/**
	 * The demand sets the upper bound only when the variable is first created. A later call with a
	 * different demand returns the existing variable unchanged.
	 */
	public GRBVar getBandwidthForDemand(Commodity comm, double demand) throws GRBException
	{
		String flowName = LPNaming.createBandwidthAllocationName(comm);
		GRBVar flow = _flowVarMapping.get(flowName);
		if (flow == null){
			flow = _model.addVar(0.0, demand, 0, _varType, flowName);
			_flowVarMapping.put(flowName, flow);
		}
		return flow;
	}

	/**
	 * 
	 * @param comm
	 * @param tunnelId
	 * @param demand
	 * @return The variable for flow along the tunnel
	 * @throws GRBException
	 */
	public GRBVar getFlowOnTunnel(Commodity comm, int tunnelId, double demand) throws GRBException
	{
		// In oblivious mode the tunnel id alone is the index, and comm and demand are ignored.
		if(_oblvs_vars != null)
		{
			assert tunnelId < _oblvs_vars.get("TUNNEL_FLOW").length;
			return _oblvs_vars.get("TUNNEL_FLOW")[tunnelId];
		}

		// In named mode the upper bound is the demand. The two-argument overload passes
		// GRB.INFINITY, leaving the flow unbounded above.
		String flowName = LPNaming.createFlowName(comm, tunnelId);
		GRBVar flow = _flowVarMapping.get(flowName);
		if (flow == null){
			flow = _model.addVar(0.0, demand, 0, _varType, flowName);
			_flowVarMapping.put(flowName, flow);
		}
		return flow;
	}

	public GRBVar getFlowOnLink(int linkId, Integer src, Integer dst) throws GRBException
	{
		return getFlowOnLink(linkId, src,dst, GRB.INFINITY);
	}

	public GRBVar getFlowOnLink(int linkId, Integer src, Integer dst, double demand) throws GRBException
	{

		// In oblivious mode the demand bound is ignored.
		if(_oblvs_vars != null)
		{
			assert linkId > 0;
			// Link ids start at 1, and each link owns an n_nodes by n_nodes block. For example,
			// with 4 nodes, link 3 from 1 to 2 gives 2*16 + 1*4 + 2 = 38.
			int idx = (linkId-1)*_n_nodes*_n_nodes + src*_n_nodes + dst;
			assert(idx < _oblvs_vars.get("LINK_FLOW").length);
			return _oblvs_vars.get("LINK_FLOW")[idx];
		}

		// Built inline rather than through LPNaming. The "_eid:" suffix keeps it apart from tunnel
		// flow names, which end in "_comm:..._tid:...".
		String flowName = "thpt_src:" + src.toString()+ "_dst:"+dst.toString() + "_eid:" + linkId;
		GRBVar flow = _flowVarMapping.get(flowName);

		if (flow == null){
			flow = _model.addVar(0.0, demand, 0, _varType, flowName);
			_flowVarMapping.put(flowName, flow);
		}

		return flow;
	}

	public GRBVar getPiVar(int linkId1, int linkId2) throws GRBException
	{
		return getPiVar(linkId1,linkId2,"");
	}

	

	public GRBVar getPiVar(int linkId1, int linkId2,String suffix) throws GRBException
	{
		if(_oblvs_vars != null)
		{
			assert linkId1 > 0 && linkId2 > 0;
			// The array is a row-major n_edges by n_edges grid with ids shifted to 0. The "pe"
			// suffix jumps to the second grid. For example, with 5 edges, links 2 and 3 give 1*5 +
			// 2 = 7, or 32 with "pe".
			int idx = (linkId1-1)*_n_edges + (linkId2-1);
			if(suffix.compareToIgnoreCase("pe") == 0)
				idx += _n_edges*_n_edges;
			assert(idx < _oblvs_vars.get("PI").length);
			return _oblvs_vars.get("PI")[idx];
		}

		assert(false);
		String name = "pi_l:"+ linkId1 + "_m:" + linkId2 + "_:" + suffix;
		GRBVar pi = _flowVarMapping.get(name);

		if (pi == null){
			pi = _model.addVar(0.0, GRB.INFINITY, 0, _varType, name);
			_flowVarMapping.put(name, pi);
		}
		return pi;
	}

	public GRBVar getPVar(int linkId, Integer src, Integer dst) throws GRBException
	{
		return getPVar(linkId,src,dst,"");
	}

	public GRBVar getPVar(int linkId, Integer src, Integer dst,String suffix) throws GRBException
	{
		if(_oblvs_vars != null)
		{
			assert linkId > 0;
			// Uses the same layout as LINK_FLOW; "pe" shifts into a second n_edges*n_nodes*n_nodes
			// block.
			int idx = (linkId-1)*_n_nodes*_n_nodes + src*_n_nodes + dst;
			if(suffix.compareToIgnoreCase("pe") == 0)
				idx += _n_edges*_n_nodes*_n_nodes;
			assert(idx < _oblvs_vars.get("P").length);
			return _oblvs_vars.get("P")[idx];
		}

		assert(false);
		String name = "p_l:"+ linkId + "_src:" + src +  "_dst:" + dst + "_:" + suffix;
		GRBVar p = _flowVarMapping.get(name);

		if (p == null){
			p = _model.addVar(0.0, GRB.INFINITY, 0, _varType, name);
			_flowVarMapping.put(name, p);
		}
		return p;
	}



	public GRBVar getLambdaVar(int linkId, Integer src, Integer dst) throws GRBException
	{
		if(_oblvs_vars != null)
		{
			assert linkId > 0;
			// Uses the same layout as LINK_FLOW. The LAMBDA array exists only when COPE was
			// requested.
			int idx = (linkId-1)*_n_nodes*_n_nodes + src*_n_nodes + dst;
			assert(idx < _oblvs_vars.get("LAMBDA").length);
			return _oblvs_vars.get("LAMBDA")[idx];
		}

		assert(false);
		String name = "lambda_l:"+ linkId +"_src:" + src +  "_dst:" + dst;
		GRBVar l = _flowVarMapping.get(name);

		if (l == null)
		{
			l = _model.addVar(-GRB.INFINITY, GRB.INFINITY, 0, _varType, name);
			_flowVarMapping.put(name, l);
		}
		return l;
	}

	public GRBLinExpr getExpr(String name)
	{
		return _flowExprMapping.get(name);
	}


	public GRBVar getVar(String name)
	{
		return _flowVarMapping.get(name);
	}

	/**
	 * An unknown name gives a NullPointerException. The value is computed from the current
	 * solution, so the model must have been optimized.
	 */
	public double getExprValue(String expr) throws GRBException
	{
		return _flowExprMapping.get(expr).getValue();
	}

	/**
	 * Reads the solution value X. Like getExprValue, it fails on an unknown name or an unsolved
	 * model.
	 */
	public double getValue(String val) throws GRBException
	{
		return _flowVarMapping.get(val).get(GRB.DoubleAttr.X);
	}
	
	public void setObjective(GRBLinExpr objective)
	{
		_objective = objective;
	}
	
	public void setObjectiveVaR(GRBVar valueAtRisk)
	{
		_objectiveVaR = valueAtRisk;

	}
	
	public GRBLinExpr getObjective()
	{
		return _objective;
	}
	
	public GRBVar getObjectiveVaR()
	{
		return _objectiveVaR;

	}
	
	/**
	 * Returns the HashMap's live key view, so later additions show through it.
	 */
	public Set<String> getAllConstraints()
	{
		return _flowConstraintMapping.keySet();
	}
	
	public Set<String> getAllVariables()
	{
		return _flowVarMapping.keySet();
	}
}

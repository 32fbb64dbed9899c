/*
 * Builds a Gurobi linear program that minimizes a single variable r. For every link, the
 * capacity-weighted sum of its pi variables must stay at or below r. setOptimizationConstraints
 * routes one unit between every ordered node pair, either over that pair's tunnels or freely over
 * links. setOptimizationGoal ties those link flows to pi (and, without tunnels, to p) and sets r
 * as the objective. _use_tunnels decides which set of rows both methods add, and every variable is
 * fetched from the LP map that the constructor fills. Solved tunnel splits are read back as
 * fractions per commodity, with an even split when none is stored.
 */
package lps.other;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.Tunnel;
import graph.resource_groups.Link;

import gurobi.GRB;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBVar;

import java.util.BitSet;
import java.util.HashMap;

import lps.LPNaming;
import lps.LPSimulation;
import lps.Scenario;

public class Oblivious extends LPSimulation {
	/**
	 * Protected switch between the tunnel-restricted model (default) and the full link-based model
	 * with p variables.
	 */
	protected boolean _use_tunnels = true;
	
	/**
	 * When true, rows get readable names built from link ids and node pairs; otherwise they are
	 * added with empty names.
	 */
	public boolean _add_constraint_names;

	public Oblivious(Graph g) throws GRBException {
		super(g);
		_assignAllSplittingRatios = true; 
		_add_constraint_names = false;
		// The pi, p and flow variables used by every constraint method are registered here, sized
		// by the node, edge and tunnel counts.
		_lpMap.addObliviousCopeVars(_g.getNumNodes(), 
									_g.getNumEdges(), 
									_g.getAllTunnels().size(), 
									false);
	}
	
	@Override
	protected void setOptimizationGoal(DemandMatrix m) throws GRBException {
		// The demand matrix is ignored because the objective and its rows do not depend on any
		// demand values.
		setOptimizationGoal();

	}

	protected void setOptimizationGoal() throws GRBException {
		_objective = new GRBLinExpr();

		// r is continuous and non-negative, with objective coefficient 0 here; the objective is
		// set to r alone further down.
		GRBVar r = _model.addVar(0, GRB.INFINITY, 0, GRB.CONTINUOUS, "r");

		if (_print_debug_info) System.out.println("\nCONSTR 1");
		for (Link l : _g.getAllNetworkLinks()) {
			GRBLinExpr sum_m = new GRBLinExpr();
			for (Link m: _g.getAllNetworkLinks()) {
				sum_m.addTerm (m.getLinkCapacity(),
						_lpMap.getPiVar(l.getLinkId(), m.getLinkId()));
			}
			String constraintName = _add_constraint_names?("sum_m:" + l.getLinkId()):("");
			// For example, two links of capacity 10 and 20 with pi(l,·) of 0.1 and 0.05 give 1 + 1
			// = 2, so r must be at least 2.
			_model.addConstr(sum_m, GRB.LESS_EQUAL, r, constraintName);
		}

		if (_print_debug_info) System.out.println("CONSTR 2");
		if (!_use_tunnels) {
			for (Link l : _g.getAllNetworkLinks()) {
				for (Integer src: _g.getNodes()) {
					for (Integer dst: _g.getNodes()) {
						if (src == dst) continue;

						String constraintName = _add_constraint_names?("f_cap_le_p:" + l.getLinkId()+":"+src+":"+dst):("");

						GRBVar f_l_e1e2 = _lpMap.getFlowOnLink(l.getLinkId(), src, dst);
						GRBVar p_l_e1e2 = _lpMap.getPVar(l.getLinkId(), src, dst);

						GRBLinExpr expr = new GRBLinExpr();
						expr.addTerm(l.getLinkCapacity(), p_l_e1e2);
						// Unit flow of the pair on link l is capped by l's capacity times
						// p(l,src,dst).
						_model.addConstr(f_l_e1e2, GRB.LESS_EQUAL, expr, constraintName);
					}
				}
				// Each link id that is a multiple of 50 triggers a garbage collection and, in
				// debug mode, a progress line.
				if (l.getLinkId() % 50 == 0) {
					if (_print_debug_info) System.out.println("CONSTR2 LINKID: " + l.getLinkId());
					System.gc();
				}
			}
		} else {
			// only links used by some tunnel of the pair get a constraint
			BitSet bitSet = new BitSet(_g.getNumEdges());
			for (Integer src: _g.getNodes()) {
				for (Integer dst: _g.getNodes()) {
					// The set is cleared per pair, so it flags only links crossed by some tunnel
					// of this pair.
					bitSet.clear();
					for (Tunnel t: _g.getTunnels(src, dst)) {
						for (Link l: t.getEdges()) {
							bitSet.set(l.getLinkId());
						}
					}					
					for (Link l : _g.getAllNetworkLinks()) {
						if (!bitSet.get(l.getLinkId())) continue;
						GRBVar f_l_e1e2 = _lpMap.getFlowOnLink(l.getLinkId(), src, dst);

						// One row per tunnel: a tunnel over links 3 and 7, checked against link l
						// of capacity 10, gives f_l ≤ 10·(pi(l,3)+pi(l,7)).
						for (Tunnel t: _g.getTunnels(src, dst)) {
							GRBLinExpr expr = new GRBLinExpr();
							for (Link m: t.getEdges()) {
								expr.addTerm (l.getLinkCapacity(), _lpMap.getPiVar(l.getLinkId(), m.getLinkId()));
							}
							//TODO: constraint names?
							_model.addConstr(f_l_e1e2, GRB.LESS_EQUAL, expr, "");
						}
					}
				}
			}
		}

		if (!_use_tunnels) {
			if (_print_debug_info) System.out.println("CONSTR 3");
			for (Link l : _g.getAllNetworkLinks()) {
				for (Integer i: _g.getNodes()) {
					for (Link e: _g.getAllNetworkLinks()) {
						GRBVar pi_le = _lpMap.getPiVar(l.getLinkId(), e.getLinkId());
						GRBVar p_l_ij = _lpMap.getPVar(l.getLinkId(), i, e.getLinkFrom());
						GRBVar p_l_ik = _lpMap.getPVar(l.getLinkId(), i, e.getLinkTo());

						// The row reads pi(l,e) ≥ p(l,i,to(e)) − p(l,i,from(e)), so pi bounds the
						// rise of p along each link e.
						GRBLinExpr sum = new GRBLinExpr();
						sum.addTerm(1, pi_le);
						sum.addTerm(1, p_l_ij);
						sum.addTerm(-1, p_l_ik);

						String constraintName = _add_constraint_names?("pi_le_p_lij_plik_ge_0:"+l.getLinkId()+":"+i+":"+e.getLinkId()):("");
						_model.addConstr(sum, GRB.GREATER_EQUAL, 0, constraintName);
					}
				}
				if (l.getLinkId() % 50 == 0) {
					if (_print_debug_info) System.out.println("CONSTR3 LINKID: " + l.getLinkId());
					System.gc();
				}
			}
		} else {
			if (_print_debug_info) System.out.println("CONSTR 3 - removed");
		}

		if (_print_debug_info) System.out.println("CONSTR 4 - removed");

		if (!_use_tunnels) {
			if (_print_debug_info) System.out.println("CONSTR 5");
			for (Link l : _g.getAllNetworkLinks()) {
				for (Integer src: _g.getNodes()) {
					for (Integer dst: _g.getNodes()) {
						GRBVar p_l_ij = _lpMap.getPVar(l.getLinkId(), src, dst);
						String constraintName = _add_constraint_names? "p_ge_e_0:"+l.getLinkId()+":"+src+":"+dst:"";
						// The name is built for every pair, but only src == dst adds a row,
						// pinning p(l,i,i) to 0.
						if (src == dst) {
							_model.addConstr(p_l_ij, GRB.EQUAL, 0, constraintName);
						}
					}
				}
			}
		} else {
			if (_print_debug_info) System.out.println("CONSTR 5 - removed");
		}

		if (_print_debug_info) System.out.println("CONSTR END");

		_objective.addTerm(1.0, r);

		_model.setObjective(_objective, GRB.MINIMIZE);

		// The objective is also stored in the LP map alongside being set on the model.
		_lpMap.setObjective(_objective);
	}
	
	@Override
	protected void setOptimizationConstraints(DemandMatrix m) throws GRBException {
		// This returns at once when tunnels are off, so only the per-node conservation rows below
		// apply then.
		setTunnelConstraints();
		System.gc();

		// Per pair, this flags every node that is an endpoint of a link on one of the pair's
		// tunnels.
		BitSet bitSet = new BitSet(_g.getNumNodes());
		for (Integer src: _g.getNodes()) {
			for (Integer dst: _g.getNodes()) {
				if (src == dst) continue;
				
				bitSet.clear();
				for (Tunnel t: _g.getTunnels(src, dst)) {
					for (Link l: t.getEdges()) {
						bitSet.set(l.getLinkFrom());
						bitSet.set(l.getLinkTo());
					}
				}
				
				// Iterate through nodes.
				for (Integer n : _g.getNodes()) {
					// add flow conservation constraints.
					if (n == src || n == dst) continue;
					// Nodes on no tunnel touch only links whose flow setTunnelConstraints already
					// pins to 0, so they need no row.
					if (_use_tunnels && !bitSet.get(n)) continue;
					GRBLinExpr flowSum = new GRBLinExpr();

					for (Link e: _g.getLinksFrom(n)) {
						GRBVar fLink = _lpMap.getFlowOnLink(e.getLinkId(), src, dst);
						flowSum.addTerm(1, fLink);
					}

					for (Link e: _g.getLinksTo(n)) {
						GRBVar fLink = _lpMap.getFlowOnLink(e.getLinkId(), src, dst);
						flowSum.addTerm(-1, fLink);
					}

					String flowConName = _add_constraint_names?("flow_con:"+n+":"+src+":"+dst):("");
					// Flow out minus flow in is 0 at each transit node.
					_model.addConstr(flowSum, GRB.EQUAL, 0, flowConName);
				}
				
				// one unit of flow leaves the source
				GRBLinExpr flowSum = new GRBLinExpr();

				for (Link e: _g.getLinksFrom(src)) {
					GRBVar fLink = _lpMap.getFlowOnLink(e.getLinkId(), src, dst);
					flowSum.addTerm(1, fLink);
				}

				for (Link e: _g.getLinksTo(src)) {
					GRBVar fLink = _lpMap.getFlowOnLink(e.getLinkId(), src, dst);
					flowSum.addTerm(-1, fLink);
				}

				String flowConName = _add_constraint_names?("flow_con:"+src+":"+src+":"+dst):("");
				// Net outflow at src is 1, so link flows are fractions of a unit demand; dst gets
				// no row of its own.
				_model.addConstr(flowSum, GRB.EQUAL, 1, flowConName);
			}
		}
		System.gc();

	}

	private void setTunnelConstraints() throws GRBException {
		if (!_use_tunnels) return;

		// flow on all tunnels of a pair sums to 1
		for (Integer src: _g.getNodes()) {
			for (Integer dst: _g.getNodes()) {
				if (src == dst) continue;
				
				GRBLinExpr tunnelsSum = new GRBLinExpr();

				for (Tunnel t: _g.getTunnels(src, dst)) {
					GRBVar fTunnel = _lpMap.getFlowOnTunnel(src, dst, t.getId());

					tunnelsSum.addTerm(1, fTunnel);
				}

				// The Commodity with zero demand fields is built only to derive the row name.
				String constraintName = _add_constraint_names?LPNaming.getTunnelSumOneConstraintName(new Commodity(src,dst,0,0)):("");
				_model.addConstr(tunnelsSum, GRB.EQUAL, 1, constraintName);
			}
		}

		for (Integer src: _g.getNodes()) {
			for (Integer dst: _g.getNodes()) {
				if (src == dst) continue;
				
				// Encode the connection between flow on link and tunnel
				HashMap<Integer, GRBLinExpr> edgeExprToTunnels = new HashMap<Integer, GRBLinExpr>();
				// Maps link id to the sum of flows of this pair's tunnels that cross it; for
				// tunnels t1 over {1,2} and t2 over {2,3}, link 2 maps to x_t1 + x_t2 and link 1
				// to x_t1.
				for (Tunnel t: _g.getTunnels(src, dst)) {
					for (Link l: t.getEdges()) {
						if (!edgeExprToTunnels.containsKey(l.getLinkId())) edgeExprToTunnels.put(l.getLinkId(), new GRBLinExpr());
						
						GRBVar fTunnel = _lpMap.getFlowOnTunnel(src, dst, t.getId());
						edgeExprToTunnels.get(l.getLinkId()).addTerm(1, fTunnel);
					}
				}

				for (Link l: _g.getAllNetworkLinks()) {
					String constraintName = _add_constraint_names?("edge_to_tunnels:"+l.getLinkId()+":"+src+":"+dst):("");

					GRBVar fLink = _lpMap.getFlowOnLink(l.getLinkId(), src, dst);

					if (edgeExprToTunnels.containsKey(l.getLinkId())) {
						GRBLinExpr fTunnelSum = edgeExprToTunnels.get(l.getLinkId());
						_model.addConstr(fTunnelSum, GRB.EQUAL, fLink, constraintName);
					} else {
						// Links that none of the pair's tunnels use carry no flow for this pair.
						_model.addConstr(fLink, GRB.EQUAL, 0, constraintName);
					}
				}
			}
		}
	}

	@Override
	protected double getReservedFlowOnTunnel(Commodity c, Tunnel t, Scenario s) throws GRBException {
		assert (false); //not supposed to be used
		// With assertions disabled, this returns the fraction times demand; for example, 0.25 · 80
		// = 20.
		return getReservedFlowFractionOnTunnel(c, t, s) * c.getDemand();
	}
	
	@Override
	public double getReservedFlowFractionOnTunnel(Commodity c, Tunnel t, Scenario s) throws GRBException {
		// A tunnel that is inactive in a given scenario reserves nothing, and a null scenario
		// skips this check.
		if (s != null && !t.isActive(s)) return 0;
		if (!flowsOnTunnels.containsKey(c)) {
			int k = _g.getTunnels(c.getSrc(), c.getDst()).size();
			// With no stored split for the commodity, its k tunnels share evenly; for example, k =
			// 4 gives 0.25 each.
			return 1 / (double) k;
		}
		return flowsOnTunnels.get(c).get(t.getId());
	}

	@Override
	public double getTotalFlowGuarantee(Commodity c, Scenario s) throws GRBException {
		assert(false); //not supposed to be used...
		// The total reserved allocation is capped at the commodity's demand.
		return Math.min(getTotalReservedFlowAllocation(c, s), c.getDemand());
	}	
}

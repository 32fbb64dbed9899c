/*
 * Builds a Gurobi linear program that picks one routing, given as per-link flow fractions for
 * every ordered node pair, and bounds how heavily that routing can load links. The routing has to
 * satisfy two families of dual-style constraints. The first family is tagged "pe": for every link
 * it keeps a capacity-weighted sum of pi variables below a fixed penalty envelope. The second
 * family is tagged "cope": for every link it keeps the same kind of sum below a variable r, ties
 * in lambda variables weighted by the supplied demand matrices, and the objective minimises r. The
 * constructor allocates the variables through the shared `_lpMap`. `setOptimizationConstraints`
 * adds the tunnel split and flow conservation rules, and `setOptimizationGoal` adds the envelope
 * constraints before the objective constraints. With `_use_tunnels` set, link flows come from
 * tunnel split fractions, and the sum of pi variables along a tunnel replaces the per-node p
 * variables.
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

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import lps.LPNaming;
import lps.LPSimulation;
import lps.Scenario;

public class COPE extends LPSimulation {
    /**
     * Selects between the tunnel formulation and the p-variable formulation in every constraint
     * builder. With tunnels, the constraint families that use p are skipped entirely.
     */
    protected boolean _use_tunnels = true;
    /**
     * Fixed right-hand side of the "pe" capacity-weighted pi sum, applied to every link.
     */
    public double _penalty_envelope;
    /**
     * When false, each constraint is added with an empty name. When true, names carry link, node
     * and pair ids.
     */
    public boolean _add_constraint_names;

    public COPE(Graph g, double penalty_envelope) throws GRBException {
        super(g);
        _penalty_envelope = penalty_envelope;
        _assignAllSplittingRatios = true;
        _add_constraint_names = false;

        //setup gurobi model
        _lpMap.addObliviousCopeVars(_g.getNumNodes(), _g.getNumEdges(), _g.getAllTunnels().size(),
                true);
    }

    @Override
    protected void setOptimizationGoal(DemandMatrix matrix) throws GRBException {
        // Wraps the single matrix in a one-element list, so the same per-link demand constraint is
        // built once per link; the list overload never reads `opt_res`.
        ArrayList<DemandMatrix> matrices = new ArrayList<DemandMatrix>();
        double[] opt_res = new double[] { 1 };// placeholder, not used by the goal
        matrices.add(matrix);
        setOptimizationGoal(matrices, opt_res);
    }

    @Override
    protected void setOptimizationGoal(ArrayList<DemandMatrix> matrices, double[] opt_res) throws GRBException {
        // Envelope constraints are added first, on the same flow variables as the cope
        // constraints. The one routing chosen must therefore meet the fixed envelope and the
        // minimised bound r together.
        setPenaltyEnvelopeConstraits();
        _objective = new GRBLinExpr();
        // r has a zero coefficient here; it enters the objective only at the end through
        // `_objective`. It is pushed up by the per-link constraint below, so the optimum is the
        // largest per-link sum.
        GRBVar r = _model.addVar(0.0, GRB.INFINITY, 0.0, GRB.CONTINUOUS, "r");

        if(_print_debug_info) System.out.println("\nCONSTR 1");
        //$(ij) \sum_{m} c_m * \pi_{(ij)}(m) \leq r$
        for(Link l : _g.getAllNetworkLinks()) {
            // For link l, sums c_m·pi_l(m) over every link m. Example: two links of capacity 10
            // and 5 with pi values 0.1 and 0.2 give 1 + 1 = 2, so r must be at least 2.
            GRBLinExpr sum_m = new GRBLinExpr();
            for(Link m : _g.getAllNetworkLinks()) {
                sum_m.addTerm(m.getLinkCapacity(), _lpMap.getPiVar(l.getLinkId(), m.getLinkId(), "cope"));
            }
            String constraintName = (!_add_constraint_names) ? "" : "sum_m:" + l.getLinkId();
            _model.addConstr(sum_m, GRB.LESS_EQUAL, r, constraintName);
        }

        if(_print_debug_info) System.out.println("CONSTR 2");
        //$f_{(ij)}(u,v) \leq c_{(ij)} p_{(ij)}(u,v) - c_{(ij)} \lambda_{(ij)}(u,v)$
        if(!_use_tunnels) {
            for(Link l : _g.getAllNetworkLinks()) {
                for(Integer src : _g.getNodes()) {
                    for (Integer dst : _g.getNodes()) {
                        if (src == dst)
                            continue;
                        String constraintName = (!_add_constraint_names) ? "" : "f_cap_le_p:" + l.getLinkId() + ":" + src + ":" + dst;
                        GRBVar fLink = _lpMap.getFlowOnLink(l.getLinkId(), src, dst);
                        GRBVar p = _lpMap.getPVar(l.getLinkId(), src, dst, "cope");
                        GRBVar lambda = _lpMap.getLambdaVar(l.getLinkId(), src, dst);
                        GRBLinExpr expr = new GRBLinExpr();
                        expr.addTerm(l.getLinkCapacity(), p);
                        expr.addTerm(-l.getLinkCapacity(), lambda);
                        _model.addConstr(fLink, GRB.LESS_EQUAL, expr, constraintName);
                    }
                }
                // On link ids that are multiples of 50 (0, 50, 100 …), prints progress and
                // requests a garbage collection to keep memory down while the large model is
                // built.
                if (l.getLinkId()%50 == 0) {
                    if(_print_debug_info) System.out.println("CONSTR2 LINKID: " + l.getLinkId());
                    System.gc();
                }
            }
        }
        else{
            // In tunnel mode, p_l(src,dst) is replaced by the sum of pi_l over a tunnel's edges.
            // This branch visits all links and all pairs, including equal endpoints, and adds
            // constraints only where the pair has tunnels.
            for(Integer src : _g.getNodes()) {
                for (Integer dst : _g.getNodes()) {
                    for(Link l : _g.getAllNetworkLinks()) {
                        GRBVar fLink = _lpMap.getFlowOnLink(l.getLinkId(), src, dst);
                        // One constraint per tunnel, so the link flow is bounded by the smallest
                        // tunnel path sum. Example: with path sums 0.3 and 0.5, capacity 10 and
                        // lambda 0, the flow is at most 3.
                        for (Tunnel t : _g.getTunnels(src, dst)) {
                            GRBLinExpr expr = new GRBLinExpr();
                            for (Link m : t.getEdges()) {
                                expr.addTerm(l.getLinkCapacity(), _lpMap.getPiVar(l.getLinkId(), m.getLinkId(), "cope"));
                            }
                            expr.addTerm(-l.getLinkCapacity(), _lpMap.getLambdaVar(l.getLinkId(), src, dst));
                            _model.addConstr(fLink, GRB.LESS_EQUAL, expr, "");
                        }
                    }
                }
            }
            System.gc();
        }

        if(!_use_tunnels) {
        if(_print_debug_info) System.out.println("CONSTR 3");
        //\pi_{(ij)}(e) + p_{(ij)}(i,j) - p_{(ij)}(i,k) \geq 0 \quad  \forall (ij), i \in V, e=(jk) \in E$
        for (Link l : _g.getAllNetworkLinks()) {
            for (Integer i : _g.getNodes()) {
                for (Link e : _g.getAllNetworkLinks()) {
                    GRBVar pi = _lpMap.getPiVar(l.getLinkId(), e.getLinkId(), "cope");
                    GRBVar p_l_ij = _lpMap.getPVar(l.getLinkId(), i, e.getLinkFrom(), "cope");
                    GRBVar p_l_ik = _lpMap.getPVar(l.getLinkId(), i, e.getLinkTo(), "cope");
                    GRBLinExpr sum = new GRBLinExpr();
                    sum.addTerm(1.0, pi);
                    sum.addTerm(1.0, p_l_ij);
                    sum.addTerm(-1.0, p_l_ik);
                    String constraintName = (!_add_constraint_names) ? ""
                            : "pi_le_p_lij_plik_ge_0:" + l.getLinkId() + ":" + i + ":" + e.getLinkId();
                    _model.addConstr(sum, GRB.GREATER_EQUAL, 0.0, constraintName);
                }
            }
            if (l.getLinkId()%50 == 0) {
                if(_print_debug_info) System.out.println("CONSTR3 LINKID: " + l.getLinkId());
                System.gc();
            }
        }
        }
        else {
            if(_print_debug_info) System.out.println("CONSTR 3 - removed");
        }

        if(_print_debug_info) System.out.println("CONSTR 4 - removed");

        if(!_use_tunnels) {
            if (_print_debug_info) System.out.println("CONSTR 5");
            //p_{(ij)}(u,u) = 0 \quad \forall u \in V$
            for (Link l : _g.getAllNetworkLinks()) {
                for (Integer src : _g.getNodes()) {
                    for (Integer dst : _g.getNodes()) {
                        GRBVar p = _lpMap.getPVar(l.getLinkId(), src, dst, "cope");
                        String constraintName = (!_add_constraint_names) ? ""
                                : "p_ge_e_0:" + l.getLinkId() + ":" + src + ":" + dst;
                        if (src == dst) {
                            _model.addConstr(p, GRB.EQUAL, 0.0, constraintName);
                        }
                    }
                }
            }
        }
        else{
            if(_print_debug_info) System.out.println("CONSTR 5 - removed");
        }

        if(_print_debug_info) System.out.println("CONSTR 6");
        //$\sum_{u,v \in V} \lambda_{(ij)}(u,v) d_{uv}^h \geq 0$
        double[][][] demand_matrices = new double[matrices.size()][_g.getNumNodes()][_g.getNumNodes()];
        for(int h = 0; h < matrices.size(); h++) {
            for(Integer src : _g.getNodes()) {
                for(Integer dst : _g.getNodes()) {
                    if(matrices.get(h).hasDemand(src, dst)) {
                        // Only the first demand listed for the pair is used.
                        demand_matrices[h][src][dst] = matrices.get(h).getDemands(src, dst).get(0).getDemand();
                    }
                }
            }
        }
        // One constraint per link and per matrix h: the sum of λ_l(u,v)·d^h_uv must be at least 0.
        // Zero-demand pairs add no term; a matrix with no demand at all yields the trivially true
        // 0 ≥ 0.
        for(Link l : _g.getAllNetworkLinks()) {
            for(int h = 0; h < matrices.size(); h++) {
                GRBLinExpr sum = new GRBLinExpr();
                for(Integer src : _g.getNodes()) {
                    for(Integer dst : _g.getNodes()) {
                        GRBVar lambda = _lpMap.getLambdaVar(l.getLinkId(), src, dst);
                        double demand = demand_matrices[h][src][dst];
                        if(demand > 0.0)
                            sum.addTerm(demand, lambda);
                    }
                }
                String constraintName = (!_add_constraint_names) ? "" : "sum_lambda_d_ge_0:" + l.getLinkId() + "_h:" + h;
                _model.addConstr(sum, GRB.GREATER_EQUAL, 0.0, constraintName);
            }
        }

        if(_print_debug_info) System.out.println("CONSTR END");

        // Minimises r alone. The same expression is handed to `_lpMap` so it can be read back
        // there.
        _objective.addTerm(1.0, r);
        _model.setObjective(_objective, GRB.MINIMIZE);
        _lpMap.setObjective(_objective);
    }

    /**
     * Mirrors the cope constraints on the separate "pe" pi and p variables. It has no lambda
     * terms, and the right-hand side is the fixed `_penalty_envelope` instead of r.
     */
    protected void setPenaltyEnvelopeConstraits() throws GRBException{
        if(_print_debug_info) System.out.println("\nPE CONSTR 1");
        //$(ij) \sum_{m} c_m * \pi_{(ij)}(m) \leq \gamma$
        for(Link l : _g.getAllNetworkLinks()) {
            GRBLinExpr sum_m = new GRBLinExpr();
            for(Link m : _g.getAllNetworkLinks()) {
                sum_m.addTerm(m.getLinkCapacity(), _lpMap.getPiVar(l.getLinkId(), m.getLinkId(), "pe"));
            }
            String constraintName = (!_add_constraint_names) ? "" : "pe_sum_m:" + l.getLinkId();
            // Example: with an envelope of 1.5, the capacity-weighted pi sum of every link must
            // stay at or below 1.5.
            _model.addConstr(sum_m, GRB.LESS_EQUAL, _penalty_envelope, constraintName);
        }

        if(_print_debug_info) System.out.println("PE CONSTR 2");
        //$f_{(ij)}(u,v) \leq c_{(ij)} p_{(ij)}(u,v)$
        if(!_use_tunnels) {
            for (Link l : _g.getAllNetworkLinks()) {
                for (Integer src : _g.getNodes()) {
                    for (Integer dst : _g.getNodes()) {
                        if (src == dst)
                            continue;
                        String constraintName = (!_add_constraint_names) ? "" : "pe_f_cap_le_p:" + l.getLinkId() + ":" + src + ":" + dst;
                        GRBVar fLink = _lpMap.getFlowOnLink(l.getLinkId(), src, dst);
                        GRBVar p = _lpMap.getPVar(l.getLinkId(), src, dst, "pe");
                        GRBLinExpr expr = new GRBLinExpr();
                        expr.addTerm(l.getLinkCapacity(), p);
                        _model.addConstr(fLink, GRB.LESS_EQUAL, expr, constraintName);
                    }
                }
                if (l.getLinkId()%50 == 0) {
                    if(_print_debug_info) System.out.println("PE CONSTR2 LINKID: " + l.getLinkId());
                    System.gc();
                }
            }
        }
        else{
            // Collects the ids of links used by any tunnel of the current pair. Links outside the
            // set get no envelope constraint here, since `setTunnelConstraints` already fixes
            // their flow to zero. `BitSet` grows if a link id reaches the initial size.
            BitSet bitSet = new BitSet(_g.getNumEdges());
            for(Integer src : _g.getNodes()) {
                for (Integer dst : _g.getNodes()) {
                    // Cleared per pair, so links from one pair's tunnels never carry over to the
                    // next.
                    bitSet.clear();
                    for (Tunnel t : _g.getTunnels(src, dst)) {
                        for (Link l : t.getEdges()) {
                            bitSet.set(l.getLinkId());
                        }
                    }
                    for(Link l : _g.getAllNetworkLinks()) {
                        if(!bitSet.get(l.getLinkId()))
                            continue;
                        GRBVar fLink = _lpMap.getFlowOnLink(l.getLinkId(), src, dst);
                        // As in the cope branch, there is one bound per tunnel using the tunnel's
                        // pi sum, so the flow is limited by the smallest sum.
                        for (Tunnel t : _g.getTunnels(src, dst)) {
                            GRBLinExpr expr = new GRBLinExpr();
                            for (Link m : t.getEdges()) {
                                expr.addTerm(l.getLinkCapacity(), _lpMap.getPiVar(l.getLinkId(), m.getLinkId(), "pe"));
                            }
                            _model.addConstr(fLink, GRB.LESS_EQUAL, expr, "");
                        }
                    }
                }
            }
            System.gc();
        }

        if(!_use_tunnels) {
            if (_print_debug_info) System.out.println("PE CONSTR 3");
            //$\pi_{(ij)}(e) + p_{(ij)}(i,j) - p_{(ij)}(i,k) \geq 0 \quad  \forall (ij), i \in V, e=(jk) \in E$
            for (Link l : _g.getAllNetworkLinks()) {
                for (Integer i : _g.getNodes()) {
                    for (Link e : _g.getAllNetworkLinks()) {
                        GRBVar pi = _lpMap.getPiVar(l.getLinkId(), e.getLinkId(), "pe");
                        GRBVar p_l_ij = _lpMap.getPVar(l.getLinkId(), i, e.getLinkFrom(), "pe");
                        GRBVar p_l_ik = _lpMap.getPVar(l.getLinkId(), i, e.getLinkTo(), "pe");
                        GRBLinExpr sum = new GRBLinExpr();
                        sum.addTerm(1.0, pi);
                        sum.addTerm(1.0, p_l_ij);
                        sum.addTerm(-1.0, p_l_ik);
                        String constraintName = (!_add_constraint_names) ? ""
                                : "pe_pi_le_p_lij_plik_ge_0:" + l.getLinkId() + ":" + i + ":" + e.getLinkId();
                        _model.addConstr(sum, GRB.GREATER_EQUAL, 0.0, constraintName);
                    }
                }
                if (l.getLinkId()%50 == 0) {
                    if(_print_debug_info) System.out.println("PE CONSTR3 LINKID: " + l.getLinkId());
                    System.gc();
                }
            }
        }
        else{
            if(_print_debug_info) System.out.println("PE CONSTR 3 - removed");
        }

        if(_print_debug_info) System.out.println("PE CONSTR 4 - removed");

        // Fixes p_l(u,u) = 0 for the "pe" variables, anchoring their path-length bounds as in the
        // cope family.
        if(!_use_tunnels) {
            if (_print_debug_info) System.out.println("PE CONSTR 5");
            //$p_{(ij)}(u,u) = 0 \quad \forall u \in V$
            for (Link l : _g.getAllNetworkLinks()) {
                for (Integer src : _g.getNodes()) {
                    for (Integer dst : _g.getNodes()) {
                        GRBVar p = _lpMap.getPVar(l.getLinkId(), src, dst, "pe");
                        String constraintName = (!_add_constraint_names) ? ""
                                : "pe_p_ge_e_0:" + l.getLinkId() + ":" + src + ":" + dst;
                        if (src == dst) {
                            _model.addConstr(p, GRB.EQUAL, 0.0, constraintName);
                        }
                    }
                }
            }
        }
        else{
            if(_print_debug_info) System.out.println("PE CONSTR 5 - removed");
        }
    }

    @Override
    protected void setOptimizationConstraints(DemandMatrix matrix) throws GRBException {
        if(_print_debug_info) System.out.println("\nsetOptimizationConstraints() START");
        // Tunnel split constraints come first; the call returns immediately when tunnels are off.
        setTunnelConstraints();
        System.gc();

        // Marks every node that appears as an endpoint of any link on the current pair's tunnels.
        BitSet bitSet = new BitSet(_g.getNumNodes());

        for(Integer src: _g.getNodes()){
            for(Integer dst: _g.getNodes()){
                if(src == dst)
                    continue;
                bitSet.clear();
                for(Tunnel t: _g.getTunnels(src, dst)){
                    for(Link l: t.getEdges()){
                        bitSet.set(l.getLinkFrom());
                        bitSet.set(l.getLinkTo());
                    }
                }

                // flow conservation on intermediate nodes (only nodes on a tunnel when tunnels are used)
                for(Integer n : _g.getNodes()){
                    if(n == src || n == dst)
                        continue;
                    // In tunnel mode, nodes on no tunnel get no conservation row. Every link
                    // touching them is already forced to zero flow by `setTunnelConstraints`.
                    if(_use_tunnels && !bitSet.get(n))
                        continue;
                    GRBLinExpr flowSum = new GRBLinExpr();
                    for(Link e: _g.getLinksFrom(n)){
                        GRBVar fLink = _lpMap.getFlowOnLink(e.getLinkId(), src, dst);
                        flowSum.addTerm(1.0, fLink);
                    }
                    for(Link e: _g.getLinksTo(n)) {
                        GRBVar fLink = _lpMap.getFlowOnLink(e.getLinkId(), src, dst);
                        flowSum.addTerm(-1.0, fLink);
                    }
                    String flowConName = (!_add_constraint_names) ? "": "flow_con:" + n + ":" + src + ":" + dst;
                    _model.addConstr(flowSum, GRB.EQUAL, 0.0, flowConName);
                }
                // The source's outflow minus inflow is fixed to 1, so link flows are fractions of
                // the pair's demand. No row is added for the destination.
                GRBLinExpr flowSum = new GRBLinExpr();
                for(Link e: _g.getLinksFrom(src)){
                    GRBVar fLink = _lpMap.getFlowOnLink(e.getLinkId(), src, dst);
                    flowSum.addTerm(1.0, fLink);
                }
                for(Link e: _g.getLinksTo(src)) {
                    GRBVar fLink = _lpMap.getFlowOnLink(e.getLinkId(), src, dst);
                    flowSum.addTerm(-1.0, fLink);
                }
                String flowConName = (!_add_constraint_names) ? "": "flow_con:" + src + ":" + src + ":" + dst;
                _model.addConstr(flowSum, GRB.EQUAL, 1, flowConName);
            }
        }

        System.gc();
        if(_print_debug_info) System.out.println("\nsetOptimizationConstraints() END");
    }

    /**
     * For each ordered pair of distinct nodes, this ties link flows to tunnel flow variables. It
     * has to run before the conservation rows, which rely on links off a pair's tunnels carrying
     * zero flow.
     */
    private void setTunnelConstraints() throws GRBException {
        if(!_use_tunnels)
            return;

        if(_print_debug_info) System.out.println("\nTUNNEL CONSTRAINTS START");

        for(Integer src : _g.getNodes()){
            for(Integer dst : _g.getNodes()){
                if(src == dst)
                    continue;
                // split ratios over the tunnels of a pair sum to one
                GRBLinExpr tunnelsSum = new GRBLinExpr();
                // A pair with no tunnels produces the empty sum 0 = 1. Each distinct pair
                // therefore needs at least one tunnel for the model to be feasible.
                for(Tunnel t : _g.getTunnels(src, dst)){
                    GRBVar fTunnel = _lpMap.getFlowOnTunnel(src, dst, t.getId());
                    tunnelsSum.addTerm(1.0, fTunnel);
                }
                String constraintName = (!_add_constraint_names) ? "" :
                        LPNaming.getTunnelSumOneConstraintName(new Commodity(src, dst, 0, 0.0));
                _model.addConstr(tunnelsSum, GRB.EQUAL, 1.0, constraintName);
            }
        }
        for(Integer src : _g.getNodes()){
            for(Integer dst : _g.getNodes()){
                if(src == dst)
                    continue;
                // Maps each link id to the sum of flow variables of the pair's tunnels that cross
                // it. Example: tunnels t1 over {a,b} and t2 over {b,c} give f_a = x1, f_b = x1 +
                // x2 and f_c = x2, and every other link is set to 0.
                HashMap<Integer, GRBLinExpr> edgeExprToTunnels = new HashMap<>();
                for(Tunnel t : _g.getTunnels(src, dst)){
                    for(Link l : t.getEdges()){
                        if(!edgeExprToTunnels.containsKey(l.getLinkId())){
                            edgeExprToTunnels.put(l.getLinkId(), new GRBLinExpr());
                        }
                        GRBVar fTunnel = _lpMap.getFlowOnTunnel(src, dst, t.getId());
                        edgeExprToTunnels.get(l.getLinkId()).addTerm(1.0, fTunnel);
                    }
                }
                for(Link l : _g.getAllNetworkLinks()){
                    // link flow equals the sum of flows of the tunnels using this edge, otherwise zero
                    String constraintName = (!_add_constraint_names) ? "" :
                            "edge_to_tunnels:" + l.getLinkId() + ":" + src + ":" + dst;
                    GRBVar fLink = _lpMap.getFlowOnLink(l.getLinkId(), src, dst);

                    // Links crossed by no tunnel of the pair are pinned to zero flow for that
                    // pair.
                    if(edgeExprToTunnels.containsKey(l.getLinkId())) {
                        GRBLinExpr fTunnelSum = edgeExprToTunnels.get(l.getLinkId());
                        _model.addConstr(fTunnelSum, GRB.EQUAL, fLink, constraintName);
                    }
                    else{
                        _model.addConstr(fLink, GRB.EQUAL, 0.0, constraintName);
                    }
                }
            }
        }

        if(_print_debug_info) System.out.println("\nTUNNEL CONSTRAINTS END");
    }

    @Override
    protected double getReservedFlowOnTunnel(Commodity c, Tunnel t, Scenario s) throws GRBException{
        assert false;
        // Converts the tunnel's fraction into an absolute amount by multiplying it by the
        // commodity's demand.
        return getReservedFlowFractionOnTunnel(c,t,s)*c.getDemand();
    }

    @Override
    public double getReservedFlowFractionOnTunnel(Commodity c, Tunnel t, Scenario s) throws GRBException {
        // A null scenario skips the activity check; a tunnel inactive in the given scenario
        // carries nothing.
        if((s != null) && !t.isActive(s))
            return 0;

        // Without stored fractions for the commodity, the demand is split evenly across its
        // tunnels. Example: 4 tunnels give 0.25 each.
        if(!flowsOnTunnels.containsKey(c)) {
            return (1.0/_g.getTunnels(c.getSrc(), c.getDst()).size());
        }

        // Returns the stored fraction for this commodity, looked up by tunnel id.
        return flowsOnTunnels.get(c).get(t.getId());
    }

    @Override
    public double getTotalFlowGuarantee(Commodity c, Scenario s) throws GRBException{
        assert false;
        // Caps the reserved allocation at the demand. Example: an allocation of 12 with a demand
        // of 10 returns 10.
        return Math.min(getTotalReservedFlowAllocation(c, s), c.getDemand());
    }
}

package lps;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.Tunnel;
import graph.resource_groups.Link;

import gurobi.GRBException;

import java.util.ArrayList;
import java.util.HashMap;

import utils.Pair;

/**
 * Evaluates a solved routing on a demand matrix. Commodity c puts demand(c) times its share
 * (getReservedFlowFractionOnTunnel) on each of its tunnels, and a link's load is the sum over the
 * tunnels that use it.
 */
public class Utils {

	/**
	 * Passing an empty map means no link counts as removed, so every tunnel keeps its share.
	 */
	public static double getMaxLinkUtilization(Graph g, DemandMatrix demand, LPSimulation sim) throws GRBException {
		return getMaxLinkUtilizationWithRemovedLinks(g, demand, sim, new HashMap<Pair<Integer>, Integer>());
	}

	public static double getMaxLinkUtilizationWithRemovedLinks(Graph g, DemandMatrix demand, LPSimulation sim,
			HashMap<Pair<Integer>, Integer> removed_edges) throws GRBException {
		// Tunnels over a removed link are absent from the flows, so they add no load to any link.
		HashMap<Link, Double> loads = getLinkLoads(getTunnelFlows(g, demand, sim, removed_edges));
		// Starting at 0 means a routing with no loaded links reports 0.
		double maxUtil = 0;
		for (Link l : loads.keySet()) {
			// A load of 15 on a link of capacity 10 gives 1.5; any value above 1 is an overload.
			maxUtil = Math.max(maxUtil, loads.get(l) / l.getLinkCapacity());
		}
		return maxUtil;
	}

	/**
	 * The traffic delivered: each tunnel's flow is cut down by its most overloaded link.
	 */
	public static double getFlowSent(Graph g, DemandMatrix demand, LPSimulation sim) throws GRBException {
		return getFlowSentWithRemovedLinks(g, demand, sim, new HashMap<Pair<Integer>, Integer>());
	}

	public static double getFlowSentWithRemovedLinks(Graph g, DemandMatrix demand, LPSimulation sim,
			HashMap<Pair<Integer>, Integer> removed_edges) throws GRBException {
		HashMap<Commodity, HashMap<Tunnel, Double>> flows = getTunnelFlows(g, demand, sim, removed_edges);
		HashMap<Link, Double> loads = getLinkLoads(flows);
		double sent = 0;
		for (HashMap<Tunnel, Double> commFlows : flows.values()) {
			// Every commodity is cut against the same total loads, so an overloaded link cuts all
			// tunnels over it by the same factor.
			sent += getDeliveredFlow(commFlows, loads);
		}
		return sent;
	}

	/**
	 * The smallest delivered share of any commodity's demand. When allFlowPercents is given, the
	 * slot of each pair in g.getAllCommodities() order gets that pair's share.
	 */
	public static double getMinFlowPercentSent(Graph g, DemandMatrix demand, LPSimulation sim, double[] allFlowPercents) throws GRBException {
		HashMap<Commodity, HashMap<Tunnel, Double>> flows = getTunnelFlows(g, demand, sim, new HashMap<Pair<Integer>, Integer>());
		HashMap<Link, Double> loads = getLinkLoads(flows);
		ArrayList<Pair<Integer>> pairs = g.getAllCommodities();
		// Starting at 1 caps the result at 1, and a matrix with no commodities gives 1.
		double minPercent = 1;
		for (Commodity c : flows.keySet()) {
			double percent = getDeliveredFlow(flows.get(c), loads) / c.getDemand();
			minPercent = Math.min(minPercent, percent);
			if (allFlowPercents != null) {
				// Pair compares by value, so a newly built pair finds its slot in the list.
				allFlowPercents[pairs.indexOf(new Pair<Integer>(c.getSrc(), c.getDst()))] = percent;
			}
		}
		return minPercent;
	}

	/**
	 * The flow of every commodity on each of its tunnels. A tunnel over a removed link carries
	 * nothing, and the shares of the surviving tunnels are scaled up to keep their sum.
	 */
	private static HashMap<Commodity, HashMap<Tunnel, Double>> getTunnelFlows(Graph g, DemandMatrix demand, LPSimulation sim,
			HashMap<Pair<Integer>, Integer> removed_edges) throws GRBException {
		HashMap<Commodity, HashMap<Tunnel, Double>> flows = new HashMap<>();
		for (Commodity c : demand.getAllCommodities()) {
			HashMap<Tunnel, Double> shares = new HashMap<>();
			double total = 0;
			double surviving = 0;
			for (Tunnel t : g.getTunnels(c.getSrc(), c.getDst())) {
				double share = sim.getReservedFlowFractionOnTunnel(c, t, null);
				total += share;
				if (!usesRemovedLink(t, removed_edges)) {
					shares.put(t, share);
					surviving += share;
				}
			}
			// For shares 0.5, 0.3 and 0.2 with the 0.2 tunnel removed: total 1, surviving 0.8,
			// scale 1.25, so the other two carry 0.625 and 0.375 of the demand. If no tunnel
			// survives, the commodity gets an empty map and delivers nothing.
			double scale = surviving > 0 ? total / surviving : 0;
			HashMap<Tunnel, Double> commFlows = new HashMap<>();
			for (Tunnel t : shares.keySet()) {
				commFlows.put(t, c.getDemand() * shares.get(t) * scale);
			}
			flows.put(c, commFlows);
		}
		return flows;
	}

	private static boolean usesRemovedLink(Tunnel t, HashMap<Pair<Integer>, Integer> removed_edges) {
		for (Link l : t.getEdges()) {
			// Links match only on their (from, to) node pair; the map's values are never read.
			if (removed_edges.containsKey(new Pair<Integer>(l.getLinkFrom(), l.getLinkTo()))) {
				return true;
			}
		}
		return false;
	}

	private static HashMap<Link, Double> getLinkLoads(HashMap<Commodity, HashMap<Tunnel, Double>> flows) {
		HashMap<Link, Double> loads = new HashMap<>();
		for (HashMap<Tunnel, Double> commFlows : flows.values()) {
			for (Tunnel t : commFlows.keySet()) {
				for (Link l : t.getEdges()) {
					// merge adds each tunnel's flow to the load already on the link.
					loads.merge(l, commFlows.get(t), Double::sum);
				}
			}
		}
		return loads;
	}

	/** A tunnel delivers its flow times min(1, capacity / load) over its most loaded link. */
	private static double getDeliveredFlow(HashMap<Tunnel, Double> commFlows, HashMap<Link, Double> loads) {
		double delivered = 0;
		for (Tunnel t : commFlows.keySet()) {
			double factor = 1;
			for (Link l : t.getEdges()) {
				// Loads come from the same flows, so every link here has an entry. A link with
				// zero load gives capacity / 0 = infinity, and the factor stays 1.
				factor = Math.min(factor, l.getLinkCapacity() / loads.get(l));
			}
			delivered += commFlows.get(t) * factor;
		}
		return delivered;
	}
}

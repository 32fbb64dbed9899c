/*
 * Abstract base for anything that fails as one unit: it keeps a failure probability that starts at
 * zero, each subclass reports which links go down with it, and getResources gathers one kind of
 * group from a graph.
 */
package graph;

import graph.resource_groups.Link;

import java.util.ArrayList;

// Allows arbitrary sized collection of resources to represent a generalized form of failure
public abstract class ResourceGroup {

	protected double _failProb;

	public ResourceGroup() {
		_failProb = 0;
	}

	public void setFailProb(double prob) {
		_failProb = prob;
	}

	public double getFailProb() {
		return _failProb;
	}

	public abstract ArrayList<Link> getAffectedLinks();

	public static ArrayList<ResourceGroup> getResources(Graph g, ResourceTypes t) {
		switch (t) {
			case LINK:
				return new ArrayList<>(g.getAllNetworkLinks());
			case NODE:
				return new ArrayList<>(g.getNodeObjects());
			case FIBER:
				return new ArrayList<>(g.getAllFibers());
		}
		// Unreachable for the three listed types.
		return null;
	}

	public enum ResourceTypes {
		LINK, NODE, FIBER
	}

}

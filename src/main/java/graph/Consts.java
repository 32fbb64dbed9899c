/*
 * Holds the capacity that Graph.addLink(i, j) gives a link by default.
 */
package graph;

public class Consts {

	public static final double DEFAULT_LINK_CAPACITY = 1;
}

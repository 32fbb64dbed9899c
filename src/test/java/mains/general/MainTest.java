package mains.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static utils.Stdout.capture;
import static utils.Stdout.value;

import org.junit.jupiter.api.Test;

/**
 * MCF, oblivious routing and COPE through mains.general.Main. graph.csv: links 0-1 and 1-2 of
 * capacity 10, 0-2 of capacity 5; triangle.csv: every link 10; tunnels.txt: for each pair the
 * direct link and the two-hop path.
 */
class MainTest {

	private static final String DIR = "src/test/resources/general/";
	private static final double EPS = 1e-6;

	private static String run(String... args) throws Exception {
		// Changes only the varargs array made for this call, never a caller's array.
		args[0] = DIR + args[0];
		return capture(() -> Main.main(args));
	}

	@Test
	void maxFlowOnActualDemand() throws Exception {
		// 0 -> 1 carries 10 directly and 5 over 0-2-1, whose first hop has capacity 5
		assertEquals(15, value(run("maxflow.txt"), "Optimal result for actual demand: "), EPS);
	}

	@Test
	void scaleDividesCapacitiesAndDemands() throws Exception {
		// Scale 2 halves every capacity and demand: 15 becomes 7.5.
		assertEquals(7.5, value(run("maxflow.txt", "scale", "2"), "Optimal result for actual demand: "), EPS);
	}

	@Test
	void maxUtilOnActualDemand() throws Exception {
		// 10 direct and 5 over 0-2-1 fill both 0-1 and 0-2
		assertEquals(1, value(run("maxutil.txt"), "Optimal result for actual demand: "), EPS);
	}

	@Test
	void routingForPredictedDemandIsScoredOnActualDemand() throws Exception {
		String out = run("predicted.txt");
		assertEquals(1, value(out, "Util for predicted demand: "), EPS);
		// 0 -> 2 was not predicted, so it is split evenly: 5 on the link 0-2 of capacity 5
		assertEquals(1, value(out, "Util for actual demand: "), EPS);
		// alone, 10/3 direct and 20/3 over 0-1-2 load every link to 2/3
		assertEquals(2.0 / 3, value(out, "Optimal util for actual demand: "), EPS);
		// The actual demand's util over the optimal one: 1 / (2/3).
		assertEquals(1.5, value(out, "How far from optimal: "), EPS);
	}

	@Test
	void removedEdgeDropsItsTunnelsAndRaisesTheOthers() throws Exception {
		String out = run("removed.txt");
		// without 0-2, only the direct link of capacity 10 is left
		assertEquals(10, value(out, "Optimal util for actual demand: "), EPS);
		// the full graph's routing (10 direct, 5 over 0-2-1) moves its 5 to the direct link: 15
		// on capacity 10 delivers 10
		assertEquals(10, value(out, "Opt for orig graph - util for actual demand: "), EPS);
	}

	@Test
	void maxConcIsTheLoadBalancedMaxFlow() throws Exception {
		// node 0 sends at most 10 + 5 of the demanded 30 + 10
		String out = run("maxconc.txt");
		// 15 of the 40 demanded is 0.375.
		assertEquals(0.375, value(out, "LP RES: "), EPS);
	}

	@Test
	void obliviousRatio() throws Exception {
		// on the uniform triangle the best split sends 2/3 directly: 20 from 0 to 1 (optimum 1)
		// puts 40/3 on 0-1, and so does 10 on each of 0-1, 0-2 and 2-1 (optimum 1), whose direct
		// and two-hop paths share 0-1
		String out = run("oblivious.txt");
		assertEquals(4.0 / 3, value(out, "Oblivious Ratio: "), EPS);
		assertEquals(2.0 / 3, value(out, "Util for actual demand: "), EPS);
		assertEquals(4.0 / 3, value(out, "How far from optimal: "), EPS);
	}

	@Test
	void copeRoutesThePredictedDemandWithinTheEnvelope() throws Exception {
		// a loose envelope lets the predicted 0 -> 1 demand split evenly: util 0.5, the optimum
		String out = run("cope.txt");
		assertEquals(0.5, value(out, "Util for actual demand: "), EPS);
		// an envelope at the oblivious ratio leaves only the oblivious split
		out = run("cope_tight.txt");
		assertEquals(2.0 / 3, value(out, "Util for actual demand: "), EPS);
		// The tight envelope must still be met, with no penalty error printed.
		assertFalse(out.contains("ERROR: COPE PENALTY ENVELOPE"));
	}
}

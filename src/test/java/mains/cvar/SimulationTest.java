/*
 * Runs the cvar mains end to end on the FFC topology inside one JUnit temporary directory that all
 * tests share. makeFiles runs once and writes tunnels, Weibull link and fibre failure
 * probabilities, their single-failure scenarios and gravity matrices. Each test then deserializes
 * those objects, or runs a simulation over them and parses the .res files it writes. Every
 * simulation here uses the link scenarios, so each result path hangs off SCENARIOS.
 */
package mains.cvar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import demands.DemandMatrix;

import graph.Graph;
import graph.ResourceGroup;
import graph.Tunnel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lps.Scenario;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.Pair;

/**
 * The simulation mains on the FFC topology: 8 nodes whose out-capacities are 80 (nodes 1, 2, 7,
 * 8), 160 (3, 5) and 200 (4, 6), 1040 in all, and the gravity matrix cap(src) * cap(dst) / 1040,
 * whose demands sum to (1040^2 - 156800) / 1040 = 889.23. At scale 0.1 every demand fits, even
 * around one failed link.
 */
class SimulationTest {

	@TempDir
	static Path root;
	static String folder;
	/**
	 * The scenario folder for link failures with sid 0 and at most one failure, under the Weibull
	 * probability folder; every result folder below sits inside it.
	 */
	static final String SCENARIOS = "weibull_0.8__0.001/LINK_sid=0_numFailures=1";
	/**
	 * This is the sum of cap(s)·cap(d)/1040 over ordered pairs s≠d. It is the square of the 1040
	 * total less the diagonal squares 4·6400 + 2·25600 + 2·40000 = 156800.
	 */
	static final double TOTAL = (1040.0 * 1040 - 156800) / 1040;

	@BeforeAll
	static void makeFiles() throws Exception {
		folder = root + "/FFC";
		MainMakeTunnels.main(new String[] {"FFC", root.toString()});
		MainMakeFailures.main(new String[] {"FFC", root.toString(), "WEIBULL", "LINK,0"});
		MainMakeScenarios.main(new String[] {"FFC", root.toString(), "WEIBULL", "LINK,0,1"});
		MainMakeFailures.main(new String[] {"FFC", root.toString(), "WEIBULL", "FIBER,0"});
		MainMakeScenarios.main(new String[] {"FFC", root.toString(), "WEIBULL", "FIBER,0,1"});
		// Matrices 0 and 1 under tms/GRAVITY_1.0_1.0 are both read by the tests below.
		MainMakeTMs.main(new String[] {"FFC", root.toString(), "GRAVITY,1.0,1.0,2"});
	}

	private static Object read(String path) throws Exception {
		return utils.Utils.deserialize(folder + "/" + path);
	}

	/**
	 * Parses every whitespace-separated number of <name>.res in the given result folder, whether
	 * the values sit one per line or on one line.
	 */
	private static double[] values(String resultFolder, String name) throws Exception {
		String text = Files.readString(Path.of(folder, SCENARIOS, resultFolder, name + ".res"));
		return Arrays.stream(text.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray();
	}

	/**
	 * Takes the text after the last space, so a label followed by a value gives the value. A file
	 * with no space at all is parsed whole, since lastIndexOf gives -1.
	 */
	private static double stat(String resultFolder, String file) throws Exception {
		String text = Files.readString(Path.of(folder, SCENARIOS, resultFolder, file)).trim();
		return Double.parseDouble(text.substring(text.lastIndexOf(' ') + 1));
	}

	/**
	 * Always simulates the LINK,0,1 scenarios on gravity matrix 0. Extra arguments, such as
	 * another scenario spec, go after these six.
	 */
	private static void simulate(String simulation, String... hidden) throws Exception {
		ArrayList<String> args = new ArrayList<>(List.of("FFC", root.toString(), "WEIBULL", "LINK,0,1",
				simulation, "GRAVITY,1.0,1.0,0"));
		args.addAll(List.of(hidden));
		MainSingleSimulation.main(args.toArray(new String[0]));
	}

	@Test
	void makeMainsWriteTunnelsFailuresScenariosAndMatrices() throws Exception {
		HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels = (HashMap<Pair<Integer>, ArrayList<Tunnel>>) read("tunnels.obj");
		// One entry per ordered node pair: 8·7 = 56.
		assertEquals(8 * 7, tunnels.size());
		// node 3 has four links to each of its four neighbours, one tunnel each
		assertEquals(16, tunnels.get(new Pair<Integer>(3, 6)).size());

		HashMap<ResourceGroup, Double> probs = (HashMap<ResourceGroup, Double>) read("weibull_0.8__0.001/failures_LINK_sid=0.obj");
		// 13 node pairs, 4 links each way
		assertEquals(104, probs.size());
		for (double p : probs.values()) {
			assertTrue(p > 0 && p < 1);
		}
		// no failure, then each link alone; each fibre alone
		assertEquals(105, ((ArrayList<Scenario>) read(SCENARIOS + "/scenarios.obj")).size());
		assertEquals(27, ((ArrayList<Scenario>) read("weibull_0.8__0.001/FIBER_sid=0_numFailures=1/scenarios.obj")).size());

		// Gravity demands depend only on capacities, so matrix 1 also has 200·200/1040 ≈ 38.46
		// from node 4 to node 6 and the full total.
		DemandMatrix second = (DemandMatrix) read("tms/GRAVITY_1.0_1.0/1.obj");
		assertEquals(1, second.getIndex());
		assertEquals(200.0 * 200 / 1040, second.getDemands(4, 6).get(0).getDemand(), 1e-9);
		assertEquals(TOTAL, second.getTtlDemand(), 1e-9);
	}

	@Test
	void failuresAreDrawnFromTheNamedRandomness() throws Exception {
		// a Gaussian of mean 0.3 and deviation 0 draws 0.3 for every link
		MainMakeFailures.main(new String[] {"FFC", root.toString(), "GAUSSIAN,0.3,0", "LINK,0"});
		// The failure folder is named after the distribution and its parameters, here
		// gaussian_0.3_0.0.
		for (double p : ((HashMap<ResourceGroup, Double>) read("gaussian_0.3_0.0/failures_LINK_sid=0.obj")).values()) {
			assertEquals(0.3, p, 1e-12);
		}
		// bimodal: uniform on [0.01, 0.1] or on [0.00001, 0.001]
		MainMakeFailures.main(new String[] {"FFC", root.toString(), "BIMODAL", "LINK,0"});
		// Given no parameters, BIMODAL writes to a folder that spells out the ones it used, and
		// each probability must fall in one of its two uniform ranges.
		HashMap<ResourceGroup, Double> probs = (HashMap<ResourceGroup, Double>) read(
				"bimodal_0.95_uniform_0.01_0.1_with_uniform_1.0E-5_0.001/failures_LINK_sid=0.obj");
		assertEquals(104, probs.size());
		for (double p : probs.values()) {
			assertTrue((p >= 0.01 && p <= 0.1) || (p >= 0.00001 && p <= 0.001), "probability " + p);
		}
	}

	@Test
	void ffcKeepsEveryDemandInEveryScenarioAndIsEvaluatedOnHiddenOnes() throws Exception {
		// FIBER,0,1 follows the six fixed arguments, and the fibre-scenario results land in a
		// subfolder named after them, as the check on scenario_probs shows.
		simulate("FFC,0.1,false", "FIBER,0,1");
		for (double loss : values("GRAVITY_0/ffc1/0.1", "total_demand_loss")) {
			assertEquals(0, loss, 1e-9);
		}
		double[] throughput = values("GRAVITY_0/ffc1/0.1", "throughput");
		// 105 scenarios times 56 pairs. The sum shows that every scenario carries the whole
		// TOTAL/10 ≈ 88.92.
		assertEquals(105 * 56, throughput.length);
		assertEquals(105 * TOTAL / 10, Arrays.stream(throughput).sum(), 1e-6);
		assertEquals(27, values("GRAVITY_0/ffc1/0.1/FIBER_sid=0_numFailures=1", "scenario_probs").length);
		assertTrue(new File(folder + "/" + SCENARIOS + "/GRAVITY_0/ffc1/0.1/tunnel_split.csv").exists());
	}

	@Test
	void cvarOfAnAllocationThatLosesNothing() throws Exception {
		// The last field 0.99 names the result folder cvar_0.99; with no loss in any scenario, the
		// CVaR is 0.
		simulate("CVaR,0.1,false,0.99");
		assertEquals(0, stat("GRAVITY_0/cvar_0.99/0.1", "cvar.res"), 1e-9);
	}

	@Test
	void flowBasedSimulations() throws Exception {
		// everything fits: max flow carries all, the load-balanced flow all of each demand
		simulate("MAXFLOW,0.1,false");
		// Scale 0.1 divides every demand by 10, so all of TOTAL/10 ≈ 88.92 is carried.
		assertEquals(TOTAL / 10, stat("GRAVITY_0/max_flow/0.1", "obj.res"), 1e-6);
		simulate("MAXLBMCF,0.1,false");
		assertEquals(1, stat("GRAVITY_0/max_lb_mcf/0.1", "obj.res"), 1e-6);
		// the cut around nodes 1 and 2 (80 each, 880 of the rest): 2 * 80 * 880 / 1040 * 0.1
		// over its capacity of 80 bounds the max utilisation, and routing reaches it
		double cut = 2 * 80 * 880 / 1040.0 * 0.1 / 80;
		simulate("MCF,0.1,false");
		assertEquals(cut, stat("GRAVITY_0/mcf/0.1", "obj.res"), 1e-6);
		simulate("MIN_CONG,0.1,false");
		assertEquals(cut, stat("GRAVITY_0/min_cong/0.1", "obj.res"), 1e-6);
	}

	private static Graph graphWithTunnels() throws Exception {
		Graph g = graph.Utils.getGraph(graph.Utils.SimulatedTopos.FFC, folder);
		g.setTunnels((HashMap<Pair<Integer>, ArrayList<Tunnel>>) read("tunnels.obj"));
		return g;
	}

	@Test
	void runnerSkipsExistingResultsUnlessReRun() throws Exception {
		Graph g = graphWithTunnels();
		ArrayList<Scenario> scenarios = (ArrayList<Scenario>) read(SCENARIOS + "/scenarios.obj");
		// Unlike MainSingleSimulation, runner takes a leading SIM field and gets the graph and
		// scenarios from the caller. GRAVITY,…,1 picks matrix 1, so results go under GRAVITY_1.
		String[] args = {"SIM", "FFC", root.toString(), "WEIBULL", "LINK,0,1", "MAXFLOW,0.2,true", "GRAVITY,1.0,1.0,1"};
		MainRunner.runner(args, g, scenarios);
		assertEquals(TOTAL / 5, stat("GRAVITY_1/max_flow/0.2", "obj.res"), 1e-6);

		File obj = new File(folder + "/" + SCENARIOS + "/GRAVITY_1/max_flow/0.2/obj.res");
		assertTrue(obj.delete());
		// With this run's other results still present, a second run leaves the deleted obj.res
		// absent, showing it was skipped.
		MainRunner.runner(args, g, scenarios);
		assertFalse(obj.exists());
		// A fourth field true in the simulation spec makes the runner redo the run and write
		// obj.res again.
		args[5] = "MAXFLOW,0.2,true,true";
		MainRunner.runner(args, g, scenarios);
		assertTrue(obj.exists());
	}

	@Test
	void runnerLeavesTheDemandUnscaled() throws Exception {
		DemandMatrix demand = (DemandMatrix) read("tms/GRAVITY_1.0_1.0/0.obj");
		String[] args = {"SIM", "FFC", root.toString(), "WEIBULL", "LINK,0,1", "MAXLBMCF,0.5,false", "GRAVITY,1.0,1.0,0"};
		// The caller's matrix is passed in directly, so scaling it in place by 0.5 would halve the
		// totals checked next.
		MainRunner.runner(args, graphWithTunnels(), (ArrayList<Scenario>) read(SCENARIOS + "/scenarios.obj"), null, demand);
		assertEquals(TOTAL, demand.getTtlDemand(), 1e-9);
		assertEquals(200.0 * 200 / 1040, demand.getDemands(4, 6).get(0).getDemand(), 1e-9);
	}
}

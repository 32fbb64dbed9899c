package examples.cvar.ffc_fig4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static utils.Stdout.capture;
import static utils.Stdout.value;

import org.junit.jupiter.api.Test;

class MainTest {

	@Test
	void maxFlowFfcAndCvarAllocations() throws Exception {
		// Main reads no arguments.
		String out = capture(() -> Main.main(new String[0]));
		// both demands of 10 fit on their direct links
		assertEquals(20, value(out, "Max flow value is: "), 1e-6);
		// FFC must survive any one failure, so each demand can only count on its worse tunnel;
		// the two-hop tunnels share 1 -> 4 of capacity 10: 5 each, half of each demand
		assertEquals(0.5, value(out, "Simple FFC value is: "), 1e-6);
		// with both direct links full, only the failure of 2 -> 4 or of 3 -> 4 (probability
		// 0.5 * 0.01 * 0.9 * 0.9 * 0.99 = 0.0040095 each) loses anything, and their losses sum to
		// 1 whatever the split of 1 -> 4; they lie within the top 1% but fill less of it: VaR 0,
		// CVaR 100 * 0.0040095
		assertEquals(0, value(out, "VaR value: "), 1e-6);
		// Since p1 = p2 and l1 + l2 = 1, CVaR = 0 + 1/(1 - 0.99) * p * (l1 + l2) = 100 *
		// 0.0040095.
		assertEquals(0.40095, value(out, "CVaR value: "), 1e-6);
	}
}

package utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs a program's main and reads the numbers it prints. */
public class Stdout {

	public interface Body {
		void run() throws Exception;
	}

	/** Runs body and returns what it printed (and prints it too). */
	public static String capture(Body body) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		// The finally restores System.out even when body throws, so later output is not lost into
		// the buffer.
		try {
			body.run();
		} finally {
			System.setOut(original);
		}
		original.print(buffer);
		return buffer.toString();
	}

	/** The number after the first line that starts with prefix. */
	public static double value(String out, String prefix) {
		for (String line : out.split("\n")) {
			if (line.startsWith(prefix)) {
				// trim also drops a trailing \r when lines end in \r\n.
				return Double.parseDouble(line.substring(prefix.length()).trim());
			}
		}
		// Throws rather than returning a default, so a missing line fails the test and shows the
		// output.
		throw new AssertionError("No line starts with '" + prefix + "' in:\n" + out);
	}
}

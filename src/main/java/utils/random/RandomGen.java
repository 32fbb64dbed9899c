/*
 * Base for value generators that share one java.util.Random stream, plus a factory that builds a
 * generator from string arguments whose first entry names the kind.
 */
package utils.random;

import java.io.Serializable;
import java.util.Random;

public abstract class RandomGen implements Serializable {

	private static final long serialVersionUID = -3097147529390138740L;
	protected Random _rand;
	
	public RandomGen(){
		_rand = new Random();
	}
	
	/**
	 * Replacing the stream makes later draws repeat for the same seed. Subclasses that hold other
	 * generators must reseed those too.
	 */
	public void seed(long seed){
		_rand = new Random(seed);
	}
	
	public abstract double next();
	
	public int nextInt(int max) {
		return _rand.nextInt(max);
	}
	
	public abstract String getParamsString();
	
	public abstract GENERATORS getType();
	
	public enum GENERATORS {PARETO, UNIFORM, GAUSSIAN, BIMODAL, WEIBULL};
	public static RandomGen generate(String[] args) {
		// The name must match an enum constant exactly, or valueOf throws
		// IllegalArgumentException.
		GENERATORS genType = GENERATORS.valueOf(args[0]);
		switch (genType){
		case PARETO:
			if (args.length == 1)
				return new ParetoRandomGen();
			else {
				// Arguments arrive as shape, location, scale, though the constructor takes
				// location first. If more than one argument is given, all three must be present or
				// indexing fails.
				double shape = Double.valueOf(args[1]);
				double location = Double.valueOf(args[2]);
				double scale = Double.valueOf(args[3]);
				return new ParetoRandomGen(location, shape, scale);
			}
		case UNIFORM:
			if (args.length == 1)
				return new UniformRandomGen();
			else {
				double min = Double.valueOf(args[1]);
				double max = Double.valueOf(args[2]);
				return new UniformRandomGen(min,max);
			}
		case GAUSSIAN:
			if (args.length == 1)
				return new GaussianRandomGen();
			else {
				double mean = Double.valueOf(args[1]);
				double std = Double.valueOf(args[2]);
				return new GaussianRandomGen(mean, std);
			}
		case BIMODAL:
			return new BimodalRandomGen();
		case WEIBULL:
			if (args.length == 1)
				return new WeibullRandomGen();
			else {
				double shape = Double.valueOf(args[1]);
				double scale = Double.valueOf(args[2]);
				return new WeibullRandomGen(shape, scale);
			}
		default:
			return null;
		}
	}
}

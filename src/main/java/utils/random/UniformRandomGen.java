/*
 * Returns values between a minimum and a maximum, or that single value when both are equal.
 */
package utils.random;

public class UniformRandomGen extends RandomGen {

	private double _max;
	private double _min;
	private double _eps = 0.001;
	
	public UniformRandomGen(){
		this(0.0, 1.0);
	}
	
	public UniformRandomGen(double min, double max){
		_min = min;
		_max = max;
	}
	
	@Override
	public double next() {
		double res = _rand.nextDouble();
		// The range is widened by _eps and then clamped. For [0, 1], every draw from about 0.999
		// upward returns exactly 1.0.
		res = (_max != _min) ? (_min + res * (_max - _min + _eps)) : _max;
		return Math.min(res, _max);
	}

	@Override
	public String getParamsString() {
		return new StringBuilder("uniform_").append(_min).append("_").append(_max).toString();
	}

	@Override
	public GENERATORS getType() {
		return GENERATORS.UNIFORM;
	}

}

/*
 * Produces Weibull-distributed values by inverting the distribution function on a uniform draw.
 */
package utils.random;

public class WeibullRandomGen extends RandomGen {

	private static final long serialVersionUID = -3879059130131569881L;
	private double _shape;
	private double _scale;
	
	public WeibullRandomGen(){
		this(0.8, 0.001);
	}
	
	public WeibullRandomGen(double shape, double scale){
		_shape = shape;
		_scale = scale;
	}
	
	@Override
	public double next() {
		double res = _rand.nextDouble();		
		// Taking -ln(u)·scale^shape to the 1/shape power gives scale·(-ln u)^(1/shape). With the
		// defaults and u = e^-1, the result is 0.001.
		res = -Math.log(res)*Math.pow(_scale, _shape);
		return kth_root(res, _shape);
	}

	@Override
	public String getParamsString() {
		return new StringBuilder("weibull_").append(_shape).append("_").append("_").append(_scale).toString();
	}
	
	private double kth_root(double x, double k){
		// Computes x^(1/k) as e^(ln(x)/k). When x = 0 the result is 0.
		return Math.pow(Math.E, 1.0/k*Math.log(x));
	}

	@Override
	public GENERATORS getType() {
		return GENERATORS.WEIBULL;
	}

}

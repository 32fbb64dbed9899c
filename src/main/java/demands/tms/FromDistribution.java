/*
 * Declares an empty class here, holding no fields or methods whatsoever.
 */
package demands.tms;

public class FromDistribution {}

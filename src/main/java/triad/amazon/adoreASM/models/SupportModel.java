/*
 * Empty class with no fields or methods; only the implicit no-argument constructor exists.
 */
package triad.amazon.adoreASM.models;

public class SupportModel {
}
